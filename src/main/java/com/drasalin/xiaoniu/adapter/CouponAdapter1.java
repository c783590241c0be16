package com.drasalin.xiaoniu.adapter;

import android.view.LayoutInflater;

/**
 * 已过期和已使用的优惠券. The screen gives it no coupons (its tab titles count none), so it holds no rows.
 */
public class CouponAdapter1 extends CouponAdapter {

    /**
     * Behaves exactly as CouponAdapter: always zero rows.
     */
    public CouponAdapter1(LayoutInflater inflater) {
        super(inflater);
    }
}
