/*
 * Hosts the app's bottom tab bar and swaps five tab fragments inside main_content: home, category,
 * city distribution, cart, and a personal page that is either a buyer or a seller variant. Each
 * switch runs as one transaction that hides every known fragment and then adds or shows the chosen
 * one. Fragments are kept in fields and looked up again by tag after recreation, so the tags in
 * processLogic must match the ones used when adding. Switches come from bar clicks, back presses,
 * fragment callbacks, activity results, the go_home intent extra and a broadcast; a broadcast that
 * arrives after state is saved is deferred to onResume. Badges and the visibility of the
 * city-distribution tab are re-read from preferences and static cart state on every resume.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.callback.OnMainCartChangeListener;
import com.drasalin.xiaoniu.callback.OnMainFragChangeListener;
import com.drasalin.xiaoniu.callback.OnMainHaveOrderNumListener;
import com.drasalin.xiaoniu.callback.OnSellerSwitchListener;
import com.drasalin.xiaoniu.ui.fragment.CityDistributionFragment;
import com.drasalin.xiaoniu.ui.fragment.ClassficationFragment;
import com.drasalin.xiaoniu.ui.fragment.HomeFragment;
import com.drasalin.xiaoniu.ui.fragment.SelfFragment;
import com.drasalin.xiaoniu.ui.fragment.SellerSelfFragment;
import com.drasalin.xiaoniu.ui.fragment.ShoppingCartFragment;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.FirUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.Tool;

/**
 * Acts as the callback target for its child fragments, so they can switch tabs, refresh badges and
 * hide or show the bottom bar through this activity.
 */
