/*
 * Shows one shop's page. It first puts a loading layout in the frame container and asks
 * RequestUtil for the shop info. On success it posts message 1 to a Handler, which swaps in the
 * inflated content view, fills in the name and credit line, and builds a four-tab ViewPager of
 * fragments. On failure the loading layout stays, with its retry text shown; tapping that posts
 * message 0 after 500 ms, which repeats the request. The layout toggle flips a static grid flag
 * and pushes it, with the current page index, to all four tab fragments.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ProductFromShopGridAdapter;
import com.drasalin.xiaoniu.callback.OnChangeLayoutListener;
import com.drasalin.xiaoniu.callback.ShareListener;
import com.drasalin.xiaoniu.model.ProductFromShop;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.model.ShopInfo;
import com.drasalin.xiaoniu.ui.fragment.ShopAllProductFragment;
import com.drasalin.xiaoniu.ui.fragment.ShopHomeFragment;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺首页界面
 */
public class ShopActivityDebug extends ShareActivity implements RequestUtil.OnGetShopInfoListener, RequestUtil.OnGetProductFromShopListener, XScrollView.IXScrollViewListener, AdapterView.OnItemClickListener, ShareListener {

    /**
     * Static, so the grid or list choice is shared by every instance of this activity and lasts
     * for the life of the process; initView reads it to pick the toggle icon before any click
     * happens.
     */
    private static boolean isGrid = false;
    private ImageView mBackIv;// 返回按钮
    private ImageView mMoreIv;// 更多按钮
    private EditText mSearch;// 搜索栏（点击后跳转搜素页面）
    private ImageView change_layout;// 商品列表切换布局按钮
    private ShopInfo shopInfo;//店铺信息实体类
    private ProductFromShopGridAdapter mAdapter;
    /**
     * Products gathered across pages; onItemClick looks items up here by adapter position, so this
     * list has to be the one handed to the adapter.
     */
    List<ProductFromShop> productFromShops = new ArrayList<ProductFromShop>();
    /**
     * Holds the page just received; when the callback list is non-null, this is that same list
     * object, not a copy.
     */
    List<ProductFromShop> tempProductFromShops = new ArrayList<>();
    private RequestUtil requestUtil;
    private String shop_id;
    private String totalPage;
    /**
     * Current page number kept as a string; showProducts treats "1" as a fresh load that replaces
     * the list rather than appending to it.
     */
    private String page = "1";
    private LinearLayout mFocusBtn;
    private TextView shopDetailTv;
    private boolean isSearch;
    /**
     * 是否从分享进入标识
     */
    private Boolean isFromShare = false;

    /**
     * Holds either the loading/failure layout or mContent; each swap after the first calls
     * removeAllViews so only one of them is shown.
     */
    private FrameLayout shop_container;//包含connectLayout的framelayout
    private View mContent;//店铺内容界面
    private View connectLayout;
    private LinearLayout connectFailure;
    private ImageView connectIv;
    private TextView connectTv;
    private TextView releaseTv;
    private TabLayout shop_tab;
    private ViewPager shop_vp;
    private TextView rightTv;
    private TextView shop_name;
    private TextView shop_credit_age;
    private List<Fragment> mFragment;
    private List<String> mTitles;
    private List<Integer> titleIcons;
    private MyShopPagerAdapter pagerAdapter;
    private TextView mFocusTv;
    private LinearLayout ll_is_credit_tong;
    private LinearLayout ll_shopName;
    private List<ProductModel> mShopList2;



    /**
     * One listener per tab, assigned in initFragment in tab order 0 to 3; they stay null until
     * shop info has loaded and initFragment has run, and the layout toggle in onClick calls all
     * four.
     */
    private OnChangeLayoutListener changeLayoutListener1;
    private OnChangeLayoutListener changeLayoutListener2;
    private OnChangeLayoutListener changeLayoutListener3;
    private OnChangeLayoutListener changeLayoutListener4;

    //处理网络请求成功和失败显示不同界面
    private Handler mHandler = new Handler() {
        // Both 0 (retry tap) and 10 (pull refresh) repeat request(); 1 follows a successful info
        // fetch, and its order matters: initShopInfo needs shopInfo set, and configViews needs the
        // lists that initFragment builds.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    request();
                    break;
                case 0:
                    request();
                    break;
                case 1:// 数据加载成功后展示原内容
                    // Drops the loading layout so the content view becomes the container's only
                    // child.
                    shop_container.removeAllViews();
                    shop_container.addView(mContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    //展示店名和信用信息
                    initShopInfo();
                    initFragment();
                    configViews();
                    break;
                default:
                    break;
            }
        }
    };
