/*
 * Drives the shop's home screen: a pull-to-refresh scroll view first shows a loading and retry
 * layout, then swaps in the content layout with a banner, a hot-sale row, a recommended-shop
 * pager, a product grid and a floor list. Loading runs as a chain. A successful banner request
 * (tag "0") fires the shop request (tag "1"), hot sells, products, cart count and floors, and each
 * callback refills its backing list and notifies its adapter. Pull-to-refresh, the retry button
 * and a switch to logged in all restart the chain through handler message 7 after 500 ms. Login
 * state is read from SpUtils at each tap, and logged-out users go to login with request code 99.
 * The title bar fades from transparent to opaque as the banner scrolls away.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.HomeFloorAdapter;
import com.drasalin.xiaoniu.adapter.HomeProductGridAdapter;
import com.drasalin.xiaoniu.adapter.HomeShopPagerAdapter;
import com.drasalin.xiaoniu.adapter.HotSaleRecyclerAdapter;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.callback.OnMainCartChangeListener;
import com.drasalin.xiaoniu.callback.OnMainFragChangeListener;
import com.drasalin.xiaoniu.model.HomeFloorModel;
import com.drasalin.xiaoniu.model.HomeImgModel;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.ui.activity.GoodDetailActivity;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.ui.activity.MyMessageActivity;
import com.drasalin.xiaoniu.ui.activity.SearchActivity;
import com.drasalin.xiaoniu.util.AddToShoppingCartAnimation;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.NetworkImageHolder;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.StringUtils;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.ClipViewPager;
import com.drasalin.xiaoniu.widget.ScalePageTransformer;
import com.drasalin.xiaoniu.widget.ShowAllItemGridView;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;
import com.drasalin.xiaoniu.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one success and one failure callback for each RequestUtil request, plus the floor
 * adapter's more-click and the add-to-cart animation callback, so each response issued here lands
 * back in this fragment.
 */
