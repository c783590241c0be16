/*
 * Shows a product's reviews under five filter tabs: all, good, middle, bad and with pictures. Each
 * tab is a CommentFragment built on first use with an int argument "type" from 0 to 4 and added to
 * R.id.comment_content under its own tag. processLogic first looks those tags up in the fragment
 * manager, so fragments kept by the system after recreation are reused, then opens tab 0. Each
 * click calls showContent, which clears all highlights, hides every known fragment, then colours
 * the chosen label and count and adds or shows its fragment in one transaction.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.CommentFragment;

/**
 * 商品的评价列表
 *
 */
public class ProductCommentActivity extends BaseActivity {

    private TextView mTitle;

    private ImageView mBackIv;

    private LinearLayout commentAll;
    private LinearLayout commentGood;
    private LinearLayout commentMid;
    private LinearLayout commentBad;
    private LinearLayout commentImg;

    private TextView allTv;
    private TextView allCount;
    private TextView goodTv;
    private TextView goodCount;
    private TextView midTv;
    private TextView midCount;
    private TextView badTv;
    private TextView badCount;
    private TextView imgTv;
    private TextView imgCount;


    private FragmentManager fragmentManager;
    /**
     * A null field means that tab's fragment has not been added yet; showContent assigns it the
     * first time the tab opens.
     */
    private Fragment allFragment;
    private Fragment goodFragment;
    private Fragment midFragment;
    private Fragment badFragment;
    private Fragment imgFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        mTitle = (TextView) getViewById(R.id.title_middle);
        mTitle.setText("商品评价");
        mBackIv = (ImageView) getViewById(R.id.title_left);

        commentAll = (LinearLayout) getViewById(R.id.comment_all_layout);
        commentGood = (LinearLayout) getViewById(R.id.comment_good_layout);
        commentMid = (LinearLayout) getViewById(R.id.comment_middle_layout);
        commentBad = (LinearLayout) getViewById(R.id.comment_bad_layout);
        commentImg = (LinearLayout) getViewById(R.id.comment_img_layout);

        allTv = (TextView) getViewById(R.id.comment_all_tv);
        allCount = (TextView) getViewById(R.id.comment_all_count);
        goodTv = (TextView) getViewById(R.id.comment_good_tv);
        goodCount = (TextView) getViewById(R.id.comment_good_count);
        midTv = (TextView) getViewById(R.id.comment_middle_tv);
        midCount = (TextView) getViewById(R.id.comment_middle_count);
        badTv = (TextView) getViewById(R.id.comment_bad_tv);
        badCount = (TextView) getViewById(R.id.comment_bad_count);
        imgTv = (TextView) getViewById(R.id.comment_img_tv);
        imgCount = (TextView) getViewById(R.id.comment_img_count);
    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        commentAll.setOnClickListener(this);
        commentGood.setOnClickListener(this);
        commentMid.setOnClickListener(this);
        commentBad.setOnClickListener(this);
        commentImg.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // These lookups run before showContent(0); without them a recreated activity would add a
        // second fragment under the same tag on top of the restored one.
        allFragment = fragmentManager.findFragmentByTag("all");
        goodFragment = fragmentManager.findFragmentByTag("good");
        midFragment = fragmentManager.findFragmentByTag("mid");
        badFragment = fragmentManager.findFragmentByTag("bad");
        imgFragment = fragmentManager.findFragmentByTag("img");

