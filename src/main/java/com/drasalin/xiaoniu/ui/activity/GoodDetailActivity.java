/*
 * Shows one product's detail screen and lets the user add it to the cart or buy it at once. It
 * loads the product by id and fills the banner pager, price tiers, comments, shop and gift views
 * from the parsed model. Until the detail request succeeds, the container holds the
 * loading/failure layout; handler message 99 then swaps in the content view. Adding to the cart
 * goes through a quantity popup and the cart-item request, then the badge update and fly-to-cart
 * animation. Buying at once chains two requests, one returning an item id and one confirming the
 * order, after which OrderActivity receives a cart list built here. The count mCount, the minimum
 * buyMinNum and the parsed detailModel are shared by all these paths.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.GoodeDetailGiftAdapter;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.callback.ShareListener;
import com.drasalin.xiaoniu.model.ProductDetailModel;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.ui.fragment.BannerContentFragment;
import com.drasalin.xiaoniu.util.AddToShoppingCartAnimation;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.CustomSwipeToRefresh;
import com.drasalin.xiaoniu.widget.ParallaxScrollView;
import com.drasalin.xiaoniu.widget.RatingBarE;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商品详情页面
 */

public class GoodDetailActivity extends ShareActivity implements ViewPager.OnPageChangeListener,
        RequestUtil.OnPdDetailListener, RequestUtil.OnCItemCreateListener, RequestUtil.OnOrderNewListener,
        RequestUtil.OnOnceBuyListener, RequestUtil.OnGetCartNumListener, ShareListener, OnAddCartAnimListener {
    /**
     * 刷新控件
     */
    private CustomSwipeToRefresh mRefresh;
    /**
     * 返回控件
     */
    private ImageView mBackIv;
    /**
     * 购物车控件
     */
    private ImageView mShareIv;
    /**
     * 更多控件
     */
    private ImageView showMoreIv;
    /**
     * 购物车数量提示
     */
    private TextView mCartCountTv;
    /**
     * 标题
     */
    private TextView mTitleTv;
    /**
     * 该界面的view
     */
    private ParallaxScrollView mScroll;
    /**
     * 视差效果的头部view
     */
    private RelativeLayout pagerParent;
    /**
     * 头部广告图片的viewpager
     */
    private ViewPager mViewPager;
    /**
     * banner图片当前位置
     */
    private TextView currentCount;
    /**
     * banner图片总数量
     */
    private TextView totalCount;
    /**
     * 存放fragment的集合
     */
    private List<Fragment> mFragments;
    /**
     * 显示网页商品图片的webView
     */
    private WebView goodImg;
    /**
     * 设置一个动画的view
     */
    private ImageView connectIv;
    /**
     * 无网络连接的布局
     */
    private LinearLayout connectFailure;
    /**
     * 刷新控件
     */
    private TextView connectTv;
    /**
     * 无网络连接的view
     */
    private View connectLayout;
    /**
     * 布局的容器
     */
    private FrameLayout container;
    /**
     * 要传递的商品详情信息数据
     */
    private ProductDetailModel detailModel;
    /**
     * 联系商家的布局
     */
    private RelativeLayout phoneCall;
    /**
     * 进入店铺的布局
     */
    private RelativeLayout enterShop;
    /**
     * 网络请求工具类
     */
    private RequestUtil requestUtil;
    /**
     * 加入购物车
     */
    private TextView addToShoppingcart;
    /**
     * 立即购买
     */
    private TextView buyNow;
    /**
     * 减号
     */
    private TextView cutTv;
    /**
     * 商品数量
     */
    private TextView countTv;
    /**
     * 商品名称
     */
    private TextView proTitle;
    /**
     * 商品销售数量
     */
    private TextView proSaleCount;
    /**
     * 发货地点
     */
    private TextView proAddress;
    /**
     * 商品库存
     */
    private TextView proStock;
    /**
     * 商品规格
     */
    private TextView proSpec;
    /**
     * 加号
     */
    private TextView addTv;
    /**
     * 进货数量一
     */
    private TextView buyCount1;
    /**
     * 进货数量二
     */
    private TextView buyCount2;
    /**
     * 进货数量三
     */
    private TextView buyCount3;
    /**
     * 进货金钱一
     */
    private TextView buyPrice1;
    /**
     * 进货金钱二
     */
    private TextView buyPrice2;
    /**
     * 进货金钱三
     */
    private TextView buyPrice3;
    /**
     * 赠送的牛币
     */
    private TextView accountGiftTv;
    /**
     * 赠送牛币的布局
     */
    private LinearLayout accountGift;
    /**
     * 赠送的礼品列表
     */
    private ShowAllItemListView giftListView;
    /**
     * 商品评论的信息
     */
    private TextView proComCount;
    /**
     * Shows the numeric comment rate; the rating bar below is given the same value in
     * setDataFromServer.
     */
    private TextView proComScore;
    private RatingBarE proComRat;
    /**
     * 商品店铺的布局
     */
    private RelativeLayout mShopBtn;
    private TextView shopName;
    /**
     * 商品关注的布局
     */
    private RelativeLayout mFocusBtn;
    private boolean isFocus = false;
    private ImageView mHeartIv;
    /**
     * 商品评论的布局
     */
    private RelativeLayout mComment;
    /**
     * 进入店铺的布局
     */
    private RelativeLayout mShop;
    /**
     * Set in processLogic from the intent extra or the share URI; it is the empty string when
     * neither gives an id.
     */
    private String productId;
    private String proUnit;
    /**
     * Shared by the plus and minus buttons, both popups and the order builders, and reset to the
     * first tier minimum on every successful load.
     */
    private int mCount = 1;//购买数量
    private Drawable mDrawable;//加入购物车动画的图片
    private BannerPageAdapter mPageAdapter;
    private List<String> pagerList;
    private AddToShoppingCartAnimation mAnim;
    /**
     * Window position of the add-to-cart button, stored when an add starts and read only after the
     * server confirms it.
     */
    private int start_location2[];
    /**
     * Set from the buy-now response in onOnceBuySuccess and read again when onOrderNewSuccess
     * builds the order list.
     */
    private String itemId;//立即购买的订单
    /**
     * True only when a share URI supplied the id; goHome checks it to decide whether MainActivity
     * is started.
     */
    private Boolean isFromShare = false;
    /**
     * Lowest count allowed by the minus button and the popups: the first tier minimum, but never
     * below 1.
     */
    private int buyMinNum = 1;
    /**
     * Inflated detail layout, kept out of container until the detail load succeeds and message 99
     * attaches it.
     */
    private View content;
    /**
     * Posted messages drive UI steps on the main thread: 2 shows the no-network popup, 7 re-sends
     * the detail request after a retry tap, 11 asks for the call permission, and 99 swaps the
     * loaded content into the container. Other codes, such as 10, which is also handed to the call
     * dialog, fall through to default and do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://无网络提示
                    DiaLogUtil.showUnNetWorkPoup(GoodDetailActivity.this, mBackIv);
                    break;
                case 7://重新加载
                    detailRequest(productId);
                    break;
                case 11://申请拨打电话权限
                    // Request code 100 ties this request to call(), which carries
                    // @PermissionSuccess with the same code.
                    PermissionGen.with(GoodDetailActivity.this).addRequestCode(100)
                            .permissions("android.permission.CALL_PHONE").request();
                    break;
                case 99://加载成功，显示内容
                    // Removing the loading layout first leaves the content as the only child; -1,
                    // -1 is MATCH_PARENT in both directions.
                    container.removeAllViews();
                    container.addView(content, -1, -1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds every view once. The detail content is inflated here but not attached, so the first
     * thing the user sees is the loading layout that processLogic adds to the container.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_good_detail);
        mBackIv = getViewById(R.id.title_left);
        mTitleTv = getViewById(R.id.title_middle);
        mTitleTv.setText("商品详情");
        mShareIv = getViewById(R.id.title_right2);
        mShareIv.setImageResource(R.mipmap.shop_detail_shop_cart);
        mCartCountTv = getViewById(R.id.title_count_tip);
        showMoreIv = getViewById(R.id.title_right);
        showMoreIv.setImageResource(R.mipmap.more_point);
        container = getViewById(R.id.good_detail_container);
        // Both layouts are inflated without a parent, so either can later be added to or removed
        // from container.
        content = (RelativeLayout) View.inflate(this, R.layout.layout_good_detail_content, null);
        connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
        mRefresh = (CustomSwipeToRefresh) content.findViewById(R.id.good_detail_refresh);
        mRefresh.setColorSchemeResources(R.color.shop_red);//主题样式
        mScroll = (ParallaxScrollView) content.findViewById(R.id.good_detail_scroll);//视差ScrollView
        pagerParent = (RelativeLayout) content.findViewById(R.id.good_detail_pager_parent);//头部广告
        // Setting the banner height to the screen width makes the header square; e.g. a 1080 px
        // wide screen gives a 1080 px tall banner.
        int width = Tool.getScreenWidth(this);
        ViewGroup.LayoutParams params = pagerParent.getLayoutParams();
        params.height = width;//设置广告高度
        pagerParent.setLayoutParams(params);//设置广告高度
        mViewPager = (ViewPager) content.findViewById(R.id.good_detail_viewpager);
        currentCount = (TextView) content.findViewById(R.id.good_detail_pager_current_count);
        totalCount = (TextView) content.findViewById(R.id.good_detail_pager_total_count);
        goodImg = (WebView) content.findViewById(R.id.good_detail_iv);
        phoneCall = (RelativeLayout) content.findViewById(R.id.good_detail_phone_call);
        enterShop = (RelativeLayout) content.findViewById(R.id.good_detail_enter_shop);
        //添加购物车和立即购买
        TextView buyNow2 = (TextView) content.findViewById(R.id.reverse_order_details_snatch_now_tv);
        buyNow2.setVisibility(View.GONE);
        addToShoppingcart = (TextView) content.findViewById(R.id.good_detail_add_to_shoppingcart);
        buyNow = (TextView) content.findViewById(R.id.good_detail_buy_now);
        //进入店铺
        mShopBtn = (RelativeLayout) content.findViewById(R.id.good_detail_bottom_shop_layout);
        mComment = (RelativeLayout) content.findViewById(R.id.good_detail_comment_layout);
        mShop = (RelativeLayout) content.findViewById(R.id.good_detail_shop_layout);
        addTv = (TextView) content.findViewById(R.id.shopping_cart_add_tv);
        cutTv = (TextView) content.findViewById(R.id.shopping_cart_cut_tv);
        countTv = (TextView) content.findViewById(R.id.shopping_cart_count_tv);
        // Shows the starting count of 1 until setDataFromServer replaces it with the first tier
        // minimum.
        countTv.setText(mCount + "");
        //刷新数据控件
        proTitle = (TextView) content.findViewById(R.id.good_detail_title_tv);
        proSaleCount = (TextView) content.findViewById(R.id.good_detail_sale_count_tv);
        proAddress = (TextView) content.findViewById(R.id.good_detail_adrees_tv);
        proStock = (TextView) content.findViewById(R.id.good_detail_stock_tv);
        proSpec = (TextView) content.findViewById(R.id.good_detail_specifications_tv);
        giftListView = (ShowAllItemListView) content.findViewById(R.id.good_detail_gift_list);
        accountGift = (LinearLayout) content.findViewById(R.id.goode_detail_account_gift_layout);
        accountGiftTv = (TextView) content.findViewById(R.id.goode_detail_account_gift);
        //评论数据控件
        proComCount = (TextView) content.findViewById(R.id.good_detail_comment_count_tv);
        proComScore = (TextView) content.findViewById(R.id.good_detail_score_count);
        proComRat = (RatingBarE) content.findViewById(R.id.good_detail_comment_rating_bar);
        // The rating bar only displays the score; disabling it keeps taps from changing the shown
        // value.
        proComRat.setEnable(false);
        //进货数量
        buyPrice1 = (TextView) content.findViewById(R.id.good_detail_buy_price1);
        buyPrice2 = (TextView) content.findViewById(R.id.good_detail_buy_price2);
        buyPrice3 = (TextView) content.findViewById(R.id.good_detail_buy_price3);
        buyCount1 = (TextView) content.findViewById(R.id.good_detail_buy_count1);
        buyCount2 = (TextView) content.findViewById(R.id.good_detail_buy_count2);
        buyCount3 = (TextView) content.findViewById(R.id.good_detail_buy_count3);
        shopName = (TextView) content.findViewById(R.id.good_detail_shop_name);
        //无网络布局
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
        // The loading animation runs while the detail request is pending; onPdDetailFailure hides
        // this image and shows the failure layout instead.
        AnimUtil.startLoadingAnim(connectIv, this);
        //购物车动画
        mAnim = new AddToShoppingCartAnimation(this);
    }

    /**
     * All clicks go to this activity's onClick. The pull-to-refresh gesture re-sends the detail
     * request for the same productId.
     */
    @TargetApi(23)
    @Override
    public void setListener() {
        mTitleTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        showMoreIv.setOnClickListener(this);
        phoneCall.setOnClickListener(this);
        enterShop.setOnClickListener(this);
        addToShoppingcart.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        mShopBtn.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mShop.setOnClickListener(this);
        addTv.setOnClickListener(this);
        cutTv.setOnClickListener(this);
        countTv.setOnClickListener(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                detailRequest(productId);
            }
        });
        connectTv.setOnClickListener(this);
    }

    /**
     * Resolves the product id before the first request. The product_id extra is read first. A
     * launch URI with a non-empty id query parameter overrides it and marks the screen as opened
     * from a share, which changes what the back button does. With neither, productId is the empty
     * string and the request is still sent.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //首个界面传智的产品id
        if (!StringUtils.isEmpty(getIntent().getStringExtra("product_id"))) {
            productId = getIntent().getStringExtra("product_id");
            MyLog.d(TAG, "product_id===>" + productId);
        } else {
            productId = "";
        }
        //分享进入
        Uri data = getIntent().getData();
        if (data != null) {
            MyLog.e(TAG, "分享进来的data:" + data);
            if (!StringUtils.isEmpty(data.getQueryParameter("id"))) {
                productId = data.getQueryParameter("id");
                isFromShare = true;
            }
        }
        // The loading layout fills the container while the first detail request is in flight.
        container.addView(connectLayout, -1, -1);
        detailRequest(productId);
    }

    /**
     * Runs on every return to the screen, e.g. back from the cart, so the badge picks up changes
     * made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCartNumRequest();//设置数量
    }

    /**
     * Several cases read detailModel. They are reached from views inside the content layout, which
     * is attached only after a successful detail load.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                // goHome starts MainActivity only for a screen opened from a share; this screen
                // finishes in every case.
                goHome();
                finish();
                break;
            case R.id.title_middle:
                if (mScroll != null) {
                    // Tapping the title scrolls the page back to the top; the null check covers a
                    // tap before the scroll view is set.
                    mScroll.smoothScrollTo(0, 0);
                }
                break;
            case R.id.title_right:
                DiaLogUtil.showMorePopup(this, showMoreIv, 0, 0);
                break;
            case R.id.title_right2://购物车
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.good_detail_comment_layout:
                startActivity(new Intent(this, ProductCommentActivity.class));
                break;
            case R.id.good_detail_shop_layout://进入店铺
                Intent inten = new Intent(this, ShopActivity.class);
                inten.putExtra("shop_id", detailModel.getPddetail().getShop_id());
                startActivity(inten);
                break;
            case R.id.good_detail_phone_call:
                // The dialog is given the handler together with codes 10 and 11; message 11 is the
                // one that requests the call permission.
                DiaLogUtil.createAlterDialog(this, detailModel.getPddetail().getShop().getContactphone(), null, "取消", "呼叫",
                        mHandler, 10, 11);
                break;
            case R.id.good_detail_enter_shop:
                Intent intent1 = new Intent(this, ShopActivity.class);
                intent1.putExtra("shop_id", detailModel.getPddetail().getShop_id());
                startActivity(intent1);
                break;
            case R.id.connect_layout_tv:
                // Retry brings back the loading image, hides the failure text and re-sends the
                // request through message 7 after 500 ms.
                connectIv.setVisibility(View.VISIBLE);
                connectFailure.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(7, 500);
                break;
            case R.id.good_detail_bottom_shop_layout:
                Intent inte = new Intent(this, ShopActivity.class);
                inte.putExtra("shop_id", detailModel.getPddetail().getShop_id());
                startActivity(inte);
                break;
            case R.id.good_detail_add_to_shoppingcart://点击加入购物车
                // The popup starts at the current count and is given buyMinNum and the model; its
                // callback receives the chosen count.
                DiaLogUtil.showOnceBuyPoup(this, mBackIv, mCount, buyMinNum, detailModel, new DiaLogUtil.OnOnceBuyPoupListener() {
                    @Override
                    public void onOnceBuyPoup(int count) {
                        MyLog.e(TAG, "立即购买回调" + count);
                        mCount = count;
                        // Stock is checked before any request, so a count above stock never
                        // reaches the cart request; e.g. stock 8 and a count of 10 only shows a
                        // toast.
                        if (mCount > detailModel.getPddetail().getStock()) {
                            showToast("该商品库存不足");
                        } else {
                            cartAddRequest(productId, mCount);
                            // The start position is kept in a field because the fly animation runs
                            // later, in onCICreateSuccess, after the server accepts the add.
                            start_location2 = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                            addToShoppingcart.getLocationInWindow(start_location2);

                            // 把一个控件转成一个Drawable并返回
                            ImageView imageView = new ImageView(GoodDetailActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 将图片按比例缩放直至全部充满控件，如果需要则裁剪掉多余的部分
                            imageView.setMaxWidth(GoodDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth() / 2);// 限制宽度，防止过大
                            imageView.setMaxHeight(GoodDetailActivity.this.getWindowManager().getDefaultDisplay().getHeight() / 3);// 限制高度，防止过大
                            // 获取Bitmap
                            ImageDisplayer displayer = new ImageDisplayer(GoodDetailActivity.this);
                            // The animation image is the first banner picture; pagerList is filled
                            // by setBanner during the detail load.
                            displayer.showImg(pagerList.get(0), imageView);
                            mDrawable = imageView.getDrawable();
                        }
                    }
                });
                break;
            case R.id.good_detail_buy_now:
                // Buy now uses the same quantity popup, then starts the two-step order flow with
                // the chosen count passed as a string.
                DiaLogUtil.showOnceBuyPoup(this, mBackIv, mCount, buyMinNum, detailModel, new DiaLogUtil.OnOnceBuyPoupListener() {
                    @Override
                    public void onOnceBuyPoup(int count) {
                        MyLog.e(TAG, "立即购买回调" + count);
                        mCount = count;
                        onceBuyRequest(detailModel.getPddetail().getProductid(), mCount + "");
                    }
                });
                break;
            case R.id.shopping_cart_cut_tv://点击减号
                // At or below the minimum the count stays as it is and the minus button is
                // disabled; the plus branch enables it again. E.g. buyMinNum 5 and count 5: a tap
                // on minus only disables it.
                if (mCount <= buyMinNum) {
                    cutTv.setEnabled(false);
                } else {
                    mCount--;
                    countTv.setText(mCount + "");
                    // The price label is chosen again from the tier the new count falls in.
                    setSpec();
                }
                break;
            case R.id.shopping_cart_count_tv:
                // The edit popup gets the minimum and the stock, cast to int, as bounds; its
                // result comes back as a string and is parsed into mCount.
                DiaLogUtil.showQtyChangePoup(this, cutTv, mCount, buyMinNum, (int) detailModel.getPddetail().getStock(), new DiaLogUtil.OnQtyChangeListener() {
                    @Override
                    public void getQtyChange(String qty) {
                        mCount = Integer.valueOf(qty);
                        countTv.setText(qty);
                        setSpec();
                    }
                });
                break;
            case R.id.shopping_cart_add_tv://点击加号
                // Plus stops at the stock level: with stock 20 and count 20, a tap only shows the
                // toast with the stock amount.
                if (mCount >= detailModel.getPddetail().getStock()) {
                    showToast("库存只有" + detailModel.getPddetail().getStock() + "箱啦~");
                } else {
                    mCount++;
                    countTv.setText(mCount + "");
                    if (!cutTv.isEnabled()) {
                        cutTv.setEnabled(true);
                    }
                    setSpec();
                }
                break;
        }
    }

    /**
     * Runs once PermissionGen reports CALL_PHONE granted for request code 100; it dials the shop's
     * contact phone directly with ACTION_CALL.
     */
    @PermissionSuccess(requestCode = 100)
    public void call() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + detailModel.getPddetail().getShop().getContactphone()));
        startActivity(intent);
    }

    /**
     * Picks the unit price label for mCount from up to three tiers, each with a minimum count; a
     * minimum of 0 marks an unused tier. With three tiers and minimums 1, 10, 50, a count of 12
     * falls in [10, 50) and shows tier 1's price, and 50 or more shows tier 2's. With two tiers,
     * counts in [tier 0 min, tier 1 min) use tier 0. When both upper minimums are 0 the label is
     * left alone, keeping the tier 0 price. The price list must hold at least three entries.
     */
    public void setSpec() {
        if (detailModel.getPddetail().getPrices().get(2).getMin() != 0) {
            if (mCount >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount < detailModel.getPddetail().getPrices().get(1).getMin()) {
                proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/" + "箱");
            } else if (mCount >= detailModel.getPddetail().getPrices().get(1).getMin() && mCount < detailModel.getPddetail().getPrices().get(2).getMin()) {
                proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(1).getSale_price() + "/" + "箱");
            } else {
                proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(2).getSale_price() + "/" + "箱");
            }
        } else {
            if (detailModel.getPddetail().getPrices().get(1).getMin() != 0) {
                if (mCount >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount < detailModel.getPddetail().getPrices().get(1).getMin()) {
                    proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/" + "箱");
                } else {
                    proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(1).getSale_price() + "/" + "箱");
                }
            }
        }
    }

    /**
     * 设置头部广告
     */
    public void setBanner() {
        // Order matters here: pagerList must be set before initFragments and configViews read its
        // size, and setBannerCount labels that same list.
        pagerList = detailModel.getPddetail().getMains();
        initFragments();
        configViews();
        setBannerCount();
    }

    /**
     * 为每个pager添加滑动布局
     */
    private void initFragments() {
        // One BannerContentFragment is made per image URL, each given its URL under the imgUrl
        // argument key. The list is rebuilt on each load, so a refresh replaces the old pages.
        mFragments = new ArrayList<>();
        for (int i = 0; i < pagerList.size(); i++) {
            Bundle mBundle = new Bundle();
            mBundle.putString("imgUrl", pagerList.get(i));
            BannerContentFragment mFragment = new BannerContentFragment();
            mFragment.setArguments(mBundle);
            mFragments.add(i, mFragment);
        }
    }

    /**
     * 设置banner广告适配器，添加滑动监听
     */
    private void configViews() {
        // A new adapter is set on each load, sharing the fragment list just built.
        BannerPageAdapter mViewPagerAdapter = new BannerPageAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The offscreen limit equals the image count, so every banner page stays alive once
        // created; e.g. 4 images keep up to 4 pages on each side.
        mViewPager.setOffscreenPageLimit(pagerList.size());
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 显示分享弹窗
     */
    @Override
    public void showShare() {
        // Called through ShareListener. The product's share link, title and avatar image go to the
        // share dialog, and the title is passed again as the last argument.
        String share_url = detailModel.getPddetail().getShare_url();
        String title = detailModel.getPddetail().getTitle();
        String imgUrl = detailModel.getPddetail().getAvatar_url();
        MyLog.d(TAG, title);
        MyLog.d(TAG, share_url);
        MyLog.d(TAG, imgUrl);
        DiaLogUtil.showShare(this, mTitleTv, title, share_url, imgUrl, title);
    }

    /**
     * Moves the given image from the stored button position to the cart icon. The icon's window
     * position is read at call time, so it matches the current layout.
     */
    @Override
    public void onAddCartAnim(Drawable drawable, int[] start_location) {
        int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        mShareIv.getLocationInWindow(end_location);// mShareIv是那个购物车
        mAnim.doAnim(drawable, start_location, end_location, true);
    }

    /**
     * Runs only for a non-empty list. The label starts at page 1 because a newly set adapter
     * starts at position 0; onPageSelected updates it afterwards.
     */
    private void setBannerCount() {
        if (pagerList != null && pagerList.size() > 0) {
            currentCount.setText("1");
            totalCount.setText("/" + pagerList.size());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so page index 2 shows 3.
        currentCount.setText((position + 1) + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置从服务器获取的数据
     */
    public void setDataFromServer() {
        // Fills every detail view from detailModel. It reads entries 0 to 2 of the price list and
        // entry 0 of the description list, so both lists must be that long. It also resets mCount
        // to the first tier minimum, so a pull-to-refresh discards a count the user had chosen.
        proTitle.setText(detailModel.getPddetail().getTitle());
        proSaleCount.setText("成交" + detailModel.getPddetail().getSale_count() + "箱");
        proAddress.setText("发货地 " + detailModel.getPddetail().getShop().getProvince() + detailModel.getPddetail().getShop().getCity());
        proStock.setText("库存" + detailModel.getPddetail().getStock() + "箱");
        proSpec.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/" + "箱");
        //评论模块
        proComCount.setText(detailModel.getPddetail().getComment_count() + "人已评价");
        proComScore.setText(detailModel.getPddetail().getComment_rate() + "");
        proComRat.setRating(detailModel.getPddetail().getComment_rate());
        //进货数量
        buyPrice1.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price());
        buyPrice2.setText("￥" + detailModel.getPddetail().getPrices().get(1).getSale_price());
        buyPrice3.setText("￥" + detailModel.getPddetail().getPrices().get(2).getSale_price());
        buyCount1.setText(detailModel.getPddetail().getPrices().get(0).getMin() + "箱起批");
        buyCount2.setText(detailModel.getPddetail().getPrices().get(1).getMin() + "箱起批");
        buyCount3.setText(detailModel.getPddetail().getPrices().get(2).getMin() + "箱起批");
        // mCount takes the raw first tier minimum, while buyMinNum is raised to 1 when that
        // minimum is below 1; e.g. a minimum of 0 gives mCount 0 and buyMinNum 1.
        mCount = detailModel.getPddetail().getPrices().get(0).getMin();
        buyMinNum = detailModel.getPddetail().getPrices().get(0).getMin();
        if (buyMinNum < 1) {
            buyMinNum = 1;
        }
        countTv.setText(mCount + "");
        // A tier minimum of 0 hides that tier's count and price labels. Tiers 2 and 3 are checked
        // independently, matching the zero-means-unused rule in setSpec.
        if (detailModel.getPddetail().getPrices().get(2).getMin() == 0) {
            buyCount3.setVisibility(View.GONE);
            buyPrice3.setVisibility(View.GONE);
        } else {
            buyCount3.setVisibility(View.VISIBLE);
            buyPrice3.setVisibility(View.VISIBLE);
        }
        if (detailModel.getPddetail().getPrices().get(1).getMin() == 0) {
            buyCount2.setVisibility(View.GONE);
            buyPrice2.setVisibility(View.GONE);
        } else {
            buyCount2.setVisibility(View.VISIBLE);
            buyPrice2.setVisibility(View.VISIBLE);
        }
        shopName.setText(detailModel.getPddetail().getShop().getShopname());
        // The gift list appears only when full-reduction data is present; null hides it.
        if (detailModel.getPddetail().getFullReduction() != null) {
            giftListView.setVisibility(View.VISIBLE);
            GoodeDetailGiftAdapter giftAdapter = new GoodeDetailGiftAdapter(this, detailModel.getPddetail().getFullReduction());
            giftListView.setAdapter(giftAdapter);
        } else {
            giftListView.setVisibility(View.GONE);
        }
        accountGiftTv.setText(detailModel.getPddetail().getIntegral() + "牛币");
        // The description image is shown in a WebView. Cached content is used when available and
        // the network otherwise, and zoom is off so the page stays at screen width.
        WebSettings settings = goodImg.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置不支持缩放
        settings.setSupportZoom(false);
        //适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);//扩大内容比例
        settings.setLoadWithOverviewMode(true);//缩小内容比例
        settings.setBuiltInZoomControls(false);
        // A minimal HTML page scales the first description image to the full width, with the
        // height following automatically.
        String webString = "<html><body width=\"100%\"><img height=\"auto\" width=\"100%\" src=\"" + detailModel.getPddetail().getDescs().get(0) + "\"></body></html>";
        goodImg.loadData(webString, "text/html", "UTF-8");
    }

    /**
     * 创建确认订单json
     */
    public String getProJson(String itemId) {
        // Gson serializes a map of two one-element lists. E.g. item id x7 and count 3 give itemids
        // holding x7 and quantity holding the string 3. Key order follows HashMap iteration.
        Map<String, List<String>> orderNewMap = new HashMap<>();
        List<String> idList = new ArrayList<>();
        List<String> quantityList = new ArrayList<>();
        idList.add(itemId);
        quantityList.add(mCount + "");
        orderNewMap.put("itemids", idList);
        orderNewMap.put("quantity", quantityList);
        Gson gson = new Gson();
        String orderJson = gson.toJson(orderNewMap);
        return orderJson;
    }

    /**
     * Builds the cart structure passed to OrderActivity: one shop group holding one selected line
     * for this product with the given item id. The unit price follows the tier rules of setSpec,
     * and falls back to tier 0 when both upper minimums are 0. The total is that price times
     * mCount. E.g. minimums 1, 10, 0 and prices 20, 18: a count of 12 takes tier 1, so the unit
     * price is 18 and the total 216.
     */
    public List<ShoppingCartModel1> getOrderList(String itemID) {
        List<ShoppingCartModel1> model1List = new ArrayList<>();
        ShoppingCartModel1 model1 = new ShoppingCartModel1();
        model1.set_id(detailModel.getPddetail().getShop_id());
        model1.setTypeCount(1);
        model1.setTotalCount(mCount);
        ShoppingCartModel1.ShopBean shopBean = new ShoppingCartModel1.ShopBean();
        shopBean.setShopname(detailModel.getPddetail().getShop().getShopname());
        List<ShoppingCartModel1.ShopBean> shopBeanList = new ArrayList<>();
        shopBeanList.add(shopBean);
        model1.setShop(shopBeanList);
        ShoppingCartModel2 model2 = new ShoppingCartModel2();
        ShoppingCartModel2.ProductBean productBean = new ShoppingCartModel2.ProductBean();
        if (detailModel.getPddetail().getPrices().get(2).getMin() != 0) {
            if (mCount >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount < detailModel.getPddetail().getPrices().get(1).getMin()) {
                model1.setTotalPrice(detailModel.getPddetail().getPrices().get(0).getSale_price() * mCount);
                productBean.setPrice(detailModel.getPddetail().getPrices().get(0).getSale_price());
            } else if (mCount >= detailModel.getPddetail().getPrices().get(1).getMin() && mCount < detailModel.getPddetail().getPrices().get(2).getMin()) {
                model1.setTotalPrice(detailModel.getPddetail().getPrices().get(1).getSale_price() * mCount);
                productBean.setPrice(detailModel.getPddetail().getPrices().get(1).getSale_price());
            } else {
                model1.setTotalPrice(detailModel.getPddetail().getPrices().get(2).getSale_price() * mCount);
                productBean.setPrice(detailModel.getPddetail().getPrices().get(2).getSale_price());
            }
        } else {
            if (detailModel.getPddetail().getPrices().get(1).getMin() != 0) {
                if (mCount >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount < detailModel.getPddetail().getPrices().get(1).getMin()) {
                    model1.setTotalPrice(detailModel.getPddetail().getPrices().get(0).getSale_price() * mCount);
                    productBean.setPrice(detailModel.getPddetail().getPrices().get(0).getSale_price());
                } else {
                    model1.setTotalPrice(detailModel.getPddetail().getPrices().get(1).getSale_price() * mCount);
                    productBean.setPrice(detailModel.getPddetail().getPrices().get(1).getSale_price());
                }
            } else {
                model1.setTotalPrice(detailModel.getPddetail().getPrices().get(0).getSale_price() * mCount);
                productBean.setPrice(detailModel.getPddetail().getPrices().get(0).getSale_price());
            }
        }
        productBean.setAvatar_url(detailModel.getPddetail().getAvatar_url());
        productBean.setTitle(detailModel.getPddetail().getTitle());
        productBean.setSpecification(detailModel.getPddetail().getSpecification());
        List<ShoppingCartModel2.ProductBean.PricesBean> priceList = new ArrayList<>();
        // Every tier is copied, including unused ones with minimum 0, so the receiving line
        // carries the full price list.
        for (ProductDetailModel.PddetailBean.PricesBean pdPricesBean : detailModel.getPddetail().getPrices()) {
            ShoppingCartModel2.ProductBean.PricesBean pricesBean = new ShoppingCartModel2.ProductBean.PricesBean();
            pricesBean.setMin(pdPricesBean.getMin());
            pricesBean.setMax(pdPricesBean.getMax());
            pricesBean.setSale_price(pdPricesBean.getSale_price());
            priceList.add(pricesBean);
        }
        productBean.setPrices(priceList);
        productBean.setPaytypeout(detailModel.getPddetail().getPaytypeout());
        model2.setProduct(productBean);
        model2.setQuantity(mCount);
        model2.setItemid(itemID);
        model2.setSelected(true);
        List<ShoppingCartModel2> list = new ArrayList<>();
        list.add(model2);
        model1.setShoppingCartModel2List(list);
        model1List.add(model1);
        return model1List;
    }

    /**
     * 获取确认订单的请求
     */
    public void orderNewRequest(String json) {
        // Second step of buy now. Offline, message 2 shows the no-network popup; the request is
        // sent either way. The loading dialog stays until one of the order callbacks dismisses it.
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(2);
        }
        requestUtil.getOrderNew("http://www.shop.example/api/v1/orders/confirm", json, this);
        showLoadingDialog("正在生成订单...");
    }

    @Override
    public void onOrderNewSuccess(String str) {
        MyLog.d(TAG, "确认订单请求成功" + str);
        dismissLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The contains check comes first, so getBoolean runs only when the text holds that
            // word. A false flag or an absent word is reported as a stock shortage.
            if (str.contains("success") && jsonObject.getBoolean("success")) {
                Intent intent = new Intent(this, OrderActivity.class);
                // itemId was stored by onOnceBuySuccess. The cast picks the Serializable overload
                // of putExtra for the list.
                intent.putExtra("cart_list", (Serializable) getOrderList(itemId));
                startActivity(intent);
            } else {
                showToast("该商品库存不足");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderNewFailure(String str) {
        MyLog.e(TAG, "确认订单请求失败" + str);
        dismissLoadingDialog();
        showToast("请求失败");
    }

    /**
     * 立即购买，获取itemid
     */
    public void onceBuyRequest(String productId, String quantity) {
        // First step of buy now: asks the server for an item id for this product and quantity. The
        // loading dialog shown here is closed by the failure paths. On success it stays up through
        // orderNewRequest until the confirm callbacks close it.
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(2);
        }
        requestUtil.getOnceBuy("http://www.shop.example/api/v1/carts/buy", productId, quantity, this);
        showLoadingDialog("正在生成订单...");
    }

    @Override
    public void onOnceBuySuccess(String str) {
        MyLog.e(TAG, "立即购买请求成功==》" + str);
        JSONObject object = null;
        try {
            object = new JSONObject(str);
            // getString throws when "itemid" is missing. The loading dialog is then dismissed
            // and the user is told the request failed.
            itemId = object.getString("itemid");//解析json字符串
            // An empty id ends the flow with the same failure toast. Only a non-empty id moves on
            // to the confirm request, which keeps the loading dialog open.
            if (!StringUtils.isEmpty(itemId)) {
                //获取订单json
                String json = getProJson(itemId);
                MyLog.e(TAG, "确认订单json==》" + json);
                orderNewRequest(json);
            } else {
                dismissLoadingDialog();
                showToast("请求失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showToast("请求失败");
        }
    }

    @Override
    public void onOnceBuyFailure(String str) {
        // The loading dialog opened in onceBuyRequest is dismissed here.
        MyLog.e(TAG, "立即购买请求失败");
        dismissLoadingDialog();
        showToast("请求失败");
    }


    /**
     * 获取商品详情数据数据
     */
    public void detailRequest(String productId) {
        // Used for the first load, for pull-to-refresh and for the retry message 7. Offline,
        // message 2 shows the popup, and the request is still sent.
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(2);
        }
        requestUtil.getProductDetail("http://www.shop.example/api/v1/products/", productId, this);
    }

    /**
     * Parses the whole response into detailModel with Gson. The banner is built before the detail
     * fields, so pagerList is ready for the add-to-cart image. The content view is swapped in
     * through message 99 after 500 ms.
     */
    @Override
    public void onPdDetailSuccess(String str) {
        MyLog.d(TAG, str);
        mRefresh.setRefreshing(false);
        Gson gson = new Gson();
        detailModel = gson.fromJson(str, ProductDetailModel.class);
        setBanner();
        setDataFromServer();
        mHandler.sendEmptyMessageDelayed(99, 500);
    }

    @Override
    public void onPdDetailFailure(String str) {
        MyLog.e(TAG, str);
        mRefresh.setRefreshing(false);
        // On failure the content, if shown, is replaced by the connection layout in its failure
        // state, with the retry text visible and the loading image hidden.
        container.removeAllViews();
        container.addView(connectLayout, -1, -1);
        connectFailure.setVisibility(View.VISIBLE);
        connectIv.setVisibility(View.GONE);
    }

    /**
     * 添加购物车请求
     */
    public void cartAddRequest(String productId, int quantity) {
        // Unlike the other requests, being offline here shows a toast and sends nothing.
        requestUtil = new RequestUtil(this);
        if (!HttpUtils.isNetworkConnected(this)) {
            showToast("您的网络未连接，请检查后重试");
        } else {
            requestUtil.getCICreate("http://www.shop.example/api/v1/carts/line_items", productId, quantity, this);
        }
    }

    @Override
    public void onCICreateSuccess(String str) {
        MyLog.d(TAG, "加入购物车请求成功" + str);//成功以后调用显示购物车数量的方法
        try {
            JSONObject jo = new JSONObject(str);
            // The status is compared as the string 200. Only then is the new cart count stored in
            // the shared ShoppingCartUtil field and the badge shown.
            if ("200".equals(jo.getString("status"))) {
                ShoppingCartUtil.ShoppingCartNum = jo.getString("cartnumber");
                // Counts of 100 or more show as 99+; e.g. 150 gives 99+ and 42 gives 42.
                if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum) < 100) {
                    mCartCountTv.setText(ShoppingCartUtil.ShoppingCartNum);
                } else {
                    mCartCountTv.setText("99+");
                }
                mCartCountTv.setVisibility(View.VISIBLE);
                // Uses the drawable and start position captured when the add was confirmed in the
                // popup.
                onAddCartAnim(mDrawable, start_location2);
                ToastUtil.showRight("加入购物车成功");
            } else {
                showToast("加入购物车失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCICreateFailure(String str) {
        MyLog.e(TAG, "加入购物车请求失败" + str);
        showToast("加入购物车失败");
    }

    /**
     * 获取购物车商品数量
     */
    public void getCartNumRequest() {
        // Offline, nothing is requested and the badge keeps its current state.
        if (!HttpUtils.isNetworkConnected(this)) {
            return;
        } else {
            requestUtil = new RequestUtil(this);
            requestUtil.getCartNum("http://www.shop.example/api/v1/carts/product_quantity", this);
        }
    }

    @Override
    public void onGetCNSuccess(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            // A non-200 status or a count of 0 hides the badge instead of showing zero.
            if (jo.getString("status") != null && jo.getString("status").equals("200")) {
                ShoppingCartUtil.ShoppingCartNum = jo.getString("cartnumber");//购物车商品数量
                if (!ShoppingCartUtil.ShoppingCartNum.equals("0")) {
                    if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum) < 100) {//小于三位数
                        mCartCountTv.setText(ShoppingCartUtil.ShoppingCartNum);
                    } else {
                        mCartCountTv.setText("99+");
                    }
                    mCartCountTv.setVisibility(View.VISIBLE);
                } else {
                    mCartCountTv.setVisibility(View.GONE);
                }
            } else {
                mCartCountTv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCNFailure(String str) {
        MyLog.e(TAG, "获取商品数量请求失败");
    }

    /**
     * 进入首页的方法
     */
    public void goHome() {
        // Only a screen opened from a share link starts MainActivity, with CLEAR_TOP and the
        // go_home extra. Otherwise nothing is started, and the finish call in onClick returns to
        // the previous screen.
        if (isFromShare) {
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.putExtra("go_home", true);
            startActivity(intent2);
        }
    }

    /**
     * 头部广告的适配器
     */
    public class BannerPageAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds its own reference to the fragment list from configViews and serves pages from it
         * by position. As a FragmentStatePagerAdapter it may save and destroy off-range pages, but
         * configViews keeps every page within range.
         */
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
}
