/*
 * Switches a content area between five tabs, each backed by its own CommentFragment. Each fragment
 * is created on first use with an integer "type" argument from 0 to 4 and added under a fixed tag.
 * Clicking a tab's layout calls showContent, which resets every label to black and hides each
 * fragment created so far. It then highlights the chosen tab in red and adds or shows its
 * fragment, all in one transaction. processLogic first looks up the five tags, so fragments the
 * FragmentManager already holds are reused instead of added again, and then opens tab 0.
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
 * 评论
 */
public class CommentActivity extends BaseActivity{

    private ImageView mBackIv;
    private TextView mTitle;

    /**
     * The five clickable tab layouts; onClick maps each one to a showContent index from 0 to 4.
     */
    private LinearLayout commentAll,commentGood,commentMid,commentBad,commentImg;
    /**
     * Each tab has a label and a count text; showContent colors the chosen pair red, and
     * clearSlection resets all ten.
     */
    private TextView allTv,allCount,goodTv,goodCount,midTv,midCount,badTv,badCount,imgTv,imgCount;

    private FragmentManager fragmentManager;
    /**
     * One cached fragment per tab index, from 0 to 4. Each stays null until processLogic finds it
     * by tag or showContent creates it, and hideAllFragments uses that null to skip tabs never
     * opened.
     */
    private Fragment aFragment;
    private Fragment gFragment;
    private Fragment mFragment;
    private Fragment bFragment;
    private Fragment iFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        mTitle = (TextView)getViewById(R.id.title_middle);
        mTitle.setText("商品评价");
        mBackIv = (ImageView)getViewById(R.id.title_left);

        commentAll = (LinearLayout)getViewById(R.id.comment_all_layout);
        commentGood = (LinearLayout)getViewById(R.id.comment_good_layout);
        commentMid = (LinearLayout)getViewById(R.id.comment_middle_layout);
        commentBad = (LinearLayout)getViewById(R.id.comment_bad_layout);
        commentImg = (LinearLayout)getViewById(R.id.comment_img_layout);

        allTv = (TextView)getViewById(R.id.comment_all_tv);
        allCount = (TextView)getViewById(R.id.comment_all_count);
        goodTv = (TextView)getViewById(R.id.comment_good_tv);
        goodCount = (TextView)getViewById(R.id.comment_good_count);
        midTv = (TextView)getViewById(R.id.comment_middle_tv);
        midCount = (TextView)getViewById(R.id.comment_middle_count);
        badTv = (TextView)getViewById(R.id.comment_bad_tv);
        badCount = (TextView)getViewById(R.id.comment_bad_count);
        imgTv = (TextView)getViewById(R.id.comment_img_tv);
        imgCount = (TextView)getViewById(R.id.comment_img_count);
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

        // After the activity is recreated, the FragmentManager can still hold fragments added
        // earlier under these tags. Taking them here keeps showContent from adding a second
        // fragment for the same tab; on a first start each lookup returns null.
        aFragment = fragmentManager.findFragmentByTag("all");
        gFragment = fragmentManager.findFragmentByTag("good");
        mFragment = fragmentManager.findFragmentByTag("mid");
        bFragment = fragmentManager.findFragmentByTag("bad");
        iFragment = fragmentManager.findFragmentByTag("img");

        // Runs after the lookups, so tab 0 reuses a found fragment if there is one and creates it
        // otherwise.
        showContent(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.comment_all_layout:
                showContent(0);
                break;
            case R.id.comment_good_layout:
                showContent(1);
                break;
            case R.id.comment_middle_layout:
                showContent(2);
                break;
            case R.id.comment_bad_layout:
                showContent(3);
                break;
            case R.id.comment_img_layout:
                showContent(4);
                break;
        }
    }

    /**
     * On the first call, showContent(1) finds gFragment null, so it creates a CommentFragment with
     * type 1 and adds it under the tag "good". A later showContent(1) hides the others and shows
     * that same instance. Any index outside 0 to 4 hides every fragment and leaves all labels
     * black.
     */
    public void showContent(int index){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        clearSlection();
        // Hiding is queued before the add or show below, and a transaction applies its operations
        // in order. So the chosen fragment ends up visible even though hideAllFragments also hid
        // it.
        hideAllFragments(transaction);

        // A fresh Bundle is made on each call, but it is attached only when a fragment is first
        // created, so an existing fragment keeps the type it was given then.
        Bundle bundle = new Bundle();
        switch (index){
            case 0:
                allTv.setTextColor(getResources().getColor(R.color.shop_red));
                allCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (aFragment == null){
                    aFragment = new CommentFragment();
                    bundle.putInt("type",0);
                    aFragment.setArguments(bundle);
                    // The tag must match the one processLogic looks up, or a recreated activity
                    // would add a duplicate fragment for this tab.
                    transaction.add(R.id.comment_content,aFragment,"all");
                }else {
                    transaction.show(aFragment);
                }
                break;
            case  1:
                goodTv.setTextColor(getResources().getColor(R.color.shop_red));
                goodCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (gFragment == null){
                    gFragment = new CommentFragment();
                    bundle.putInt("type",1);
                    gFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content,gFragment,"good");
                }else {
                    transaction.show(gFragment);
                }
                break;
            case 2:
                midTv.setTextColor(getResources().getColor(R.color.shop_red));
                midCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (mFragment == null){
                    mFragment = new CommentFragment();
                    bundle.putInt("type",2);
                    mFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content,mFragment,"mid");
                }else {
                    transaction.show(mFragment);
                }
                break;
            case 3:
                badTv.setTextColor(getResources().getColor(R.color.shop_red));
                badCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (bFragment == null){
                    bFragment = new CommentFragment();
                    bundle.putInt("type",3);
                    bFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content,bFragment,"bad");
                }else {
                    transaction.show(bFragment);
                }
                break;
            case 4:
                imgTv.setTextColor(getResources().getColor(R.color.shop_red));
                imgCount.setTextColor(getResources().getColor(R.color.shop_red));
                if (iFragment == null){
                    iFragment = new CommentFragment();
                    bundle.putInt("type",4);
                    iFragment.setArguments(bundle);
                    transaction.add(R.id.comment_content,iFragment,"img");
                }else {
                    transaction.show(iFragment);
                }
                break;
        }
        // commit schedules the queued hides, adds and shows to run on the main thread rather than
        // applying them at once.
        transaction.commit();
    }

    /**
     * Resets both the label and the count of every tab to the unselected color, so only the pair
     * showContent then colors red stays highlighted.
     */
    public void clearSlection(){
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
     * Only queues hide operations on the given transaction, and nothing changes until the caller
     * commits it. The null checks skip tabs whose fragment was neither found nor created yet.
     */
    public void hideAllFragments(FragmentTransaction transaction){
        if (aFragment != null){
            transaction.hide(aFragment);
        }
        if (gFragment != null){
            transaction.hide(gFragment);
        }
        if (mFragment != null){
            transaction.hide(mFragment);
        }
        if (bFragment != null){
            transaction.hide(bFragment);
        }
        if (iFragment != null){
            transaction.hide(iFragment);
        }
    }

}