        // 默认全部
        showContent(0);
    }

    /**
     * Each filter row passes its tab index to showContent, matching the type values 0 to 4 given
     * to CommentFragment; the back icon only finishes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.comment_all_layout:// 全部
                showContent(0);
                break;
            case R.id.comment_good_layout:// 好评
                showContent(1);
                break;
            case R.id.comment_middle_layout:// 中评
                showContent(2);
                break;
            case R.id.comment_bad_layout:// 差评
                showContent(3);
                break;
            case R.id.comment_img_layout:// 有图
                showContent(4);
                break;
            default:
                break;
        }
    }

    /**
     * 点击切换Fragment
     */
    public void showContent(int i) {
        // One transaction holds every hide plus the add or show for the chosen tab, so the whole
        // switch is applied together at the final commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏所有的Fragment
        clearSlection();
        hideAllFragments(transaction);

        // A fresh Bundle each call carries only the chosen tab's type; it is attached only when a
        // fragment is created, and later shows keep the first arguments.
        Bundle bundle = new Bundle();
        //i等于0 时 默认全部
        switch (i) {
            case 0:
                allTv.setTextColor(getResources().getColor(R.color.shop_red));
                allCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (allFragment == null) {
                    allFragment = new CommentFragment();
                    bundle.putInt("type", 0);
                    allFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content, allFragment, "all");
                } else {
                    transaction.show(allFragment);
                }
                break;
            case 1:// 好评
                goodTv.setTextColor(getResources()
                        .getColor(R.color.shop_red));
                goodCount.setTextColor(getResources().getColor(R.color.shop_red));
                // Example: the first tap on the good tab finds goodFragment null, creates it with
                // type 1 and adds it under "good"; the next tap finds it set and only calls show,
                // so the list is not rebuilt.
                if (goodFragment == null) {
                    goodFragment = new CommentFragment();
                    bundle.putInt("type", 1);
                    goodFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content, goodFragment, "good");
                } else {
                    transaction.show(goodFragment);
                }
                break;
            case 2:// 中评
                midTv.setTextColor(getResources().getColor(R.color.shop_red));
                midCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (midFragment == null) {
                    midFragment = new CommentFragment();
                    bundle.putInt("type", 2);
                    midFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content, midFragment, "mid");
                } else {
                    transaction.show(midFragment);
                }
                break;
            case 3:// 差评
                badTv.setTextColor(getResources().getColor(R.color.shop_red));
                badCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (badFragment == null) {
                    badFragment = new CommentFragment();
                    bundle.putInt("type", 3);
                    badFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content, badFragment, "bad");
                } else {
                    transaction.show(badFragment);
                }
                break;
            case 4:// 有图
                imgTv.setTextColor(getResources().getColor(R.color.shop_red));
                imgCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (imgFragment == null) {
                    imgFragment = new CommentFragment();
                    bundle.putInt("type", 4);
                    imgFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content, imgFragment, "img");
                } else {
                    transaction.show(imgFragment);
                }
                break;
            // Any other index leaves every fragment hidden and every label black, and the hides
            // are still committed.
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 清除掉所有选中状态
     */
    public void clearSlection() {
        allTv.setTextColor(getResources().getColor(R.color.home_text_black));
        allCount.setTextColor(getResources().getColor(R.color.home_text_black));
        goodTv.setTextColor(getResources().getColor(R.color.home_text_black));
        goodCount.setTextColor(getResources().getColor(R.color.home_text_black));
        midTv.setTextColor(getResources().getColor(R.color.home_text_black));
        midCount.setTextColor(getResources().getColor(R.color.home_text_black));
        badTv.setTextColor(getResources().getColor(R.color.home_text_black));
        badCount.setTextColor(getResources().getColor(R.color.home_text_black));
        imgTv.setTextColor(getResources().getColor(R.color.home_text_black));
        imgCount.setTextColor(getResources().getColor(R.color.home_text_black));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    public void hideAllFragments(FragmentTransaction transaction) {
        if (allFragment != null) {
            transaction.hide(allFragment);
        }
        if (goodFragment != null) {
            transaction.hide(goodFragment);
        }
        if (midFragment != null) {
            transaction.hide(midFragment);
        }
        if (badFragment != null) {
            transaction.hide(badFragment);
        }
        if (imgFragment != null) {
            transaction.hide(imgFragment);
        }

    }
}
