/*
 * Shows the guide images in a ViewPager, one BannerContentFragment per drawable in PAGES, and
 * reveals the enter button on the last page only. The adapter is set in processLogic, after
 * setListener has attached the page listener.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.BannerContentFragment;
import com.drasalin.xiaoniu.util.SpUtils;

/**
 * The first-run guide that LaunchActivity opens while "isFirstIn" is unset: its pages, then the
 * button on the last page marks the guide seen and moves on to MainActivity.
 */
public class GuideActivity extends BaseActivity {

    /**
     * Array order is page order; adding an entry also moves the enter button to the new last
     * index.
     */
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};
    private ViewPager guideVp;
    private Button enterBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        guideVp = getViewById(R.id.guide_vp);
        enterBtn = getViewById(R.id.guide_enter_btn);
    }

    @Override
    protected void setListener() {
        enterBtn.setOnClickListener(this);
        guideVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button, and swiping back hides it
                // again.
                enterBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved
        // state, so each page gets its image from its arguments.
        guideVp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("guide_img", PAGES[position]);
                Fragment fragment = new BannerContentFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_enter_btn) {
            // Stores false under isFirstIn before leaving, so later launches skip this guide.
            new SpUtils(this).addMess("isFirstIn", false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
