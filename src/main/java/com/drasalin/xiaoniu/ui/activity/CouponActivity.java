/*
 * Shows the user's coupons on three pages (unused, expired and used), each inflated from the same
 * vp_coupon layout and paged by a ViewPager linked to a TabLayout. getDataTab builds the pages and
 * sets up the unclaimed-coupon banner on the first page. It also snapshots each page's list size
 * into every_coupon_count and attaches MyPagerAdapter, whose getPageTitle joins a title with its
 * count. initView then gives the three ListViews their adapters, which works only because
 * getDataTab has already looked them up.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.CouponAdapter;
import com.drasalin.xiaoniu.adapter.CouponAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的优惠券
 */

public class CouponActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager vp;
    private View no_used_coupon,overdue_coupon,used_coupon;
    private ListView no_used_coupon_listview,overdue_coupon_listview,used_coupon_listview;
    /**
     * Raw lists whose sizes become the tab counts. Nothing fills them here, so every tab reads
     * (0).
     */
    private List no_used_coupon_listData =new ArrayList<>(),overdue_coupon_listData =new ArrayList<>(),used_coupon_listData=new ArrayList<>();
    private List<View> views ;
    private List<String> mTitleList = new ArrayList<>();
    private LinearLayout ll_no_receive_coupon,back;
    /**
     * Drives the banner on the unused page: zero or less hides it, and any higher value is shown
     * as the number, here 4.
     */
    private int no_receive_coupon_count = 4;
    private TextView no_receive_coupon,title,title_right,cancel_no_receive_coupon;
    /**
     * Indexed like views and mTitleList, so position 0 is unused, 1 is expired and 2 is used.
     */
    private Integer[] every_coupon_count;//每一个等级的优惠券的张数


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);

        back= (LinearLayout) getViewById(R.id.back_account_balance);
        title= (TextView) getViewById(R.id.title_text);
        title_right= (TextView) getViewById(R.id.account_details);
        title.setText("优惠劵");
        title_right.setText("使用说明");



        mTabLayout = (TabLayout) getViewById(R.id.tabs);
        vp= (ViewPager) getViewById(R.id.vp_send);
        // Must run before the setAdapter calls below, which use the ListView fields it assigns.
        getDataTab();

            CouponAdapter adapter = new CouponAdapter(getLayoutInflater());
            CouponAdapter1 adapter1 = new CouponAdapter1(getLayoutInflater());
            // 给ListView配置适配器
            no_used_coupon_listview.setAdapter(adapter);
            // The expired and used lists share one CouponAdapter1 instance, while the unused list
            // gets CouponAdapter.
            overdue_coupon_listview.setAdapter(adapter1);
            used_coupon_listview.setAdapter(adapter1);


    }

    private void getDataTab() {
        no_used_coupon = View.inflate(this, R.layout.vp_coupon, null);
        overdue_coupon=View.inflate(this,R.layout.vp_coupon,null);
        used_coupon = View.inflate(this, R.layout.vp_coupon, null);

        ll_no_receive_coupon=(LinearLayout) no_used_coupon.findViewById(R.id.ll_no_receive_coupon);
        no_receive_coupon= (TextView) no_used_coupon.findViewById(R.id.no_receive_coupon);
        cancel_no_receive_coupon= (TextView) no_used_coupon.findViewById(R.id.cancel_no_receive_coupon);

        no_used_coupon_listview = (ListView) no_used_coupon.findViewById(R.id.coupon_list);
        overdue_coupon_listview= (ListView) overdue_coupon.findViewById(R.id.coupon_list);
        used_coupon_listview = (ListView) used_coupon.findViewById(R.id.coupon_list);

        views = new ArrayList<>();
        views.add(no_used_coupon);
        views.add(overdue_coupon);
        views.add(used_coupon);

        mTitleList.add("未使用");
        mTitleList.add("已过期");
        mTitleList.add("已使用");

        // Fixed mode gives the three tabs equal width.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);// MODE_FIXED就是平分.

        if (no_receive_coupon_count==0||no_receive_coupon_count<=0) {
            ll_no_receive_coupon.setVisibility(View.GONE);
        } else {
            ll_no_receive_coupon.setVisibility(View.VISIBLE);
            no_receive_coupon.setText(no_receive_coupon_count+"");
            // Closing only hides the banner on this screen; the count is left as it was.
            cancel_no_receive_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_no_receive_coupon.setVisibility(View.GONE);
                }
            });
        }

        // Taken once from the list sizes at this point, so later changes to the lists do not
        // update the tab titles.
        every_coupon_count = new Integer[]{no_used_coupon_listData.size(), overdue_coupon_listData.size(),used_coupon_listData.size()};//每一个等级的优惠券的张数


        MyPagerAdapter mAdapter = new MyPagerAdapter(views);

        vp = (ViewPager) getViewById(R.id.vp_send);
        // The adapter, and so every_coupon_count, must be in place before the TabLayout is linked,
        // because the tab texts come from getPageTitle.
        vp.setAdapter(mAdapter);
        // 将tabLayout与ViewPager连起来
        mTabLayout.setupWithViewPager(vp);
        // 给tabLayout添加适配器
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    class MyPagerAdapter extends PagerAdapter {
        // 数据源
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        // 返回页卡个数
        @Override
        public int getCount() {
            return mViewList.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a page to
            // its key.
            return view == object;
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The pages stay in mViewList, so removing one from the container does not lose it,
            // and instantiateItem can add it again.
            container.removeView(mViewList.get(position));
        }

        // 重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Example: position 1 with a count of 0 gives "已过期(0)".
            StringBuffer sb = new StringBuffer(mTitleList.get(position));
            sb.append("(");
            sb.append(String.valueOf(every_coupon_count[position]) + ")");
            return sb;
        }
    }



    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_account_balance:
                finish();
                break;

            default:
                break;
        }
    }
}
