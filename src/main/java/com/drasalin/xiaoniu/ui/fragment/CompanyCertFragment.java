package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;

import com.drasalin.xiaoniu.R;

/** The certification tab of CompanyInfoActivity. */
public class CompanyCertFragment extends BaseFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_company_cert);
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