public class HomeFragment extends BaseFragment implements RequestUtil.OnIndexAdsListener, RequestUtil.OnIndextHSListener,
        RequestUtil.OnIndexPDLListener, RequestUtil.OnGetCartNumListener,
        RequestUtil.OnFloorpdsListener, HomeFloorAdapter.OnMoreClickListener, OnAddCartAnimListener {

    //    名店推荐横向滚动的
    private ClipViewPager shopPager;
    //    内容布局
    private View content1;
    //    功能布局
    private View connectLayout;
    /**
     * Holds the retry message. It stays hidden while the spinner runs and is shown only when the
     * banner request fails.
     */
    private LinearLayout connectFailure;
    /**
     * Tapping it retries through onClick, which schedules handler message 7.
     */
    private TextView connectTv;
    /**
     * Loading spinner, animated from initView. It is hidden when the banner request fails and
     * shown again on retry.
     */
    private ImageView connectIv;
    /**
     * Auto-turning banner backed by modelList. initView sizes its height to 0.492 of the screen
     * width.
     */
    private ConvenientBanner banner1;
    private RecyclerView hotSaleRecycler;
    /**
     * Product grid over pdlList. Its adapter gets this fragment as the add-to-cart animation
     * callback.
     */
    private ShowAllItemGridView homeProductGrid;
    //    楼层
    private ShowAllItemListView floorListView;

    //适配器
    private HomeShopPagerAdapter shopPagerAdapter;
    //商店推荐的集合
    private List<HomeImgModel> shopImgList;
    //    轮播图集合
    private List<HomeImgModel> modelList;
    //    热销集合
    private List<ProductModel> hotSellsList;
    //    热销适配器
    private HotSaleRecyclerAdapter hotSaleRecyclerAdapter;
    //    爆款商品集合
    private List<ProductModel> pdlList;
    //    爆款商品适配器
    private HomeProductGridAdapter homeProductGridAdapter;
    //    首页楼层集合
    private List<HomeFloorModel> homeFloorList;
    //    首页楼层适配器
    private HomeFloorAdapter homeFloorAdapter;

    //    首页滑动控件
    private XScrollView mScroll;
    //    购物车动画
    private AddToShoppingCartAnimation mAnim;
    //    回到顶部控件
    private LinearLayout titleBar;
    //    回到顶部所需参数
    private ImageView titleLine;
    /**
     * Scroll progress from 0 to 1 across the banner. It is recomputed on every scroll event and
     * used as the title bar's alpha.
     */
    private float ratio;
    /**
     * Banner height in pixels, read again on every scroll event.
     */
    private int bannerHeight;
    //网络请求
    private RequestUtil requestUtil;
    //mainActivity
    private MainActivity mainActivity;

    //标题栏控件
    private ImageView backIv;
    /**
     * Opens messages when logged in, otherwise opens login with request code 99.
     */
    private ImageView messageIv;
    private LinearLayout locationLayout;
    private ImageView locationIv;
    /**
     * Shows the saved user's city when logged in, otherwise the city from the location callback.
     */
    private TextView locationTv;
    /**
     * Works as a button: setListener suppresses its keyboard, and a touch opens search or login.
     */
    private EditText searchEt;

    //sp工具
    private SpUtils spUtils;
    //    登录信息
    private Boolean isLogin;
    //    首次请求成功时把加载布局换成内容布局
    private Boolean isFirstConnect = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity. onAddCartAnim later reads its mShopTv as
        // the animation target.
        mainActivity = (MainActivity) activity;
        mAnim = new AddToShoppingCartAnimation(mainActivity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only finds and styles views. content1 and connectLayout are inflated detached here.
        // processLogic attaches connectLayout, and the first successful banner response attaches
        // content1.
        setContentView(R.layout.fragment_home);
        backIv = (ImageView) getViewById(R.id.title_left);
        backIv.setVisibility(View.GONE);

        locationLayout = (LinearLayout) getViewById(R.id.title_left_location_layout);
        locationLayout.setVisibility(View.VISIBLE);
        locationIv = (ImageView) getViewById(R.id.title_left_location_iv);
        locationIv.setImageResource(R.mipmap.adress_white);
        locationTv = (TextView) getViewById(R.id.title_left_location_tv);

        messageIv = (ImageView) getViewById(R.id.title_right);
        messageIv.setImageResource(R.mipmap.message_white);
        searchEt = (EditText) getViewById(R.id.title_search_et);
        searchEt.setCursorVisible(false);
        searchEt.setHintTextColor(getResources().getColor(R.color.white));
        searchEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_white_24dp, 0, 0, 0);
        // mutate() gives this view its own drawable state, so the alpha of 150 out of 255 is not
        // applied to other views sharing the same background drawable.
        searchEt.getBackground().mutate().setAlpha(150);

        titleBar = (LinearLayout) getViewById(R.id.title_commen_bg);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Starts fully transparent. setTitleBar raises the alpha as the page scrolls.
        titleBar.getBackground().mutate().setAlpha(0);
        titleLine = (ImageView) getViewById(R.id.title_bottom_line);
        titleLine.setVisibility(View.GONE);


//        滑动控件是整个首页滑动的控件
        mScroll = (XScrollView) getViewById(R.id.home_scroll);
        //        实际功能区的布局
        content1 = View.inflate(mActivity, R.layout.content1_fragment_home, null);
//        轮播图
        banner1 = (ConvenientBanner) content1.findViewById(R.id.home_banner1);
        ViewGroup.LayoutParams params = banner1.getLayoutParams();
        params.width = Tool.getScreenWidth(mActivity);
        // Fixes the banner's aspect ratio. For a 1080 px wide screen the height is (int) 531.36 =
        // 531 px.
        params.height = (int) (params.width * 0.492);
        banner1.setLayoutParams(params);
//        热销
        hotSaleRecycler = (RecyclerView) content1.findViewById(R.id.home_hot_sale_recycler);
//        名店推荐
        shopPager = (ClipViewPager) content1.findViewById(R.id.home_hot_shop_pager);
//        促销列表
        homeProductGrid = (ShowAllItemGridView) content1.findViewById(R.id.home_product_grid);
//        首页楼层
        floorListView = (ShowAllItemListView) content1.findViewById(R.id.home_floor_list);

        connectLayout = View.inflate(mActivity, R.layout.layout_connect_common, null);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        // The spinner keeps running until the banner request fails. On success the whole connect
        // layout is removed instead.
        AnimUtil.startLoadingAnim(connectIv, mActivity);
    }

    @Override
    protected void setListener() {
        titleBar.setOnClickListener(this);
        messageIv.setOnClickListener(this);

        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        // TYPE_NULL stops the field from taking text, so it serves only as a tap target.
        searchEt.setInputType(InputType.TYPE_NULL);
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN navigates, so a tap opens one screen rather than one per motion
                // event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (spUtils.isLogin()) {
                            startActivity(new Intent(mActivity, SearchActivity.class));
                        } else {
                            startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
                        }
                    }
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        connectTv.setOnClickListener(this);
        mScroll.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry both wait 500 ms before re-requesting the banner. The rest of
                // the page reloads from the banner's success callback.
                mScroll.setRefreshTime(Tool.getTimeStr());
                mHandler.sendEmptyMessageDelayed(7, 500);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // spUtils is created here, and the touch and click handlers read it only when the user
        // acts. refreshHomeData, called below, also relies on the views from initView already
        // existing.
        spUtils = new SpUtils(mActivity);
        // Snapshot that refreshHomeData compares against, to detect a login or logout since the
        // last check.
        isLogin = spUtils.isLogin();
        // Pull-to-refresh stays off until the first banner response arrives.
        mScroll.setPullRefreshEnable(false);
        mScroll.setPullLoadEnable(false);
        // The loading layout fills the scroll view until onIndexAdsSuccess swaps in content1.
        mScroll.setView(connectLayout, mActivity);
