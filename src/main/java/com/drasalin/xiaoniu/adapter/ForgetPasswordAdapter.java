/*
 * Reuses the bank logo grid to list the banks a card can be bound at again to recover the payment
 * password.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;

/**
 * 忘记支付密码：列出可重新绑定以找回密码的银行
 */
public class ForgetPasswordAdapter extends BankCardChooseAdapter {
    public ForgetPasswordAdapter(Context context) {
        super(context);
    }
}
