/*
 * Builds the whole refund view in initView from the order extra. The state line uses the "BRefuse"
 * extra when it is given; otherwise it maps the order's workflow state through
 * DateTest.StringOrder. The modify button passes the order's refund fields on to FreezingActivity
 * and closes this screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderGoods;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DateTest;

/**
 * 售后（退款）详情：显示 "订单详情" 传来的订单；"int" 为 1（退款处理）时买家（type 10）可修改退款申请
 */
public class FreezingDetailsActivity extends BaseActivity {
    private ImageView back;
    private Button modify;
    private AllOrder order;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_freezing_details);
        back = (ImageView) getViewById(R.id.title_left);
        ((TextView) getViewById(R.id.title_middle)).setText("售后详情");
        modify = (Button) getViewById(R.id.freezing_details_modify);
        order = (AllOrder) getIntent().getSerializableExtra("订单详情");
        TextView empty = (TextView) getViewById(R.id.freezing_details_empty);
        // A missing order shows the empty label and returns before any field or the modify
        // button's visibility is set.
        if (order == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        CharSequence state = getIntent().getCharSequenceExtra("BRefuse");
        if (state == null) {
            state = DateTest.StringOrder(order.getWorkflow_state(), Constants.IS_SELLER);
        }
        ((TextView) getViewById(R.id.freezing_details_state)).setText(state);
        ((TextView) getViewById(R.id.freezing_details_orderno)).setText("订单编号：" + order.getOrderno());
        ((TextView) getViewById(R.id.freezing_details_shop)).setText(order.getShop() == null ? "" : order.getShop().getShopname());
        ((TextView) getViewById(R.id.freezing_details_money)).setText("退款金额：¥" + order.getRefund_price());
        StringBuilder goods = new StringBuilder();
        if (order.getOrdergoods() != null) {
            // One line per item; for example, title Rice with quantity 2 becomes "Rice ×2", and
            // the trim afterwards drops the last newline.
            for (OrderGoods g : order.getOrdergoods()) {
                goods.append(g.getTitle()).append(" ×").append(g.getQuantity()).append('\n');
            }
        }
        ((TextView) getViewById(R.id.freezing_details_goods)).setText(goods.toString().trim());
        // Both extras must match (int 1 and type 10); any other pair hides the button, including
        // missing extras, which default to 0.
        boolean canModify = getIntent().getIntExtra("int", 0) == 1 && getIntent().getIntExtra("type", 0) == 10;
        modify.setVisibility(canModify ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        modify.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.freezing_details_modify:
                // FreezingActivity 的 typeone 0 即修改已有的退款申请
                Intent intent = new Intent(this, FreezingActivity.class);
                intent.putExtra("typeone", 0);
                intent.putExtra("orderid", order.getOrderid());
                intent.putExtra("money", order.getPaycost());
                intent.putExtra("modify", "修改退款申请");
                intent.putExtra("because", order.getRefund_title());
                intent.putExtra("price", order.getRefund_price());
                intent.putExtra("content", order.getRefund_description());
                startActivity(intent);
                // Closes this screen, so leaving the edit screen returns to the one before instead
                // of these old details.
                finish();
                break;
        }
    }
}