//        初始化控件
        setContent();
//        网络请求
        adsRequest("0");
        // isLogin was just set from the same source, so this first call only updates the location
        // and posts no handler message.
        refreshHomeData();
    }

    private void locationCity() {
        // Asks for both location permissions with request code 100. It then builds a fresh client
        // on each call and starts a single fix; the listener stops the client after its first
        // callback.
        PermissionGen.with(mActivity)
                .addRequestCode(100)
                .permissions(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
        //声明LocationClient类
        mLocationClient = new LocationClient(mApp);
        //声明LocationClientOption对象
        initLocation();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //启动定位
        mLocationClient.start();
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_commen_bg:
                // Tapping the title bar scrolls the page back to the top.
                mScroll.smoothScrollTo(0, 0);
                break;
            case R.id.title_right:
//                会员：消息页面；未登录：登录页面
                if (spUtils.isLogin()) {
                    startActivity(new Intent(mActivity, MyMessageActivity.class));
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
                }
                break;
            case R.id.connect_layout_tv:
//                刷新
                connectIv.setVisibility(View.VISIBLE);
                connectFailure.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(7, 500);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-checks location and login each time the fragment becomes visible again.
            refreshHomeData();
        }
    }

    private void refreshHomeData() {
        MyLog.e(TAG, "首页显示了！！！");
        floorListView.setFocusable(false);
//            定位
        if (spUtils.isLogin()) {
            try {
                // Any exception here, such as from a missing saved user, is swallowed and leaves
                // the label unchanged.
                locationTv.setText(spUtils.getCurrentUser().getCity());
            } catch (Exception e) {
            }
        } else {
//加载定位
            locationCity();
        }
//        登录与未登录刷新
        if (isLogin != spUtils.isLogin()) {
            isLogin = spUtils.isLogin();
            if (isLogin) {
                // A new login reloads everything through message 7. A logout only redraws the
                // lists already held, through message 8.
                mHandler.sendEmptyMessageDelayed(7, 500);
            } else {
                mHandler.sendEmptyMessage(8);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d(TAG, "返回值" + resultCode);
        // Only result code 100 on request 99 refreshes. Through the isLogin comparison in
        // refreshHomeData, a changed login state then reloads the page.
        if (requestCode == 99 && resultCode == 100) {
            refreshHomeData();
        }
    }

//    定位

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Empty city results are ignored. A city is stored under two keys, together with
            // province and district.
            if (!StringUtils.isEmpty(bdLocation.getCity())) {
                MyLog.d(TAG, "定位回调==》" + bdLocation.getCity());
                locationTv.setText(bdLocation.getCity());
                spUtils.addMess("location_city", bdLocation.getCity());
                spUtils.addMess("location_city_c", bdLocation.getCity());
                spUtils.addMess("location_province", bdLocation.getProvince());
                spUtils.addMess("location_district", bdLocation.getDistrict());
            }
            // Stops after the first callback, even an empty one, in line with the single-fix scan
            // span of 0 set in initLocation.
            mLocationClient.stop();
        }
    }

    private void initLocation() {
        // Runs in locationCity after each new client is built and before start() is called on it.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式，默认高精度LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(0); //可选，设置发起定位请求的间隔，int类型，单位ms如果设置为0，则代表单次定位，即仅定位一次，默认为0如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true); //可选，设置是否需要地址信息

        option.setOpenGps(true); //可选，设置是否使用gps

        option.setLocationNotify(false); //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true); //可选，设置是否需要位置描述信息

        option.setIsNeedLocationPoiList(true); //可选，设置是否需要POI结果

        option.setIgnoreKillProcess(true); //可选，设置是否在stop的时候不杀死定位进程
        option.SetIgnoreCacheException(false); //可选，设置是否收集Crash信息，参数为false即收集
        option.setEnableSimulateGps(false); //可选，设置是否需要过滤gps仿真结果，参数为false即过滤
        mLocationClient.setLocOption(option);
    }

    /**
     * Replaced by a new client on each locationCity call. The stop() in the listener acts on
     * whichever client was created last.
     */
    public LocationClient mLocationClient = null;
    /**
     * This one listener instance is registered on every client that locationCity creates.
     */
    public BDLocationListener myListener = new MyLocationListener();

