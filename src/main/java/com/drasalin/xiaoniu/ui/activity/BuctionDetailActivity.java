/*
 * Shows an auction item's detail screen. initView binds the views, starts the countdown, calls
 * payState to choose the bottom bar from the Intent's status string, and fills the thumbnail
 * strip. setListener sends clicks from those views to onClick, so it must run after initView has
 * set them. processLogic builds the banner ViewPager from a fixed URL list, one
 * BannerContentFragment per URL, and keeps a "current/total" page counter in step with swipes.
 * Clicks either open a SelectPicPopupWindow3 in a numbered mode, open the share popup, start
 * PatSuccessActivity, or show a confirmation dialog whose handler message 0 closes the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.HorizontalScrollViewAdapter;
import com.drasalin.xiaoniu.model.HSV;
import com.drasalin.xiaoniu.model.MyHorizontalScrollView;
import com.drasalin.xiaoniu.ui.fragment.BannerContentFragment;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.SelectPicPopupWindow3;

import java.util.ArrayList;
import java.util.List;

public class BuctionDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String TAG = getClass().getSimpleName();
    private ViewPager mViewPager; //大图片
    private ImageView title_left; //返回
    private TextView title_middle; //title
    private TextView currentCount; //当前页数
    private TextView totalCount; //总页数
    private TextView tv_deselect, tv_deselect_ok, tv_deselect_ok1, tv_check; //等待揭晓（取消拍卖订单）确认订单
    private BannerPageAdapter mPageAdapter;
    private List<String> pagerList;
    private List<Fragment> mFragments;
    private MyHorizontalScrollView myHorizontalScrollView; //商品小图片
    private ImageView goodIv; //商品图片
    private ImageView showMoreIv;
    private TextView buction_add, buction_reduce; //竞拍金额加减
    private Button btn_ok_ipat; //立即参拍
    private ImageView title_right;//右上角分享
    private Button btn_bay_nopat;//未揭晓拍过
    private EditText buction_edittext; //编辑框裏面显示多少金额
    private RelativeLayout pagerParent; //banner 父布局
    private CountdownView countdownView;
    /**
     * Result of the last add/reduce step. It starts at 0.0 and is written back into the amount box
     * when the box holds 0 (add), or when it is empty or fails to parse (reduce).
     */
    double a = 0;
    /**
     * Mode value passed to HorizontalScrollViewAdapter and checked in the thumbnail click
     * listener. This code only reads it. The loop variable i in initFragments hides it inside that
     * loop.
     */
    int i = 6;
    /**
     * A single flag shared by every thumbnail. Each tap in a mode other than 6 flips it and shows
     * or hides that item's check mark to match.
     */
    private boolean aBoolean = false; //控制选中标记的显示
    /**
     * Handed to the thumbnail adapter in init. Nothing in this class adds items to it.
     */
    private List<HSV> listhsv = new ArrayList<>();
    private LinearLayout ll_ok, ll_deselect, ll_deselect_ok; //竞拍立即按钮布局           /已付款，待揭晓(取消订单)/  待支付订单  底部
    private TextView mTitleTv;
    private TextView content_pay; //订单状态文字
    private SelectPicPopupWindow3 menuWindow;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buction_detail);
        title_right = (ImageView) getViewById(R.id.title_right);
        title_right.setImageResource(R.mipmap.goode_detail_share);
        btn_bay_nopat = (Button) findViewById(R.id.btn_bay_nopat);
        btn_ok_ipat = (Button) findViewById(R.id.btn_ok_ipat);
        ll_ok = (LinearLayout) findViewById(R.id.ll_ok);

        ll_deselect = (LinearLayout) findViewById(R.id.ll_deselect);
        ll_deselect_ok = (LinearLayout) findViewById(R.id.ll_deselect_ok);


        title_left = (ImageView) findViewById(R.id.title_left);
        buction_add = (TextView) findViewById(R.id.buction_add);
        title_middle = (TextView) findViewById(R.id.title_middle);
        tv_deselect = (TextView) findViewById(R.id.tv_deselect);
        tv_deselect_ok = (TextView) findViewById(R.id.tv_deselect_ok);
        tv_deselect_ok1 = (TextView) findViewById(R.id.tv_deselect_ok1);
        title_middle.setText("竞拍详情");
        buction_reduce = (TextView) findViewById(R.id.buction_reduce);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_check_deselect = (TextView) findViewById(R.id.tv_check_deselect);
        content_pay = (TextView) findViewById(R.id.content_pay);
        buction_edittext = (EditText) findViewById(R.id.buction_edittext);
        myHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.myHorizontalScrollView);
        countdownView = (CountdownView) findViewById(R.id.count_down);
        // Starts counting at layout time with a fixed length. Nothing from the Intent sets it.
        countdownView.start(43200000);

        // Must run after every layout it toggles (ll_ok, content_pay, tv_check, tv_check_deselect,
        // ll_deselect, ll_deselect_ok, myHorizontalScrollView) has been bound above.
        payState();
        // Runs after myHorizontalScrollView is bound, because init registers listeners on it and
        // loads its adapter.
        init(myHorizontalScrollView);

        pagerParent = (RelativeLayout) getViewById(R.id.buction_detail_pager_parent);
        // Sets the banner container's height to the screen width, so the banner area is square.
        // For example, a 1080 px wide screen gives a 1080 px high banner.
        int width = Tool.getScreenWidth(this);
        ViewGroup.LayoutParams params = pagerParent.getLayoutParams();
        params.height = width;
        goodIv = (ImageView) getViewById(R.id.buction_detail_iv);
        ViewGroup.LayoutParams param = goodIv.getLayoutParams();
        goodIv.setLayoutParams(param);

        // Applies the height change made on params above, so the new height takes effect at the
        // next layout pass.
        pagerParent.setLayoutParams(params);


        // These three are only bound here. processLogic uses them through setBanner, so it depends
        // on initView having run first.
        mViewPager = (ViewPager) getViewById(R.id.buction_detail_viewpager);
        currentCount = (TextView) getViewById(R.id.buction_detail_pager_current_count);
        totalCount = (TextView) getViewById(R.id.buction_detail_pager_total_count);


    }

    /**
     * 根据传入的订单状态切换底部布局
     */
    public void payState() {

        // The status string comes from the extra keyed "1". Every branch except "Order" hides
        // ll_ok, shows content_pay with the status text, and makes one bottom view visible. For
        // example, "待支付货款" shows ll_deselect_ok, which holds tv_deselect_ok and tv_deselect_ok1.
        // Views are only made visible here, never hidden again.
        String s = getIntent().getStringExtra("1");
        MyLog.i("info", s + "===");
        // "Order" is the bidding state: the bid buttons stay visible and the thumbnail strip is
        // removed from layout.
        if (s.equals("Order")) {
            ll_ok.setVisibility(View.VISIBLE);
            myHorizontalScrollView.setVisibility(View.GONE);
        } else if (s.equals("订单待确定")) {
            ll_ok.setVisibility(View.GONE);
            content_pay.setVisibility(View.VISIBLE);
            content_pay.setText("订单待确定");
            ll_deselect.setVisibility(View.VISIBLE);
        } else if (s.equals("已确认订单")) {
            ll_ok.setVisibility(View.GONE);
            content_pay.setVisibility(View.VISIBLE);
            content_pay.setText("已确认订单");
            tv_check.setVisibility(View.VISIBLE);
        } else if (s.equals("已支付完成")) {
            ll_ok.setVisibility(View.GONE);
            content_pay.setVisibility(View.VISIBLE);
            content_pay.setText("已支付完成");
            tv_check_deselect.setVisibility(View.VISIBLE);
        } else if (s.equals("待支付货款")) {
            ll_ok.setVisibility(View.GONE);
            content_pay.setVisibility(View.VISIBLE);
            content_pay.setText("待支付货款");
            ll_deselect_ok.setVisibility(View.VISIBLE);
        } else {
            // An unknown status only shows a toast. Every bottom view keeps its layout-file
            // visibility.
            ToastUtil.show("获取数据异常");
        }
    }

    @Override
    public void setListener() {
        // Each view registered here is handled by a case in onClick. tv_check is made visible by
        // payState but is not registered.
        title_left.setOnClickListener(this);
        title_middle.setOnClickListener(this);
        buction_add.setOnClickListener(this);
        buction_reduce.setOnClickListener(this);
        tv_deselect_ok.setOnClickListener(this);
        btn_bay_nopat.setOnClickListener(this);
        btn_ok_ipat.setOnClickListener(this);
        tv_deselect.setOnClickListener(this);
        tv_deselect_ok1.setOnClickListener(this);
        tv_check_deselect.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setBanner();
    }

    /**
     * The steps must run in this order: initFragments reads pagerList, configViews reads
     * mFragments, and setBannerCount reads pagerList again.
     */
    public void setBanner() {
        pagerList = new ArrayList<>();
        //pagerList大图片数据
        pagerList.add("http://www.banner-images.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
        pagerList.add("http://www.banner-images.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
        pagerList.add("http://www.banner-images.example:4000//system/carousels/avatars/567c/ec11/c366/6e25/f700/0004/original/56cc3a0ac3666e3f0e000007.png?1460012400_720x300");
        initFragments();
        configViews();
        setBannerCount();
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        // Builds one fragment per URL, in list order, so page index matches URL index.
        for (int i = 0; i < pagerList.size(); i++) {
            Bundle mBundle = new Bundle();
            // Each fragment gets its URL as an argument under the key "imgUrl".
            mBundle.putString("imgUrl", pagerList.get(i));
            BannerContentFragment mFragment = new BannerContentFragment();
            mFragment.setArguments(mBundle);
            mFragments.add(i, mFragment);
        }
    }

    /**
     * Returns the prebuilt fragments by position, and its page count is the list size. Its own
     * mFragments field holds the list object passed in, which is the same list the activity built
     * in initFragments.
     */
    public class BannerPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        public BannerPageAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private void configViews() {
        BannerPageAdapter mViewPagerAdapter = new BannerPageAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The offscreen limit equals the page count, so with 3 URLs all pages stay attached while
        // swiping instead of being torn down and rebuilt by the state adapter.
        mViewPager.setOffscreenPageLimit(pagerList.size());
        // Registers this activity as the page listener so that onPageSelected keeps the counter
        // current.
        mViewPager.addOnPageChangeListener(this);
    }

    private void setBannerCount() {
        // With an empty list, both counter texts keep their layout values. With 3 URLs they read
        // "1" and "/3".
        if (pagerList != null && pagerList.size() > 0) {
            currentCount.setText("1");
            totalCount.setText("/" + (pagerList.size()));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so selecting the second page (index 1) shows "2".
        currentCount.setText((position + 1) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_middle:
                // Uses popup mode 1, the same mode as tv_deselect_ok1. showAtLocation uses
                // btn_ok_ipat only to reach its window and places the popup at the bottom center
                // of that window.
                menuWindow = new SelectPicPopupWindow3(BuctionDetailActivity.this, itemsOnClick, 1);
                //设置layout在PopupWindow中显示的位置
                menuWindow.showAtLocation((View) findViewById(R.id.btn_ok_ipat),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.title_right:     //右上角分享
                DiaLogUtil.showSharePopup(BuctionDetailActivity.this, title_right);
                break;

            case R.id.buction_add:
                // An empty box shows a toast. If the text cannot be parsed, the toast is shown and
                // the break inside the catch leaves the switch without touching the box.
                if (!buction_edittext.getText().toString().isEmpty()) {
                    double b;
                    try {
                        b = Double.parseDouble(buction_edittext.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (b == 0) {
                        // The value is written with a + "", so it always appears in double form,
                        // such as "0.0".
                        buction_edittext.setText(a + "");
                    } else {
                        a = b - 1;
                        buction_edittext.setText(a + "");
                    }
                } else {
                    Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.buction_reduce:
                // For reduce, an empty or unparsable box is replaced with the last stored result,
                // a, instead of showing a toast.
                if (!buction_edittext.getText().toString().isEmpty()) {
                    double b;
                    try {
                        b = Double.parseDouble(buction_edittext.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        buction_edittext.setText(a + "");
                        break;
                    }
                    a = b + 1;
                    buction_edittext.setText(a + "");
                } else {
                    buction_edittext.setText(a + "");
                }

                break;
            case R.id.btn_ok_ipat:       //参拍
                // Bidding opens the popup in mode 0, anchored the same way as the other popups.
                menuWindow = new SelectPicPopupWindow3(BuctionDetailActivity.this, itemsOnClick, 0);
                menuWindow.showAtLocation((View) findViewById(R.id.btn_ok_ipat),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;


            case R.id.tv_deselect:       //取消拍卖
                // Cancelling the auction opens the popup in mode 4.
                menuWindow = new SelectPicPopupWindow3(BuctionDetailActivity.this, itemsOnClick, 4);
                menuWindow.showAtLocation((View) findViewById(R.id.btn_ok_ipat),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.tv_deselect_ok:
                // Starts PatSuccessActivity with the extra "success" under the key "success". This
                // screen stays open underneath.
                Intent intent = new Intent(this, PatSuccessActivity.class);
                intent.putExtra("success", "success");
                startActivity(intent);
                break;


            case R.id.tv_check_deselect:    //取消订单
                // Passes mHandler and the value 0. mHandler closes this activity when it receives
                // a message whose what is 0.
                DiaLogUtil.createTipDialog(this, "您要取消竞拍订单,订单将返还给竞拍人,您的购物款将退还到您的钱包是否同意.", null, "确定", mHandler, 0);
                break;
            case R.id.tv_deselect_ok1:     //待支付订单   弹出面板
                menuWindow = new SelectPicPopupWindow3(BuctionDetailActivity.this, itemsOnClick, 1);
                menuWindow.showAtLocation((View) findViewById(R.id.btn_ok_ipat),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;


        }
    }

    /**
     * Created while the activity object is being constructed, so it uses that thread's Looper.
     * Only what 0 triggers an action; other values are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
            }
        }
    };
    private ImageView mShareIv;
    private HorizontalScrollViewAdapter mAdapter;
    private TextView tv_check_deselect;
    /**
     * Shared by every popup this class opens. It dismisses menuWindow, which at that point is the
     * popup most recently created in onClick, and takes no other action.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                default:
                    break;
            }
        }

    };

    /**
     * Builds the adapter from listhsv and mode i and registers both listeners. The adapter is
     * handed to the strip last, through initDatas.
     */
    public void init(MyHorizontalScrollView mHorizontalScrollView) {
        mAdapter = new HorizontalScrollViewAdapter(this, listhsv, i);

        mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
            public void onCurrentImgChanged(int position, View viewIndicator) {
            }
        });

        mHorizontalScrollView
                .setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                    public void onClick(View view, int position) {
                        ImageView imageView = (ImageView)view.findViewById(R.id.iv_duihao);

                        // In mode 6 a tap does nothing. In any other mode the tapped item's
                        // iv_duihao check mark is toggled using the shared aBoolean flag.
                        if (i == 6) {

                        } else {
                            if (aBoolean) {
                                imageView.setVisibility(View.INVISIBLE);
                                aBoolean =false;
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                // When the mark becomes visible, its image is set to
                                // R.mipmap.pigeon.
                                imageView.setImageResource(R.mipmap.pigeon);
                                aBoolean = true;
                            }
                        }
                    }
                });

        mHorizontalScrollView.initDatas(mAdapter);
    }
}
