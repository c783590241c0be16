/*
 * Lists a fixed set of four credit-pass privileges through BottomPopupAdapter.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * 信用通的特权列表
 */
public class CreditTongPrivilegeAdapter extends BottomPopupAdapter {
    public CreditTongPrivilegeAdapter(Context context) {
        super(context, Arrays.asList("店铺展示信用通标识", "商品优先展示", "买家优先接单", "专属客服"));
    }
}
