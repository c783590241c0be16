/*
 * Builds the publish screen: a title bar, a tab strip over a pager whose pages each hold a grid of
 * sample release orders, and a frame that opens SendOrderActivity when tapped. initView calls
 * getDataTab first, which inflates one page per title, keeps each page's GridView in gvs at the
 * same index and links tabs and pager through MyPagerAdapter. initView then fills one shared list
 * with a hard-coded order and sets the same adapter on every grid, so it needs gvs to already hold
 * one GridView per title.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.RelseaseOrderAdapter;
import com.drasalin.xiaoniu.model.RelseaseOrder;
import com.drasalin.xiaoniu.ui.activity.SendOrderActivity;
import com.drasalin.xiaoniu.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布的界面
 */
public class ReleaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private ImageView title_left;
    private TextView title_middle;
    private ViewPager vp;
    private TabLayout mTabLayout;
    /**
     * Filled together by getDataTab, so index i of views, gvs and mTitleList all describe the same
     * page.
     */
    private List<View> views = new ArrayList<>();
    private List<GridView> gvs = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private List<RelseaseOrder> list = new ArrayList<>();
    private RelseaseOrderAdapter adapter;
    private Intent intent;
    private FrameLayout fl_mywant;
    private RelseaseOrder ro;
    public Context context;
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_release);
        title_left= (ImageView) getViewById(R.id.title_left);
        title_left.setVisibility(View.GONE);
        fl_mywant= (FrameLayout) getViewById(R.id.fl_mywant);
        title_middle= (TextView) getViewById(R.id.title_middle);
        title_middle.setText("发布");
        getDataTab();

        // One sample order is built once; the loop below adds this same object once per title, so
        // with seven titles the list holds seven references to it.
        ro = new RelseaseOrder();
        ro.setImageView(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        ro.setState("福临门酒家");
        ro.setPrice("55.00");
        ro.setSum("2");
        ro.setTime(ActivityUtil.getDateTime());
        ro.setType("100ml*6整箱");
        ro.setDistance("5");
        ro.setName("南阳");
        // The adapter is made over list before the loop fills it, and this one instance goes to
        // every grid, so all pages show the same items.
        adapter = new RelseaseOrderAdapter(getContext(), list);
        for (int i = 0; i <= mTitleList.size() - 1; i++) {
            list.add(ro);
            gvs.get(i).setAdapter(adapter);
        }
    }

    public void getDataTab() {
        mTabLayout = (TabLayout) getViewById(R.id.tabs);
        vp = (ViewPager) getViewById(R.id.vp_send);
        mTitleList.add("全部");
        mTitleList.add("中外名酒");
        mTitleList.add("休闲零食");
        mTitleList.add("饮品饮料");
        mTitleList.add("饮料食品");
        mTitleList.add("饮料食品");
        mTitleList.add("饮料食品");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (mTitleList.size() > 5) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Each pass inflates a fresh page, so every page has its own GridView; gvs reads
        // views.get(i) right after the add, which relies on views holding exactly i entries before
        // the pass.
        for (int i = 0; i <= mTitleList.size() - 1; i++) {
            views.add(View.inflate(getActivity(), R.layout.relsease_fragment_send1, null));
            gvs.add((GridView) views.get(i).findViewById(R.id.gv_relsease3));
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
        }
        // Tabs and pages share positions, so a selected tab moves the pager to the same index.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The adapter keeps the views list itself, so its page count is the number of titles,
        // seven here.
        MyPagerAdapter mAdapter = new MyPagerAdapter(views);
        vp.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(vp);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器
    }

    /**
     * Serves the pre-inflated pages: instantiateItem attaches the view at a position and returns
     * that view as the page key, which is why isViewFromObject compares by identity. destroyItem
     * only detaches the view, leaving it in the list to be attached again. As an inner class it
     * reads page titles from the fragment's mTitleList.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;
        public MyPagerAdapter(List<View> mViewList) {//构造方法，参数是我们的页卡
            this.mViewList = mViewList;
        }
        @Override
        public int getCount() {
            return mViewList.size();//页卡数
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);//页卡标题
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    protected void setListener() {
        // Registers the fragment itself, so taps on fl_mywant reach onClick below.
        fl_mywant.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the fl_mywant id then opens
        // SendOrderActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_mywant:
                intent = new Intent(getActivity(), SendOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

}