public class MainActivity extends BaseActivity implements OnSellerSwitchListener,
        OnMainCartChangeListener, OnMainFragChangeListener, OnMainHaveOrderNumListener,
        CityDistributionFragment.OnHideMainBarListener, CityDistributionFragment.OnShowMainBarListener {

    /**
     * Time of the last back press that showed the exit toast on the home tab; a second press
     * within 2000 ms finishes the activity.
     */
    private long exitTime = 0; // 退出时间
    private LinearLayout mHomeBar, mClassBar, main_citydistribution_bar, mShopBar, mSelfBar, main_citydistribution_bar_img;
    public ImageView mHomeIv, mClassIv, mShopIv, mSelfIv, mReleaseIv;
    public TextView mHomeTv, mClassTv, mShopTv, mSelfTv, mReleaseTv;

    // 底部各栏对应的fragment
    private Fragment homeFragment, classFragment, shopFragment, selfFragment, citydistributionFragment, sellerSelfFragment;
    private FragmentManager fragmentManager;
    /**
     * Index 0 to 4 of the tab currently shown. onClick and onBackPressed read it to decide whether
     * a click or a back press changes tabs.
     */
    private int currentPage = 0;

    private TextView main_citydistribution_tv;
    private TextView cartCountTv, main_self_count; // 底部栏显示的数量

    private SpUtils spUtils;

    /**
     * Registered in processLogic and unregistered in onDestroy, so both must stay paired.
     */
    private Sms_BoradCast sbgg_BoradCast; //广播

    /**
     * Category title from the last home floor click. It only reaches the category fragment as its
     * "title" argument when that fragment is first created; later titles go through
     * mGetTitleListener.
     */
    private String mClassTitle;

    private OnGetTitleListener mGetTitleListener;

    public LinearLayout main_navigation_bar;

    private ImageView main_navigation_bar_line;

    /**
     * Set when the go-home broadcast arrives after the fragment state is saved, because committing
     * a transaction then throws IllegalStateException; onResume performs the switch instead.
     */
    private boolean mPendingGoHome;

    /**
     * Message 0 shows the divider line again. showMainBar posts it 500 ms later, matching the
     * slide-in animation length, so the line appears only after the bar has finished moving.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    main_navigation_bar_line.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every view field that setListener, processLogic and the tab methods dereference,
        // so this must have run before any of them.
        setContentView(R.layout.activity_main);
        mHomeBar = (LinearLayout) getViewById(R.id.main_home_bar);
        mClassBar = (LinearLayout) getViewById(R.id.main_class_bar);
        main_citydistribution_bar = (LinearLayout) getViewById(R.id.main_citydistribution_bar);
        main_citydistribution_bar_img = (LinearLayout) getViewById(R.id.main_citydistribution_bar_img);
        main_citydistribution_tv = (TextView) getViewById(R.id.main_citydistribution_tv);
        main_navigation_bar = (LinearLayout) getViewById(R.id.main_navigation_bar);
        main_navigation_bar_line = (ImageView) getViewById(R.id.main_navigation_bar_line);
        mShopBar = (LinearLayout) getViewById(R.id.main_shop_bar);
        mSelfBar = (LinearLayout) getViewById(R.id.main_self_bar);

        mHomeIv = (ImageView) getViewById(R.id.main_home_iv);
        mClassIv = (ImageView) getViewById(R.id.main_class_iv);
        mShopIv = (ImageView) getViewById(R.id.main_shop_iv);
        mSelfIv = (ImageView) getViewById(R.id.main_self_iv);

        mHomeTv = (TextView) getViewById(R.id.main_home_tv);
        mClassTv = (TextView) getViewById(R.id.main_class_tv);
        mShopTv = (TextView) getViewById(R.id.main_shop_tv);
        mSelfTv = (TextView) getViewById(R.id.main_self_tv);

        cartCountTv = (TextView) getViewById(R.id.main_shop_count);
        main_self_count = (TextView) getViewById(R.id.main_self_count);
    }

    @Override
    protected void setListener() {
        mHomeBar.setOnClickListener(this);
        mClassBar.setOnClickListener(this);
        mShopBar.setOnClickListener(this);
        mSelfBar.setOnClickListener(this);
        // The text bar and the floating image bar both open the city-distribution tab, but onClick
        // treats a repeat click on each one differently.
        main_citydistribution_bar.setOnClickListener(this);
        main_citydistribution_bar_img.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //版本更新
        FirUtils.checkForUpdate(this, false, mHomeBar);
        //获取管理者
        fragmentManager = getSupportFragmentManager();
        //恢复fragment
        homeFragment = fragmentManager.findFragmentByTag("home");
        // After recreation, the FragmentManager restores fragments by itself. Finding them by the
        // same tags fragmentSlect uses keeps a second copy from being added on top. On a fresh
        // start each lookup is null.
        classFragment = fragmentManager.findFragmentByTag("class");
        citydistributionFragment = fragmentManager.findFragmentByTag("release");
        shopFragment = fragmentManager.findFragmentByTag("shop");
        selfFragment = fragmentManager.findFragmentByTag("self");
        sellerSelfFragment = fragmentManager.findFragmentByTag("seller");

        // currentPage starts at 0, so a fresh launch opens the home tab.
        fragmentSlect(currentPage);
        // isshowtcp below and the badge methods dereference spUtils, so it has to be created
        // before they run.
        spUtils = new SpUtils(this);
        //注册广播接收器
        sbgg_BoradCast = new Sms_BoradCast();
        IntentFilter filter = new IntentFilter();
        // Must match the action string compared in Sms_BoradCast.onReceive.
        filter.addAction("com.broadcast.replace1");
        registerReceiver(sbgg_BoradCast, filter);

        isshowtcp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before switching, so one deferred broadcast leads to only one go-home.
        if (mPendingGoHome) {
            mPendingGoHome = false;
            fragmentSlect(0);
        }
        cartNumChange();
        haveOrderNumChange();
        isshowtcp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.e(TAG, intent.getBooleanExtra("go_home", false) + "==<收到值");
        // Replaces the stored intent so later getIntent calls see this newest intent and not the
        // one that launched the activity.
        setIntent(intent);
        if (getIntent().getBooleanExtra("go_home", false)) {
            fragmentSlect(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_home_bar:
                fragmentSlect(0);
                break;
            case R.id.main_class_bar:
                fragmentSlect(1);
                break;
            case R.id.main_citydistribution_bar:
                // Clicking the text bar while already on tab 2 does nothing, so the fragment is
                // not hidden and shown again.
                if (currentPage != 2) {
                    fragmentSlect(2);
                }
                break;
            case R.id.main_shop_bar:
                fragmentSlect(3);
                break;
            case R.id.main_self_bar:
                fragmentSlect(4);
                break;
            case R.id.main_citydistribution_bar_img:
                if (currentPage != 2) {
                    fragmentSlect(2);
                } else {
                    // Clicking the image bar while already on tab 2 brings back a bottom bar that
                    // the city-distribution fragment hid.
                    if (main_navigation_bar.getVisibility() == View.GONE) {
                        showMainBar();
                    }
                }
                break;
        }
    }

    /**
     * Resets all tabs through clearSelection, then highlights the selected tab and adds its
     * fragment on the first visit or shows it on later ones. Everything is committed together. An
     * index outside 0 to 4 leaves every tab hidden and unselected.
     */
    public void fragmentSlect(int selection) {
        // 获取事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 清除之前所有选项
        clearSelection(transaction);
        Bundle args;
        switch (selection) {
            case 0// 如果点击首页
                    :
                currentPage = 0;
                mHomeIv.setSelected(true);
                mHomeTv.setTextColor(getResources().getColor(R.color.home_text_red));
                // Adding with a tag only on the first visit, and only showing afterwards, keeps
                // each fragment's view state across tab switches.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1// 如果点击分类
                    :
                currentPage = 1;
                mClassIv.setSelected(true);
                mClassTv.setTextColor(getResources().getColor(R.color.home_text_red));
                if (classFragment == null) {
                    classFragment = new ClassficationFragment();
                    // The title is passed in only here, when the fragment is created; an existing
                    // category fragment gets new titles through mGetTitleListener instead.
                    args = new Bundle();
                    args.putString("title", mClassTitle);
                    classFragment.setArguments(args);
                    transaction.add(R.id.main_content, classFragment, "class");
                } else {
                    transaction.show(classFragment);
                }
                break;
            case 2// 如果点击发布
                    :
                currentPage = 2;

                // Tab 2 has no icon to select; only its text colour marks it as current.
                main_citydistribution_tv.setTextColor(getResources().getColor(R.color.home_text_red));
                if (citydistributionFragment == null) {
                    citydistributionFragment = new CityDistributionFragment();
                    transaction.add(R.id.main_content, citydistributionFragment, "release");
                } else {
                    transaction.show(citydistributionFragment);
                }
                break;
            case 3// 如果点击购物车
                    :
                currentPage = 3;
                mShopIv.setSelected(true);
                mShopTv.setTextColor(getResources().getColor(R.color.home_text_red));
                if (shopFragment == null) {
                    shopFragment = new ShoppingCartFragment();
                    // clearSelection sets the hint to false whenever the cart is hidden, so the
                    // cart fragment can tell whether it is the visible tab.
                    shopFragment.setUserVisibleHint(true);
                    transaction.add(R.id.main_content, shopFragment, "shop");
                } else {
                    shopFragment.setUserVisibleHint(true);
                    transaction.show(shopFragment);
                }
                break;

            case 4// 如果点击我
                    :
                currentPage = 4;
                mSelfIv.setSelected(true);
                mSelfTv.setTextColor(getResources().getColor(R.color.home_text_red));
                // Constants.IS_SELLER chooses the variant. Dropping the reference to the other
                // variant means a later switch back builds a fresh instance of it.
                if (Constants.IS_SELLER) {
                    if (selfFragment != null) {
                        selfFragment = null;
                    }
                    if (sellerSelfFragment == null) {
                        sellerSelfFragment = new SellerSelfFragment();
                        transaction.add(R.id.main_content, sellerSelfFragment, "seller");
                    } else {
                        transaction.show(sellerSelfFragment);
                    }
                } else {
                    if (sellerSelfFragment != null) {
                        sellerSelfFragment = null;
                    }
                    if (selfFragment == null) {
                        selfFragment = new SelfFragment();
                        transaction.add(R.id.main_content, selfFragment, "self");
                    } else {
                        transaction.show(selfFragment);
                    }

                }

                break;
        }
        // The hide calls from clearSelection and the add or show above take effect together when
        // this transaction commits.
        transaction.commit();
    }

    // 清除之前所有选项的样式
    public void clearSelection(FragmentTransaction transaction) {
        // Sets every icon to unselected and every label to black, and hides each fragment that
        // exists, all inside the caller's transaction. The caller must commit it.
        mHomeIv.setSelected(false);
        mHomeTv.setTextColor(getResources().getColor(R.color.home_text_black));
        if (homeFragment != null)
            transaction.hide(homeFragment);

        mClassIv.setSelected(false);
        mClassTv.setTextColor(getResources().getColor(R.color.home_text_black));
        if (classFragment != null) {
            transaction.hide(classFragment);
        }

        main_citydistribution_tv.setTextColor(getResources().getColor(R.color.home_text_black));
        if (citydistributionFragment != null)
            transaction.hide(citydistributionFragment);

        mShopIv.setSelected(false);
        mShopTv.setTextColor(getResources().getColor(R.color.home_text_black));
        if (shopFragment != null) {
            transaction.hide(shopFragment);
            shopFragment.setUserVisibleHint(false);
        }
        mSelfIv.setSelected(false);
        mSelfTv.setTextColor(getResources().getColor(R.color.home_text_black));
        if (selfFragment != null)
            transaction.hide(selfFragment);
        if (sellerSelfFragment != null) {
            transaction.hide(sellerSelfFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with exitTime 0, a press at 10000 ms gives a gap of 10000, which is at least
        // 2000, so the toast shows and exitTime becomes 10000. A press at 11500 ms gives a gap of
        // 1500, so the activity finishes.
        if (currentPage == 0) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - exitTime >= 2000) {
                showToast("再按一次退出程序~");
                exitTime = currentTime;
            } else {
                finish();
            }
        } else {

            // On any other tab, a back press first closes the shared dialog if it is showing.
            // Otherwise it restores a hidden bottom bar and returns to home, never exiting
            // directly.
            if (DiaLogUtil.alertView != null && DiaLogUtil.alertView.isShowing()) {
                DiaLogUtil.alertView.dismiss();
            } else {
                if (main_navigation_bar.getVisibility() == View.GONE) {
                    showMainBar();
                }
                fragmentSlect(0);
            }
        }
    }

    @Override
    public void OnSellerSwitch() {
        MyLog.d(TAG, "回调？");
        // Reopening tab 4 makes fragmentSlect pick the variant for the current value of
        // Constants.IS_SELLER.
        fragmentSlect(4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d(TAG, requestCode + "==" + resultCode);
        // Result code 100 opens the cart tab for request 88 and the home tab for request 99; any
        // other pair leaves the tab unchanged.
        if (requestCode == 88 && resultCode == 100) {
            fragmentSlect(3);
        }
        if (requestCode == 99 && resultCode == 100) {
            fragmentSlect(0);
        }
    }


    @Override
    public void onCartChange() {
        cartNumChange();
    }

    //购物车数量监听
    private void cartNumChange() {
        // The badge is hidden when logged out or when the count is null or "0". Below 100 the
        // count is shown as is, so "7" shows 7; "120" parses to 120, which is not below 100, so
        // the badge reads "99+".
        if (spUtils.isLogin()) {
            if (ShoppingCartUtil.ShoppingCartNum != null && !ShoppingCartUtil.ShoppingCartNum.equals("0")) {
                cartCountTv.setVisibility(View.VISIBLE);
                if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum) < 100)
                    cartCountTv.setText(ShoppingCartUtil.ShoppingCartNum);
                else
                    cartCountTv.setText("99+");
            } else {
                cartCountTv.setVisibility(View.GONE);
            }
        } else {
            cartCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the home tab when it receives the action registered in processLogic.
     */
    class Sms_BoradCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.broadcast.replace1")) {
                // isStateSaved is true between onSaveInstanceState and the next resume, when a
                // commit would throw, so the switch is queued through mPendingGoHome.
                if (fragmentManager.isStateSaved()) {
                    mPendingGoHome = true;
                } else {
                    fragmentSlect(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registerReceiver call in processLogic.
        ShareSDK.stopSDK(this);
        unregisterReceiver(sbgg_BoradCast);
    }

    /**
     * 首页楼层点击回调
     */
    @Override
    public void onMainFragChange(int page, String msg) {
        // The title is stored before fragmentSlect so that a category fragment created by that
        // call receives it as its argument.
        mClassTitle = msg;
        if (mGetTitleListener != null) {
            mGetTitleListener.getTitle(mClassTitle);
        }
        fragmentSlect(1);
        MyLog.d(TAG, "首页楼层点击回调" + msg);
    }

    @Override
    public void OnMainHaveOrderNum() {
        haveOrderNumChange();
    }

    private void haveOrderNumChange() {
        if (spUtils.isLogin()) {
            // The red dot shows when either the buyer or the seller order flag is set, and only
            // for a logged-in user.
            if (spUtils.getMessBoolean("isHaveBuyerOrderNum", false) || spUtils.getMessBoolean("isHaveSellerOrderNum", false)) {
                main_self_count.setVisibility(View.VISIBLE);
            } else {
                main_self_count.setVisibility(View.GONE);
            }
        } else {
            main_self_count.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHideMainBar() {
        // The bar and divider are hidden at once while the slide-down animation plays. The
        // floating image moves down 50 dp over 500 ms, and showMainBar moves it back.
        main_navigation_bar.setVisibility(View.GONE);
        main_navigation_bar_line.setVisibility(View.GONE);

        Animation hide_anim = AnimationUtils.loadAnimation(context, R.anim.pop_up_to_down);
        main_navigation_bar.startAnimation(hide_anim);
        ObjectAnimator aniamator = ObjectAnimator.ofFloat(main_citydistribution_bar_img, "translationY", Tool.dip2px(context, 50));

        aniamator.setDuration(500);
        aniamator.start();
    }

    @Override
    public void onShowMainBar() {
        showMainBar();
    }

    /**
     * Reverses onHideMainBar. The bar becomes visible and slides up, and the image returns to
     * translation 0 over 500 ms. The divider line waits for the delayed handler message, so it
     * appears as the animation ends.
     */
    public void showMainBar() {
        main_navigation_bar.setVisibility(View.VISIBLE);
        Animation show_anim = AnimationUtils.loadAnimation(context, R.anim.pop_down_to_up);
        main_navigation_bar.startAnimation(show_anim);
        ObjectAnimator aniamator = ObjectAnimator.ofFloat(main_citydistribution_bar_img, "translationY", 0);
        aniamator.setDuration(500);
        aniamator.start();
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 首页楼层title接口
     */
    public interface OnGetTitleListener {
        /**
         * Lets the category fragment receive titles chosen on the home page after it already
         * exists.
         */
        void getTitle(String mTitle);
    }

    /**
     * 设置首页楼层title
     */
    public void setOnGetTtitleListener(OnGetTitleListener listener) {
        // Only one listener is kept; a later call replaces the previous one.
        mGetTitleListener = listener;
    }

    public void isshowtcp() {
        if (spUtils.isLogin()) {
            // Both city-distribution entries are shown only for a logged-in user whose bottomnum
            // equals "5"; every other case hides them.
            if (spUtils.getCurrentUser().getBottomnum().equals("5")) {
                main_citydistribution_bar.setVisibility(View.VISIBLE);
                main_citydistribution_bar_img.setVisibility(View.VISIBLE);
            } else {
                main_citydistribution_bar.setVisibility(View.GONE);
                main_citydistribution_bar_img.setVisibility(View.GONE);
            }
        } else {
            main_citydistribution_bar.setVisibility(View.GONE);
            main_citydistribution_bar_img.setVisibility(View.GONE);
        }

    }
}