//创建各标签页的Fragment、标题和图标
    private void initFragment() {
        // Fresh lists on every call, so a second success builds the pager from new fragments
        // rather than appending to the old ones.
        mFragment=new ArrayList<>();
        mTitles=new ArrayList<>();
        titleIcons = new ArrayList<>();
        mTitles.add("店铺首页");
        mTitles.add("全部商品");
        mTitles.add("促销专区");
        mTitles.add("快速补货");
        // Index 0 is the home fragment; indexes 1 to 3 all use ShopAllProductFragment and differ
        // only in the "title" argument taken from mTitles at the same index, e.g. i = 2 passes
        // "促销专区".
        for (int i = 0; i <4 ; i++) {
            if(i==0){
                ShopHomeFragment shopHomeFragment = new ShopHomeFragment();
                mFragment.add(shopHomeFragment);
                changeLayoutListener1 = shopHomeFragment;

            }else {
                ShopAllProductFragment shopAllProductFragment = new ShopAllProductFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title",mTitles.get(i));
                shopAllProductFragment.setArguments(bundle);
                if(i==1){
                    changeLayoutListener2 = shopAllProductFragment;
                }else if(i==2){
                    changeLayoutListener3 = shopAllProductFragment;
                }else if(i==3){
                    changeLayoutListener4 = shopAllProductFragment;
                }
                mFragment.add(shopAllProductFragment);
            }
        }
        // Icons run parallel to mTitles by index, and getTabView reads both lists at the same
        // position, so the two lists must stay the same length (four here).
        titleIcons.add(R.mipmap.search_shop);
        titleIcons.add(R.mipmap.search_goods);
        titleIcons.add(R.mipmap.search_shop);
        titleIcons.add(R.mipmap.search_shop);
    }

    private void configViews() {
        pagerAdapter = new MyShopPagerAdapter(getSupportFragmentManager(), mTitles, titleIcons, mFragment);
        shop_vp.setAdapter(pagerAdapter);
        shop_tab.setupWithViewPager(shop_vp);
        // setupWithViewPager creates one tab per adapter page (four); each default tab is then
        // replaced with an icon-and-text view, since getPageTitle supplies no text.
        for (int i = 0,max = shop_tab.getTabCount(); i <max ; i++) {
            TabLayout.Tab tab = shop_tab.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
    }

    private void initShopInfo() {
        //店名展示
        shop_name.setText(shopInfo.getShopname());
        //信用信息
        if(shopInfo.getCredit()==null){
            // INVISIBLE rather than GONE, so the credit row keeps its space and the header layout
            // does not shift.
            ll_is_credit_tong.setVisibility(View.INVISIBLE);
            shop_credit_age.setVisibility(View.INVISIBLE);
        }else {
            ll_is_credit_tong.setVisibility(View.VISIBLE);
            shop_credit_age.setVisibility(View.VISIBLE);
            // Shows the credit age in years, e.g. a credit year of 3 is shown as "3年".
            shop_credit_age.setText(shopInfo.getCredit_year()+"年");//展示信用认证年数
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_home_page_debug);
        mBackIv = getViewById(R.id.title_left);
        mMoreIv = getViewById(R.id.title_right);
        mMoreIv.setImageResource(R.mipmap.more_point);
        mSearch = getViewById(R.id.title_search_et);
        mSearch.setHint("搜索店铺内商品");
        rightTv = getViewById(R.id.title_right_tv);
        rightTv.setText("搜索");
        shop_container = getViewById(R.id.shop_framelayout);
        // Inflated without a parent and left detached until message 1 adds it to the container.
        mContent = View.inflate(this, R.layout.content_shop_home_scroll_debug, null);
        AppBarLayout layout = mContent.findViewById(R.id.shop_appbarLayout);
        shop_tab = mContent.findViewById(R.id.shop_tablayout);
        shop_vp = mContent.findViewById(R.id.shop_viewpager);
        change_layout = mContent.findViewById(R.id.shop_change_layout);
        // The icon shows the layout a tap would switch to: in grid mode it shows the list icon,
        // and in list mode the grid icon.
        if (isGrid) {
            change_layout.setImageResource(R.mipmap.product_list_list_icon);
        } else {
            change_layout.setImageResource(R.mipmap.product_list_grid_icon);
        }
        shop_name = mContent.findViewById(R.id.shop_name);
        shop_credit_age = mContent.findViewById(R.id.shop_credit_age);
        connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
        connectTv = connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = connectLayout.findViewById(R.id.connect_layout_iv);
        shop_credit_age = mContent.findViewById(R.id.shop_credit_age);
        //failure时显示
        connectFailure = connectLayout.findViewById(R.id.connect_layout_failure);
        // The loading animation runs from the start; the failure path hides this icon, and a retry
        // tap shows it again.
        AnimUtil.startLoadingAnim(connectIv, this);
        //关注按钮
        mFocusBtn = mContent.findViewById(R.id.shop_home_focus);
        mFocusTv = mContent.findViewById(R.id.shop_home_focus_tv);
        ll_is_credit_tong = mContent.findViewById(R.id.ll_is_credit_tong);
        ll_shopName = mContent.findViewById(R.id.shop_home_shop_name_layout);
        RelativeLayout layout2 = mContent.findViewById(R.id.shop_img_rl);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        mFocusBtn.setOnClickListener(this);
        ll_shopName.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        change_layout.setOnClickListener(this);
        // A press on the search field opens SearchActivity for this shop; returning false lets the
        // EditText still handle the touch itself.
        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                                Intent intent = new Intent(context, SearchActivity.class);
                                intent.putExtra("shop_id", shop_id);
                                startActivity(intent);
                        break;
                }
                return false;
            }
        });
        connectTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        requestUtil = new RequestUtil(context);
        // Precedence: the "shop_id" intent extra, else a fixed fallback, and a non-empty "id"
        // query parameter from a share link overrides both.
        shop_id = getIntent().getStringExtra("shop_id");
        if(shop_id==null){
            shop_id = "4561261456121321";
        }
        //处理分享进来的shop_id value
        Uri data = this.getIntent().getData();
        if (data != null) {
            MyLog.e(TAG, "分享进来的data:" + data);
            if (!StringUtils.isEmpty(data.getQueryParameter("id"))) {
                //uri.getQueryParameter("id")的值即是分享对象的id
                shop_id = data.getQueryParameter("id");
                isFromShare = true;
            }
        }
        MyLog.d(TAG, shop_id);
        // Shows the loading layout before the request is sent so the container is never empty
        // while waiting.
        shop_container.addView(connectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        request();
    }

    private void request() {
        // The offline popup only informs the user; the request is still sent, and its failure
        // callback switches the screen to the retry state.
        if (!HttpUtils.isNetworkConnected(this)) {
            DiaLogUtil.showUnNetWorkPoup(this, mBackIv);
        }
        requestUtil.getShopInfo(shop_id, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                // goHome only starts MainActivity when entry came from a share link; this screen
                // is closed either way.
                goHome();//从分享进入时回退到首页
                finish();
                break;
            case R.id.title_right:
                DiaLogUtil.showMorePopup(this, mMoreIv,1,0);
                break;
            case R.id.shop_home_focus: //关注
                mFocusTv.setText("已关注");
                break;
            case R.id.shop_change_layout://切换Item样式
                if (isGrid) {
                    isGrid = false;
                    change_layout.setImageResource(R.mipmap.product_list_grid_icon);
                } else {
                    isGrid = true;
                    change_layout.setImageResource(R.mipmap.product_list_list_icon);
                }
                // All four tabs get the same flag and the current page index, which leaves it to
                // each fragment to act on whether it is the visible one.
                changeLayoutListener1.onChangeLayout(isGrid,shop_vp.getCurrentItem());
                changeLayoutListener2.onChangeLayout(isGrid,shop_vp.getCurrentItem());
                changeLayoutListener3.onChangeLayout(isGrid,shop_vp.getCurrentItem());
                changeLayoutListener4.onChangeLayout(isGrid,shop_vp.getCurrentItem());
                break;
            case R.id.connect_layout_tv://失败后重新连接
                // Retry: show the spinner again, hide the failure text, then after 500 ms message
                // 0 repeats the request.
                connectIv.setVisibility(View.VISIBLE);
                connectFailure.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(0, 500);
                break;
        }
    }

    /**
     * 获取店铺信息成功
     *
     * @param shopInfo
     */
    @Override
    public void getShopInfoSuccess(ShopInfo shopInfo) {
        // A null result is replaced by an empty ShopInfo so that initShopInfo and showShare can
        // still call its getters.
        if (shopInfo == null) {
            this.shopInfo = new ShopInfo();
        } else {
            this.shopInfo = shopInfo;
        }
        // The content swap happens 500 ms later on the Handler rather than directly inside this
        // callback.
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 获取店铺信息失败
     *
     * @param messaage
     */
    @Override
    public void getShopInfoFailure(String messaage) {
        showToast("店铺请求失败");
        // Puts the loading layout back in place of any content, with the failure text shown and
        // the spinner hidden.
        shop_container.removeAllViews();
        shop_container.addView(connectLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        connectFailure.setVisibility(View.VISIBLE);
        connectIv.setVisibility(View.GONE);
    }

    /**
     * 获取店铺商品成功
     *
     * @param productFromShops
     * @param total_page
     */

    @Override
    public void getProductFromShopSuccess(List<ProductFromShop> productFromShops, String total_page) {
        showProducts(productFromShops, total_page);
    }

    /**
     * Example: with page "1", a result of 10 items replaces the list with those 10; after
     * onLoadMore sets page "2", the next 10 are appended, making 20, and the adapter is given the
     * whole list each time.
     */
    private void showProducts(List<ProductFromShop> productFromShops, String total_page) {
        totalPage = total_page;
        if (productFromShops == null) {
            tempProductFromShops = new ArrayList<>();
        } else {
            tempProductFromShops = productFromShops;
        }
        if (page.equals("1")) {
            this.productFromShops.clear();
        }
        this.productFromShops.addAll(tempProductFromShops);
        mAdapter.setData(this.productFromShops);
        // When the callback list was non-null, this clears the caller's own list; its items were
        // already copied into this.productFromShops by addAll above.
        tempProductFromShops.clear();
    }

    /**
     * 获取店铺商品失败
     *
     * @param message
     */
    @Override
    public void getProductFromShopFailure(String message) {
        dismissLoadingDialog();
        // The reply "404" is read as an empty shop; any other message is shown as it is.
        if (message.equals("404")) {
            showToast("该店没有商品");
        }else{
            showToast(message);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next product result replaces the list, then repeats the info
        // request after 500 ms through message 10.
        page = "1";
        mHandler.sendEmptyMessageDelayed(10, 500);
    }

    @Override
    public void onLoadMore() {
        // Example: page "2" with totalPage "3" becomes "3" and is requested; the next call makes
        // "4", which is more than 3, so only the toast shows, page stays "4", and each later call
        // keeps counting up until onRefresh sets "1".
        int page1 = Integer.parseInt(page);
        page1++;
        page = "" + page1;
        if (page1 > Integer.parseInt(totalPage)) {
            showToast("没有更多数据啦");
        } else {
            requestUtil.getProductFromShop(shop_id, page, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GoodDetailActivity.class);
        String product_id = productFromShops.get(position).getId();
        intent.putExtra("product_id", product_id);
        startActivity(intent);
    }

    @Override
    public void showShare() {
        //分享店铺
        String title = shopInfo.getShopname();
        // The shop name serves as both the share title and the last argument, together with the
        // server-provided share URL.
        String share_url = shopInfo.getShare_url();
        DiaLogUtil.showShare(this, mBackIv, title, share_url, null, title);
    }

    //    从分享进入时回退到首页
    public void goHome() {
        // Only acts for share-link entries, where there may be no earlier screen of this app to go
        // back to.
        if (isFromShare) {
            Intent intent2 = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above
            // it; the "go_home" extra is passed along with it.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.putExtra("go_home", true);
            startActivity(intent2);

        }
    }

    /**
     * Serves the prebuilt fragment list by position; the page count comes from the titles list, so
     * titles and fragments must have the same length.
     */
    class MyShopPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;
        private List<String> mTitles;
        private List<Integer> titleIcons;

        public MyShopPagerAdapter(FragmentManager fm, List<String> mTitles, List<Integer> titleIcons, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
            this.mTitles = mTitles;
            this.titleIcons = titleIcons;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No text title; the tabs get their text from the custom views set in configViews.
            return null;
        }

        /**
         * Builds a tab view with an icon and a label from the title and icon at the same index.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_item_have_img, null);
            TextView tv = (TextView) view.findViewById(R.id.shop_tab_textview);
            tv.setText(mTitles.get(position));
            ImageView img = (ImageView) view.findViewById(R.id.shop_tab_imageview);
            img.setImageResource(titleIcons.get(position));
            return view;
        }

        /**
         * Text-only version of the tab view, using the same title list.
         */
        public View getTabSingleText(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_item_text, null);
            TextView textView = (TextView) view.findViewById(R.id.shop_tab_single_tv);
            textView.setText(mTitles.get(position));
            return view;
        }
    }
}
