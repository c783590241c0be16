/*
 * Shows reverse-order categories as tabs and records the device position for later distance use.
 * processLogic requests location permission, puts a loading overlay in the container and asks
 * RequestUtil for the top categories, with this activity as the callback. On success the JSON is
 * parsed and a delayed Handler message swaps the overlay for the tabbed content, creating one
 * ReverseOrderSnatchFragment per category. On failure the overlay shows a retry row whose tap
 * repeats the request. Separately, granted permission starts a one-shot Baidu location request
 * whose coordinates are saved through SpUtils.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ClassCationTCModel;
import com.drasalin.xiaoniu.ui.fragment.ReverseOrderSnatchFragment;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class ReverseOrderSnatchActivity extends BaseActivity implements RequestUtil.OnTopCategoryListener {
    private FrameLayout container;
    private View content, connectLayout;
    private TextView connectTv;
    private ImageView connectIv, back, search;
    private LinearLayout connectFailure;
    private View reverse_order_snatch_view;
    private RequestUtil requestUtil;
    /**
     * Filled only by onTopSuccess and read by initFragment, so it stays null until the first
     * successful response.
     */
    private List<ClassCationTCModel> topCateList;
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;
    /**
     * Rebuilt together in initFragment; index i in the fragment list and the title list refers to
     * the same category.
     */
    private List<Fragment> mFragments;
    private List<String> mTitleList, categoryidList;
    /**
     * 定位相关
     */
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity but registered only after permission is granted, when the
     * LocationClient exists.
     */
    public BDLocationListener myListener = new MLocationListener();
    private SpUtils spUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reverse_order_snatch);
        ((TextView) getViewById(R.id.title_middle)).setText("反向订单");
        requestUtil = new RequestUtil(context);
        spUtils = new SpUtils(context);
        container = (FrameLayout) getViewById(R.id.reverse_order_snatch_framelayout);
        // Inflated here but not attached until the Handler swaps it in, so its tab and pager can
        // be looked up before data arrives.
        content = (LinearLayout) View.inflate(context, R.layout.layout_content_reverse_order_snatch, null);
        reverse_order_snatch_view = content.findViewById(R.id.reverse_order_snatch_view);
        back = (ImageView) getViewById(R.id.title_left);
        search = (ImageView) getViewById(R.id.title_right);
        search.setImageResource(R.mipmap.reverse_order_search);
        mTabLayout = (TabLayout) content.findViewById(R.id.reverse_order_snatch_tablayout);
        viewPager = (ViewPager) content.findViewById(R.id.reverse_order_snatch_viewPager);
        // Loading and retry overlay, shown first and again on any category failure.
        connectLayout = View.inflate(this,R.layout.layout_connect_common,null);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);
        AnimUtil.startLoadingAnim(connectIv,this);

        /**
         * 百度定位
         */
        SDKInitializer.initialize(mApp);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        connectTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left://返回
                finish();
                break;
            case R.id.title_right:
                Intent intent_search = new Intent(this, ReverseOrderSearchActivity.class);
                startActivity(intent_search);
                break;
            case R.id.connect_layout_tv:
                // Shows the spinner and hides the failure row before retrying, so onTopFailure can
                // reverse both if the request fails again.
                if(ActivityUtil.isNetworkConnected(context)){
                    connectIv.setVisibility(View.VISIBLE);
                    connectFailure.setVisibility(View.GONE);
                    requestUtil.getTopCateGory("http://www.shop-service.example/api/v1/categories/", this);
                }else {
                    showToast("没有网络连接");
                }
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The permission request runs alongside the category request; neither waits for the other.
        locationCity();
        // -1 is MATCH_PARENT, so the overlay fills the container in both directions.
        container.addView(connectLayout,-1,-1);
        requestUtil.getTopCateGory("http://www.shop-service.example/api/v1/categories/", this);
    }

    /**
     * 动态获取权限，获取定位
     */
    private void locationCity()  {
        // Request code 100 must match the annotations on doSomething and doFailSomething, or
        // neither callback fires.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                       @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 成功后的回调
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        //授权成功之后，开始定位
        mLocationClient = new LocationClient(mApp);
        // Must follow client creation because initLocation sets options on mLocationClient, and
        // must precede start so the options apply.
        initLocation();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * 失败后的回调
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        showToast("定位权限没有开启，无法计算距离");
    }

    private void configViews() {
        // The adapter keeps the same list objects that initFragment just filled.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitleList);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
        reverse_order_snatch_view.setBackgroundColor(0xffefefef);
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        mTitleList = new ArrayList<>();
        // One tab per category in response order; for example a two-element response gives two
        // tabs and two fragments, and an empty array gives none.
        for (int i = 0; i < topCateList.size(); i++) {
            mTitleList.add(topCateList.get(i).getTitle());
            ReverseOrderSnatchFragment reverseOrderSnatchFragment = new ReverseOrderSnatchFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its category id under the key Firstcategoryid in its arguments.
            bundle.putString("Firstcategoryid", topCateList.get(i).getId());
            reverseOrderSnatchFragment.setArguments(bundle);
            mFragments.add(reverseOrderSnatchFragment);
        }
    }

    @Override
    public void onTopSuccess(String str) {
        MyLog.d(TAG, str);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type so Gson builds
        // ClassCationTCModel objects rather than maps.
        topCateList = gson.fromJson(str, new TypeToken<ArrayList<ClassCationTCModel>>() {
        }.getType());
        for (int i = 0; i < topCateList.size(); i++) {
            MyLog.d(TAG, "---Firstcategoryid   " + topCateList.get(i).toString());
        }
        // The view swap and fragment setup happen in mHandler 500 ms later instead of inside this
        // callback.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onTopFailure(String str) {
        showToast(str);
        // Clears whatever the container holds, including already-shown content, then puts the
        // overlay back in retry state.
        container.removeAllViews();
        container.addView(connectLayout,-1,-1);
        connectFailure.setVisibility(View.VISIBLE);
        connectIv.setVisibility(View.GONE);
    }

    /**
     * 定位SDK监听函数
     */
    public class MLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes without a city name are not saved, but the client is still stopped below.
            if (!StringUtils.isEmpty(location.getCity())) {
                /** 获取定位地址 */
                MyLog.d(TAG, "定位回调==》" + location.getCity());
                /** 获取定位经纬度 */
                double MyLocationLatitude = location.getLatitude();
                double MyLocationLongitude = location.getLongitude();
                MyLog.d(TAG, "定位的纬度=" + MyLocationLatitude + ",精度=" + MyLocationLongitude);
                // Coordinates are stored as decimal strings under llLatitude and llLongitude.
                spUtils.addMess("llLatitude", MyLocationLatitude + "");
                spUtils.addMess("llLongitude", MyLocationLongitude + "");
            }
            // Stops after the first callback, matching the single request set by scan span 0.
            mLocationClient.stop();
        }
    }

    /**
     * 设置定位信息
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // With 0, the client reports once instead of repeating.
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置在stop的时候不杀死这个进程
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }



    /**
     * FragmentStatePagerAdapter may destroy off-screen fragments' state, yet getItem always hands
     * back the prebuilt instances from the list.
     */
    class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;
        private List<String> mTitleList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> mTitleList) {
            super(fm);
            this.mFragments = mFragments;
            this.mTitleList = mTitleList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title list is indexed like the fragment list, so each tab's label matches its
            // fragment.
            StringBuffer sb = new StringBuffer(mTitleList.get(position));
            return sb;
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread creating the activity, so
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only message 0, posted by onTopSuccess, is handled; others are ignored.
                case 0:
                    container.removeAllViews();
                    container.addView(content,-1,-1);
                    // initFragment must run first because configViews passes the freshly built
                    // lists to the adapter.
                    initFragment();
                    configViews();
                    break;
            }
        }
    };
}
