package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;

import com.drasalin.xiaoniu.R;

/** The basic information tab of CompanyInfoActivity. */
public class CompanyBasicFragment extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_company_basic);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }
}