//    Handler

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 shows the no-network popup and turns pull-to-refresh off; 7
            // restarts the loading chain from the banner request; 8 redraws all four lists from
            // their current data without any request.
            switch (msg.what) {
                case 0:
//                    网络未连接
                    DiaLogUtil.showUnNetWorkPoup(mActivity, titleBar);
                    mScroll.setPullRefreshEnable(false);
                    break;
                case 7:
//                    轮播图请求
                    adsRequest("0");
                    break;
                case 8:
                    // Message 8 needs setContent to have built these adapters already.
                    homeFloorAdapter.notifyDataSetChanged();
                    homeProductGridAdapter.notifyDataSetChanged();
                    hotSaleRecyclerAdapter.notifyDataSetChanged();
                    banner1.notifyDataSetChanged(modelList);
                    break;
            }
        }
    };

    private void setContent() {
        // Each list is handed to its adapter or banner once. Responses later clear and refill the
        // same instance and then notify, rather than assigning a new list.
        shopImgList = new ArrayList<>();
        hotSellsList = new ArrayList<>();
        pdlList = new ArrayList<>();
        modelList = new ArrayList<>();

        // setBanner reads modelList, so the lists must exist before this call.
        setBanner();
        setTitleBar();


//        热销
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Hot sales scroll horizontally in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotSaleRecycler.setLayoutManager(linearLayoutManager);
        hotSaleRecyclerAdapter = new HotSaleRecyclerAdapter(mActivity, hotSellsList);
        hotSaleRecyclerAdapter.setOnItemClickListener(new HotSaleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (spUtils.isLogin()) {
                    Intent intent = new Intent(mActivity, GoodDetailActivity.class);
                    // Login is checked at click time, so a logged-out tap goes to login with
                    // request 99 instead of the detail page.
                    intent.putExtra("product_id", hotSellsList.get(position).getProductid());
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        hotSaleRecycler.setAdapter(hotSaleRecyclerAdapter);

        // Passing this fragment lets the grid adapter call onAddCartAnim.
        homeProductGridAdapter = new HomeProductGridAdapter(mActivity, pdlList, this);
        homeProductGrid.setAdapter(homeProductGridAdapter);
        homeProductGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (spUtils.isLogin()) {
                    Intent intent = new Intent(mActivity, GoodDetailActivity.class);
                    intent.putExtra("product_id", pdlList.get(position).getProductid());
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
                }
            }
        });

        homeFloorList = new ArrayList<>();
        homeFloorAdapter = new HomeFloorAdapter(mActivity, homeFloorList, this);
        // This fragment is the floor adapter's more-click listener, handled in onMoreClick.
        homeFloorAdapter.setOnMoreClickListener(this);
        floorListView.setAdapter(homeFloorAdapter);

    }


    private void setBanner() {
        // Turning is stopped before the pages are set, and restarted below only if not already
        // turning.
        banner1.stopTurning();
        banner1.setPages(
                new CBViewHolderCreator<NetworkImageHolder>() {
                    @Override
                    public NetworkImageHolder createHolder() {
                        return new NetworkImageHolder();
                    }
                }, modelList)
                //设置指示器图片与位置
                .setPageIndicator(new int[]{R.drawable.banner_point_white, R.drawable.banner_point_red})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (spUtils.isLogin()) {
                            // Ignores clicks while the banner list is still empty.
                            if (modelList != null && modelList.size() > 0) {
                                Tool.bannerEnter(mActivity, modelList.get(position));
                            }
                        } else {
                            startActivityForResult(new Intent(mActivity, LoginActivity.class), 99);
                        }
                    }
                });
        if (!banner1.isTurning()) {
            // Auto-advances every 3000 ms.
            banner1.startTurning(3000);
        }
    }

    //    设置动态titleBar
    @TargetApi(Build.VERSION_CODES.M)
    private void setTitleBar() {
        mScroll.setOnHeaderVisible(new XScrollView.OnHeaderVisible() {
            @Override
            public void onHeaderVisible(boolean b) {
                // The title bar's visibility follows the flag the scroll view reports for its
                // header.
                if (b) {
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                }
            }
        });
        mScroll.setOnMscrollListener(new XScrollView.OnMscrollListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int headerHeight) {
                bannerHeight = banner1.getHeight();
                // Progress is the scroll offset, clamped to between 0 and bannerHeight, divided by
                // the banner height minus 50 dp. With a 531 px banner and 50 dp = 150 px, t = 190
                // gives 190/381 ≈ 0.50. t = 400 gives 1.05, capped to 1 below, so the bar turns
                // opaque before the banner fully leaves the screen.
                ratio = (float) Math.min(Math.max(t, 0), bannerHeight) / (bannerHeight - Tool.dip2px(mActivity, 50));
                if (ratio > 1) {
                    ratio = 1;
                }
                // The divider line toggles around 0.5, and exactly 0.5 leaves it as it is. The
                // visibility checks avoid setting the same state on every scroll event.
                if (ratio > 0.5 && titleLine.getVisibility() == View.GONE) {
                    MyLog.e(TAG, "变变变");
                    titleLine.setVisibility(View.VISIBLE);
                } else if (ratio < 0.5 && titleLine.getVisibility() == View.VISIBLE) {
                    MyLog.e(TAG, "变回来");
                    titleLine.setVisibility(View.GONE);
                }
                // A ratio of 0 gives alpha 0 (transparent), and 1 gives 255 (opaque).
                titleBar.getBackground().mutate().setAlpha((int) (ratio * 255));

            }
        });
    }

    //    轮播图("0")与名店推荐("1")
    public void adsRequest(String tag) {
        // Each request builds a new RequestUtil, and only the latest is kept in requestUtil. When
        // offline, the popup is scheduled for 500 ms later, but the request below is still issued.
        requestUtil = new RequestUtil(mActivity);
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
        requestUtil.getIndexAds("http://www.shop.example/api/v1/index/ads", tag, this);
    }

    @Override
    public void onIndexAdsSuccess(String str, String tag) {
        MyLog.d("qxb", str);
        // Both tags end any pull-to-refresh in progress and allow pulling from now on.
        mScroll.stopRefresh();
        mScroll.setPullRefreshEnable(true);
        Gson gson = new Gson();
        if (tag != null && tag.equals("0")) {
            MyLog.d(TAG, "轮播图请求成功==》" + str);
            // The loading layout is swapped out once, on the first banner success, even if the
            // body then fails to parse.
            if (isFirstConnect) {
                mScroll.removeView();
                mScroll.setView(content1);
                isFirstConnect = false;
            }
            try {
                // If Gson throws, the list keeps its previous images. The exception is swallowed,
                // and the chain below still runs.
                List<HomeImgModel> mList = gson.fromJson(str, new TypeToken<ArrayList<HomeImgModel>>() {
                }.getType());
                modelList.clear();
                modelList.addAll(mList);
                for (int i = 0; i < modelList.size(); i++) {
                    MyLog.d("qxb", modelList.get(i).toString());
                }
            } catch (Exception e) {
            }
            banner1.notifyDataSetChanged(modelList);
            // Shop recommendations, hot sells, products, cart count and floors are requested only
            // from here. A failed banner request therefore leaves all of them unloaded until a
            // retry.
            adsRequest("1");
            hotSellRequest();
            pdlistRequest();
            cartCountRequest();
            getFloorPdsReuquest();
        } else {
            MyLog.d(TAG, "名店推荐请求成功==》" + str);
            try {
                List<HomeImgModel> mList = gson.fromJson(str, new TypeToken<ArrayList<HomeImgModel>>() {
                }.getType());
                shopImgList.clear();
                shopImgList.addAll(mList);
                // The pager gets a new adapter each time shop data arrives.
                configShopPager();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置名店推荐Pager的尺寸，同时给Pager设置适配器
     */

    private void configShopPager() {
        shopPagerAdapter = new HomeShopPagerAdapter(mActivity, shopPager, shopImgList);
        // The pager is 4/5 of the screen wide, with a height of 0.399 of that width. A 1080 px
        // screen gives 864 by 344 px.
        int width = Tool.getScreenWidth(mActivity) * 4 / 5;
        shopPager.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * 0.399)));
        shopPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        shopPager.setPageTransformer(true, new ScalePageTransformer());
        shopPager.setAdapter(shopPagerAdapter);
        // The off-screen limit equals the page count, so every page is kept alive.
        shopPager.setOffscreenPageLimit(shopImgList.size());
        // With 3 or more shops the pager starts on the second page, so there is a page on each
        // side of it. With 1 or 2 it starts on the first.
        if (shopImgList.size() > 2) {
            shopPager.setCurrentItem(1);
        } else {
            shopPager.setCurrentItem(0);
        }
    }

    @Override
    public void onIndexAdsFailure(String str, String tag) {
        mScroll.stopRefresh();
        // Only a failed banner request shows the retry UI. A failed shop request, including one
        // with a null tag, only logs, because content1 is already attached by then.
        if (tag != null && tag.equals("0")) {
            MyLog.e(TAG, "轮播图请求失败==>" + str);
            connectIv.setVisibility(View.GONE);
            connectFailure.setVisibility(View.VISIBLE);
        } else {
            MyLog.e(TAG, "名店推荐图请求失败==>" + str);
        }
    }

    //    热销
    public void hotSellRequest() {
        requestUtil = new RequestUtil(mActivity);
        // When offline this request is skipped without notice, whereas the cart and floor requests
        // show a toast.
        if (HttpUtils.isNetworkConnected(mActivity)) {
            requestUtil.getIndexHotSells("http://www.shop.example/api/v1/index/hotsells", this);
        }
    }

    @Override
    public void onIndexHSSuccess(String str) {
        MyLog.d(TAG, "热卖请求成功==》" + str);
        Gson gson = new Gson();
        try {
            List<ProductModel> mList = gson.fromJson(str, new TypeToken<ArrayList<ProductModel>>() {
            }.getType());
            hotSellsList.clear();
            hotSellsList.addAll(mList);
        } catch (Exception e) {
        }
        // Runs even after a swallowed parse error.
        hotSaleRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onIndexHSFailure(String str) {
        MyLog.e(TAG, "热卖请求失败==>" + str);
    }


    /**
     * 爆款单品
     */
    public void pdlistRequest() {
        requestUtil = new RequestUtil(mActivity);
        if (HttpUtils.isNetworkConnected(mActivity)) {
            requestUtil.getIndexPdlist("http://www.shop.example/api/v1/index/products", this);
        }
    }

    @Override
    public void onIndexPDLSuccess(String str) {
        MyLog.d(TAG, "商品请求成功==》" + str);
        Gson gson = new Gson();
        try {
            List<ProductModel> mList = gson.fromJson(str, new TypeToken<ArrayList<ProductModel>>() {
            }.getType());
            pdlList.clear();
            pdlList.addAll(mList);
            // Unlike the hot-sale callback, the grid is notified only when parsing succeeds.
            homeProductGridAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onIndexPDLFailure(String str) {
        MyLog.e(TAG, "商品请求失败==>" + str);
    }

    //    获取购物车商品总数
    public void cartCountRequest() {
        requestUtil = new RequestUtil(mActivity);
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            showToast("网络不佳");
        } else {
            requestUtil.getCartNum("http://www.shop.example/api/v1/carts/product_quantity", this);
        }

    }

        @Override
        public void onGetCNSuccess (String str){
            MyLog.d(TAG, "获取购物车商品种类数量请求成功" + str);
            try {
                // getString throws JSONException when a key is missing, and that is caught below.
                // status must be the string "200" for the count to be applied.
                JSONObject jo = new JSONObject(str);
                // The cast runs before the status check, so the host activity must implement
                // OnMainCartChangeListener for any response.
                OnMainCartChangeListener mListener = (OnMainCartChangeListener) mActivity;
                if (jo.getString("status") != null && jo.getString("status").equals("200")) {
                    // The count goes into a static field on ShoppingCartUtil, and then the host is
                    // notified through onCartChange.
                    ShoppingCartUtil.ShoppingCartNum = jo.getString("cartnumber");
                    mListener.onCartChange();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGetCNFailure (String str){
            MyLog.e(TAG, "获取购物车商品种类数量请求失败" + str);
        }

        //      首页楼层
        public void getFloorPdsReuquest () {
            requestUtil = new RequestUtil(mActivity);
            if (!HttpUtils.isNetworkConnected(mActivity)) {
                showToast("网络不佳");
            } else {
                requestUtil.getFloorpds("http://www.shop.example/api/v1/index/floors", this);
            }

        }


        @Override
        public void OnFloorpdsSuccess (String str){
            MyLog.d(TAG, "首页楼层请求成功" + str);

            Gson gson = new Gson();
            // The floor list is replaced only after the whole response parses. If the JSON is bad,
            // the list and the adapter keep the floors they already had.
            List<HomeFloorModel> fList = new ArrayList<>();
            try {
                // The body is an array of arrays. Each inner array is parsed on its own and
                // appended, so [[a,b],[c]] yields floors a, b, c in that order.
                JSONArray array = new JSONArray(str);
                for (int i=0; i < array.length(); i++) {
                    // An element that is not an array of floors makes Gson throw a
                    // JsonParseException subtype, which is caught below.
                    List<HomeFloorModel> mList = gson.fromJson(array.get(i).toString(), new TypeToken<ArrayList<HomeFloorModel>>() {
                    }.getType());
                    fList.addAll(mList);
                }
                homeFloorList.clear();
                homeFloorList.addAll(fList);
                homeFloorAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnFloorpdsFailure (String str){
            MyLog.e(TAG, "首页楼层请求失败" + str);
        }


        /**
         * Asks the host activity to switch to its fragment at index 1, passing the floor's title.
         * The host must implement OnMainFragChangeListener.
         */
        @Override
        public void onMoreClick (String title){
            ((OnMainFragChangeListener) mActivity).onMainFragChange(1, title);
        }

        /**
         * 购物车动画
         */
        @Override
        public void onAddCartAnim (Drawable drawable,int[] start_location){
            // getLocationInWindow fills this two-element array with the cart view's x and y, which
            // become the animation's end point.
            int[] end_location = new int[2];
            mainActivity.mShopTv.getLocationInWindow(end_location);
            mAnim.doAnim(drawable, start_location, end_location);
            OnMainCartChangeListener mListener = (OnMainCartChangeListener) mActivity;
            // The host is told the cart changed right after the animation is started.
            mListener.onCartChange();
        }
    }
