/*
 * Shows company details as two switchable tabs whose content fragments share the
 * company_info_content container. Each tab button calls showContent. In one transaction it hides
 * every fragment already created, then adds the chosen one on first use or shows it again, and
 * recolors the tab labels and underlines to mark the selection. processLogic must run before any
 * showContent call, because it sets fragmentManager and restores the fragments by their tags. The
 * phone text opens a two-button dialog that reports back through mHandler, and only message 11
 * leads to a call.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.CompanyBasicFragment;
import com.drasalin.xiaoniu.ui.fragment.CompanyCertFragment;
import com.drasalin.xiaoniu.util.DiaLogUtil;

/**
 * 公司信息
 */
public class CompanyInfoActivity extends BaseActivity{
    private final  String TAG = getClass().getSimpleName();
    private ImageView mBackIv ;//返回按钮
    private ImageView mMoreIv ;//更多按钮
    private ImageView mMreIv2 ;//无用按钮

    private TextView mTitleTv ;//中间标题
    private TextView phoneCall;//客服电话
    private FragmentManager fragmentManager;
    private RelativeLayout basicInfoBtn; //基本信息按钮
    private TextView basicTv; //基本信息文字
    private ImageView basicLine;//基本信息下面的细线
    /**
     * Null until the basic tab is first shown or is restored by tag in processLogic. A non-null
     * value means the fragment is already in the manager, so showContent shows it instead of
     * adding it again.
     */
    private Fragment basicFragment;

    private RelativeLayout certInfoBtn; //资质认证按钮
    private TextView certTv; //资质认证文字
    private ImageView certLine;  //资质认证下面的细线
    /**
     * Same rule as basicFragment: null means not yet added, and the fragment is stored under the
     * tag "cert".
     */
    private Fragment certFragment;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_info);

        mBackIv = (ImageView) getViewById(R.id.title_left);
        mMoreIv = (ImageView) getViewById(R.id.title_right);
        mMoreIv.setImageResource(R.mipmap.more_point);
        mMreIv2 = (ImageView) getViewById(R.id.title_right2);

        mTitleTv = (TextView) getViewById(R.id.title_middle);
        mTitleTv.setText("公司信息");

        phoneCall = (TextView) getViewById(R.id.company_info_phone_call_tv);

        basicInfoBtn = (RelativeLayout) getViewById(R.id.company_info_basic_layout);
        basicTv = (TextView) getViewById(R.id.company_info_basic_tv);
        basicLine = (ImageView) getViewById(R.id.company_info_basic_line);

        certInfoBtn = (RelativeLayout) getViewById(R.id.company_info_cert_layout);
        certTv = (TextView) getViewById(R.id.company_info_cert_tv);
        certLine = (ImageView) getViewById(R.id.company_info_cert_line);
    }


    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        basicInfoBtn.setOnClickListener(this);
        certInfoBtn.setOnClickListener(this);
        phoneCall.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by the tags that showContent uses lets a recreated activity reuse
        // the fragments the manager restored, instead of adding a second copy over them.
        basicFragment = fragmentManager.findFragmentByTag("basic");
        certFragment = fragmentManager.findFragmentByTag("cert");
        // The screen opens on the basic tab.
        showContent(0);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left://返回
                finish();
                break;
            //下面是两个按钮的切换
            case R.id.company_info_basic_layout:
                showContent(0);
                break;
            case R.id.company_info_cert_layout:
                showContent(1);
                break;
            case R.id.company_info_phone_call_tv:
                // Hands mHandler and the codes 10 and 11 to the dialog helper; mHandler acts only
                // on 11.
                DiaLogUtil.createAlterDialog(this,"13333333333",null,"取消","呼叫",mHandler,10,11);
                break;
        }

    }

    /**
     * 处理消息
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Code 10 gets no action. Code 11 builds an ACTION_CALL intent for the same number
            // shown in the dialog, which dials directly. That intent needs the CALL_PHONE
            // permission, or startActivity throws a SecurityException.
            switch (msg.what){
                case 11:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:"+ "13333333333"));
                    startActivity(intent);
                    break;
            }
        }
    };


    public void showContent(int position) {//实例化fragment，把实例化的fragment添加到事务中，通过hidefragment隐藏其他的fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first leaves only the fragment handled below visible. A position other
        // than 0 or 1 leaves all fragments hidden and the tab styling unchanged.
        hideFragments(transaction);
        switch (position) {
            case 0:
                certTv.setTextColor(getResources().getColor(R.color.detail_text_black));
                certLine.setVisibility(View.GONE);

                basicTv.setTextColor(getResources().getColor(R.color.shop_red));
                basicLine.setVisibility(View.VISIBLE);
                // On the first visit the fragment is created and added under the tag "basic", so
                // processLogic can find it after recreation. Later visits only show it.
                if (basicFragment == null) {
                    basicFragment = new CompanyBasicFragment();
                    transaction.add(R.id.company_info_content, basicFragment, "basic");
                } else {
                    transaction.show(basicFragment);
                }
                break;
            case 1:
                basicTv.setTextColor(getResources().getColor(R.color.detail_text_black));
                basicLine.setVisibility(View.GONE);

                certTv.setTextColor(getResources().getColor(R.color.shop_red));
                certLine.setVisibility(View.VISIBLE);
                if (certFragment==null){
                    certFragment=new CompanyCertFragment();
                    transaction.add(R.id.company_info_content,certFragment,"cert");
                }else {
                    transaction.show(certFragment);
                }
                break;
        }
        // commit schedules the transaction, so the hides and the add or show are applied together
        // when it runs.
        transaction.commit();
    }



    public void hideFragments(FragmentTransaction transaction) {
        // Fragments not yet created are skipped.
        if (basicFragment != null) {
            transaction.hide(basicFragment);
        }

        if (certFragment != null) {
            transaction.hide(certFragment);
        }


    }

}
