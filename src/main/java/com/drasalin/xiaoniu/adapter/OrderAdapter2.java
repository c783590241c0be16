/*
 * Renders one row per order in a list, choosing the action buttons from the adapter's screen type
 * and the row's displayed state text. Each bind fills the shop, state, price and freight, shows
 * the goods either as a vertical list or a horizontal strip, and then sets the labels, visibility
 * and click handlers of the two action buttons (pay and close_business). Clicks either open
 * another screen with the order as extras or send a status change, rebuy or cancel request through
 * RequestUtil, which reports back through the callback methods. After a status change succeeds,
 * the adapter asks the hosting context, through Refreshadapter, to refresh the row whose index is
 * stored in posion.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderGoods;
import com.drasalin.xiaoniu.model.OrderProduct;
import com.drasalin.xiaoniu.ui.activity.AllOrderActivity;
import com.drasalin.xiaoniu.ui.activity.FreezingActivity;
import com.drasalin.xiaoniu.ui.activity.FreezingDetailsActivity;
import com.drasalin.xiaoniu.ui.activity.OrderCommentActivity;
import com.drasalin.xiaoniu.ui.activity.OrderDetailsActivitiy;
import com.drasalin.xiaoniu.ui.activity.OrderSeachActivity;
import com.drasalin.xiaoniu.ui.activity.PayMentActivity;
import com.drasalin.xiaoniu.ui.activity.ShoppingCartActivity;
import com.drasalin.xiaoniu.ui.activity.seller.OrderListingActivity;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.DateTest;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.SelectPicPopupWindow;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the callback target for both order status changes
 * (onModifierOrderSuccess/onModifierOrderFairsure) and rebuy requests
 * (onAgain_buySuccess/onAgain_buyFairsure), so each request is sent with OrderAdapter2.this as its
 * listener.
 */
public class OrderAdapter2 extends BaseAdapter implements
        RequestUtil.getModifierOrder, RequestUtil.getAgain_buy {
    /**
     * Never null after setData runs, because setData swaps a null argument for an empty list;
     * getView indexes into it by row position.
     */
    private List<AllOrder> orderList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Screen type that picks the button set in getView; the values handled run from 1 to 22, and
     * any other value leaves both buttons visible with their previous label and listener.
     */
    private int type;
    private RequestUtil requestUtil;
    /**
     * Selects which activity the constructor casts the context to: 0 means AllOrderActivity, 2
     * means OrderSeachActivity, and any other value casts to neither.
     */
    private int x;
    /**
     * Hosting context seen through Refreshadapter; onModifierOrderSuccess calls it with posion
     * after the server accepts a status change.
     */
    private Refreshadapter refresh;
    /**
     * Reassigned on every getView to the current row's pay button, so it points at the row that
     * was bound most recently, not at any one row.
     */
    private TextView pay;
    private TextView close_business;
    private ImageView trade_success_img;
    /**
     * Row index used by onModifierOrderSuccess to pick the row to refresh. getView writes it on
     * every bind, and click handlers write it again just before sending a request, so the value
     * read in the callback is whichever write came last.
     */
    private int posion;
    private AllOrderActivity activity;
    private OrderListingActivity activity2;
    private PopupWindow popupWindow;
    private PwAdapter adapter;
    private SelectPicPopupWindow menuWindow;
    private OrderSeachActivity activity3;

    /**
     * The context must implement Refreshadapter, or the cast on the refresh line throws
     * ClassCastException. When x is 0 or 2 it must also be the matching activity class.
     */
    public OrderAdapter2(Context context, List<AllOrder> orderList,
                         int type, int x) {
        this.inflater = LayoutInflater.from(context);
        this.x = x;
        this.context = context;
        setData(orderList, type);
        refresh = (Refreshadapter) context;
        if (x == 0) {
            activity = (AllOrderActivity) context;
        } else if (x == 2) {
            activity3 = (OrderSeachActivity) context;
        }
    }

    /**
     * Replaces the data and the screen type together and redraws the list. A null list becomes an
     * empty one, so getCount returns 0 instead of throwing.
     */
    public void setData(List<AllOrder> allOrderList, int type) {
        if (allOrderList == null) {
            allOrderList = new ArrayList<AllOrder>();
        }
        this.type = type;
        this.orderList = allOrderList;
        // Needed after the type changes as well, because every row's buttons depend on type and
        // only a redraw rebinds them.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row index as the id, so ids are not stable when the list contents change.
        return position;
    }

    /**
     * Binds one order row. The steps run in this order: find views, fill the text fields, choose
     * how goods are shown, reset the buttons, apply the type-specific buttons, set the goods click
     * handler, and finally set the order number and goods count. The last two steps run after the
     * type branches, so they override any visibility the branches set on ll_buyer_orderid.
     */
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        Log.i("qaztr", "position:" + position);
        ViewHolder holder = null;
        // The holder is reused with recycled views, but every view is still looked up again below
        // on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_all_order, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 产品列表
        holder.order_goods = (ShowAllItemListView) convertView.findViewById(R.id.order_goods_list);
        // A new goodsAdapter is built on each bind from this order's goods, so the inner list
        // always matches the current position even when the row view is recycled.
        holder.order_goods.setAdapter(new goodsAdapter(orderList.get(position).getOrdergoods()));
        holder.order_shops = (TextView) convertView.findViewById(R.id.shops);
        holder.order_goods_type_count = (TextView) convertView.findViewById(R.id.order_goods_type_count);
        holder.order_goods_state = (TextView) convertView.findViewById(R.id.order_goods_state);
        holder.order_goods_all_price = (TextView) convertView.findViewById(R.id.order_goods_all_price);
        holder.order_goods_carriage = (TextView) convertView.findViewById(R.id.order_goods_carriage);
        holder.orderID = (TextView) convertView.findViewById(R.id.orderID);
        holder.ll_buyer_orderid = (LinearLayout) convertView.findViewById(R.id.buyer_orderId);
        holder.ll_shops_name = (LinearLayout) convertView.findViewById(R.id.ll_shops_name);
        holder.seller_order_time = (TextView) convertView.findViewById(R.id.seller_order_time);
        holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
        holder.iv_12 = (ImageView) convertView.findViewById(R.id.iv_12);
        // Like pay and close_business, this is a field reassigned for each bind rather than a
        // holder member.
        trade_success_img = (ImageView) convertView.findViewById(R.id.trade_success_img);
        holder.order_recycler = (RecyclerView) convertView.findViewById(R.id.order_recycler);
        pay = (TextView) convertView.findViewById(R.id.order_goods_pay_btn);
        close_business = (TextView) convertView.findViewById(R.id.order_goods_close_business);
        holder.order_shops.setText(orderList.get(position).getShop().getShopname());
        // The state text comes from DateTest.StringOrder applied to the workflow state and
        // Constants.IS_SELLER. Later branches compare this displayed text, not the raw workflow
        // state, to decide which buttons to show.
        String state = DateTest.StringOrder(orderList.get(position).getWorkflow_state(), Constants.IS_SELLER);
        holder.order_goods_state.setText(state);
        // Shows the total with two decimals, for example a paycost of "25" becomes "25.00" and
        // "8.126" becomes "8.13". paycost must be a parseable number, or parseDouble throws
        // NumberFormatException.
        String allPrice = String.format("%.2f", Double.parseDouble(orderList.get(position).getPaycost()));
        holder.order_goods_all_price.setText(allPrice);
        // Shows the freight value as it is stored, inside the fixed label text.
        holder.order_goods_carriage.setText("(含运费 ¥" + orderList.get(position).getFright() + ")");
        // A fresh RequestUtil is created on each bind and kept in the field. Click handlers and
        // mHandler use whichever instance is in the field when they run.
        requestUtil = new RequestUtil(context);
        // Sets posion to the row being bound, before any click overwrites it with the clicked row.
        posion = position;
        // captured by the click listeners below
        final ViewHolder finalHolder = holder;
        // When an order has more than one goods entry, the goods are shown as a horizontal
        // RecyclerView strip instead of the list. With exactly one entry, the list is used. With
        // zero entries neither branch runs, but the full-reduction check further down reads entry
        // 0.
        if(orderList.get(position).getOrdergoods().size() > 1){
            holder.order_goods.setVisibility(View.GONE);
            holder.order_recycler.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.order_recycler.setLayoutManager(linearLayoutManager);
            CommentWaitAdapter commentWaitAdapter = new CommentWaitAdapter(context, orderList.get(position).getOrdergoods());
            holder.order_recycler.setAdapter(commentWaitAdapter);
            // Tapping any item in the strip opens the order details for the whole order, not for
            // the tapped item; p is ignored.
            commentWaitAdapter.setOnItemClickListener(new CommentWaitAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                    Intent intent = new Intent(context, OrderDetailsActivitiy.class);
                    intent.putExtra("type", type);
                    intent.putExtra("订单详情", (Serializable) orderList.get(position));
                    context.startActivity(intent);
                }
            });
        }else if (orderList.get(position).getOrdergoods().size() == 1){
            holder.order_goods.setVisibility(View.VISIBLE);
            holder.order_recycler.setVisibility(View.GONE);
        }
        // Requires at least one goods entry, because entry 0 is read with no size check. When
        // entry 0 carries a full-reduction promotion, the horizontal strip is used even for a
        // single-goods order, which overrides the choice made above.
        if(orderList.get(position).getOrdergoods().get(0).getFullReduction() != null){//满减送
            holder.order_goods.setVisibility(View.GONE);
            holder.order_recycler.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.order_recycler.setLayoutManager(linearLayoutManager);
            // Builds the strip contents: first an OrderProduct copied from goods entry 0, with its
            // specification stored as the brand, followed by each gift product. For example, one
            // bought item with two gifts gives a three-item strip.
            List<OrderProduct> list = new ArrayList<>();
            OrderProduct op = new OrderProduct();
            op.set_id( orderList.get(position).getOrdergoods().get(0).getProduct_id());
            op.setTitle( orderList.get(position).getOrdergoods().get(0).getTitle());
            op.setAvatar_url( orderList.get(position).getOrdergoods().get(0).getAvatar_url());
            op.setBrand( orderList.get(position).getOrdergoods().get(0).getSpecification());
            list.add(op);
            // Adds the product of every gift in the full-reduction gift list, in list order. Only
            // entry 0's promotion is read.
            for (int i = 0; i < orderList.get(position).getOrdergoods().get(0).getFullReduction().getGiftproduct().size(); i++) {
                list.add(orderList.get(position).getOrdergoods().get(0).getFullReduction().getGiftproduct().get(i).getProduct());
            }
            FullRuctionAdapter fullRuctionAdapter = new FullRuctionAdapter(context, list);
            holder.order_recycler.setAdapter(fullRuctionAdapter);
            fullRuctionAdapter.setOnItemClickListener(new FullRuctionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                    Intent intent = new Intent(context, OrderDetailsActivitiy.class);
                    intent.putExtra("type", type);
                    intent.putExtra("订单详情", (Serializable) orderList.get(position));
                    context.startActivity(intent);
                }
            });
        }else if (orderList.get(position).getOrdergoods().size() == 1){
            holder.order_goods.setVisibility(View.VISIBLE);
            holder.order_recycler.setVisibility(View.GONE);
        }
        // Resets both buttons and the success badge on every bind, because rows are recycled and
        // the type branches below only hide or show what they need. Text colour, background and
        // listeners are not reset here.
        close_business.setVisibility(View.VISIBLE);
        pay.setVisibility(View.VISIBLE);
        trade_success_img.setVisibility(View.GONE);
        // Type 2: what is shown depends on the pay mode. For online payment (not 货到付款), a 配送完成 row
        // gets a confirm-receipt button and a refund button, and any other state gets only a
        // refund button. For 货到付款 or a null pay mode, only a 配送完成 row gets the confirm-receipt
        // button.
        if (type == 2) {
            if (orderList.get(position).getPaymode() != null && !orderList.get(position).getPaymode().equals("货到付款")) {
                // Compares the displayed state text that was set a few lines above, not the raw
                // workflow state.
                if (holder.order_goods_state.getText().equals("配送完成")) {
                    pay.setText("确认收货");
                    pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            MyLog.d("info", orderList.get(position).getOrderid());
                            posion = position;
                            // Sends the ordercomplete change for this order id. The result comes
                            // back through onModifierOrderSuccess or onModifierOrderFairsure on
                            // this adapter.
                            requestUtil
                                    .sendModifierOrder(
                                            "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                            orderList.get(position).getOrderid(),
                                            "ordercomplete");// 确认收货
                        }
                    });
                    close_business.setVisibility(View.VISIBLE);
                    close_business.setText("申请退款");
                    // Sets the refund button's background to the light grey given in the code.
                    // This colour is not reset on rebind, so it stays on the recycled view.
                    close_business.setBackgroundColor(Color
                            .parseColor("#F4F5F5"));
                    close_business.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MyLog.d("info", "状态=="
                                    + orderList.get(position).getWorkflow_state());
                            // Blocks a second refund request: if the workflow state is any of the
                            // four canceling_ states, only a toast is shown; otherwise the refund
                            // screen opens. The same four-state check guards every refund button
                            // in this adapter.
                            if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                                ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                            } else {
                                // Opens the refund screen with typeone 1, the order id, and the
                                // paycost string as money. Every refund button in this adapter
                                // passes the same three extras.
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("typeone", 1);
                                intent.putExtra("orderid", orderList.get(position)
                                        .getOrderid());
                                intent.putExtra("money", orderList.get(position)
                                        .getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });

                } else {
                    // For a paid order that is not yet delivered, the refund action moves onto the
                    // pay button and close_business is hidden.
                    close_business.setVisibility(View.GONE);
                    close_business.setVisibility(View.GONE);
                    pay.setVisibility(View.VISIBLE);
                    pay.setText("申请退款");
                    pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MyLog.d("info", "状态=="
                                    + orderList.get(position).getWorkflow_state());
                            if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                                ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                            } else {
                                Intent intent = new Intent(context, FreezingActivity.class);
                                intent.putExtra("typeone", 1);
                                intent.putExtra("orderid", orderList.get(position)
                                        .getOrderid());
                                intent.putExtra("money", orderList.get(position)
                                        .getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }else{
                // For 货到付款 or a null pay mode, no refund is offered, so close_business is hidden
                // and pay is shown only for confirming receipt.
                close_business.setVisibility(View.GONE);
                if (holder.order_goods_state.getText().equals("配送完成")) {
                    pay.setText("确认收货");
                    pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            MyLog.d("info", orderList.get(position).getOrderid());
                            posion = position;

                            requestUtil
                                    .sendModifierOrder(
                                            "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                            orderList.get(position).getOrderid(),
                                            "ordercomplete");// 确认收货
                        }
                    });
                } else {
                    pay.setVisibility(View.GONE);
                }
            }
        } else if (type == 1) {
            // Type 1: the row gets a 付款 button that opens payment and a 取消订单 button that asks for
            // confirmation before cancelling.
            pay.setText("付款");
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, PayMentActivity.class);
                    intent.putExtra("id", orderList.get(position).getOrderid());
                    // Rounds paycost to two decimals with Locale.US, so the decimal separator is
                    // always a dot, then parses it back to a double for the totalcost extra. For
                    // example, "8.126" gives the text "8.13" and the value 8.13.
                    String returnPrices = String.format(Locale.US, "%.2f", Double.parseDouble(orderList.get(position).getPaycost()));
                    double totalcost = Double.parseDouble(returnPrices);
                    intent.putExtra("totalcost", totalcost);
                    intent.putExtra("ordertype", "one");
                    context.startActivity(intent);
                }
            });
            close_business.setText("取消订单");
            close_business.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    posion = position;
                    // Hands the order id, mHandler and the code 0 to the confirmation dialog. Case
                    // 0 in mHandler reads msg.obj as the order id and sends the cancelled change,
                    // so the dialog and the handler must agree on that code.
                    DiaLogUtil.orderDialog(
                            context,
                            "取消订单后,本单享有的优惠可能一并取消,是否继续.",
                            orderList.get(position).getOrderid(), mHandler,
                            0);
                }
            });
        } else if (type == 3) {
            // 买家待评价
            trade_success_img.setVisibility(View.GONE);
            // Type 3: only the pay button is used, labelled 评价 in white text. It opens
            // OrderCommentActivity with no extras, so no order is passed.
            close_business.setVisibility(View.GONE);
            pay.setText("评价");
            pay.setTextColor(Color.WHITE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    context.startActivity(new Intent(context,
                            OrderCommentActivity.class));
                }
            });
        } else if (type == 4 || type == 5) {
            // Types 4 and 5: pay mode must be non-null here, because equals is called on it
            // directly. A 货到付款 order gets no buttons; any other order gets a white-text refund
            // button behind the canceling_ guard.
            if (orderList.get(position).getPaymode().equals("货到付款")) {
                close_business.setVisibility(View.GONE);
                pay.setVisibility(View.GONE);
            } else {
                close_business.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                pay.setText("申请退款");
                pay.setTextColor(Color.WHITE);
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                            ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                        } else {
                            Intent intent = new Intent(context, FreezingActivity.class);
                            intent.putExtra("typeone", 1);
                            intent.putExtra("orderid", orderList.get(position)
                                    .getOrderid());
                            intent.putExtra("money", orderList.get(position)
                                    .getPaycost());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (type == 6) {
            // Type 6: confirm receipt is always offered, whatever the displayed state.
            pay.setText("确认收货");
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MyLog.d("info", orderList.get(position).getOrderid());
                    posion = position;
                    requestUtil.sendModifierOrder(
                            "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                            orderList.get(position).getOrderid(),
                            "ordercomplete");// 确认收货
                }
            });
            // The refund button is added beside confirm receipt only for orders that are not 货到付款.
            // Pay mode must be non-null here.
            if (orderList.get(position).getPaymode().equals("货到付款")) {
                close_business.setVisibility(View.GONE);
            } else {
                close_business.setVisibility(View.VISIBLE);
                close_business.setText("申请退款");
                close_business.setBackgroundColor(Color
                        .parseColor("#F4F5F5"));
                close_business.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                            ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                        } else {
                            Intent intent = new Intent(context,
                                    FreezingActivity.class);
                            intent.putExtra("typeone", 1);
                            intent.putExtra("orderid", orderList.get(
                                    position).getOrderid());
                            intent.putExtra("money", orderList.get(
                                    position).getPaycost());
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (type == 7) {
            // Type 7: the buttons are chosen from the displayed state text. 待付款 gets pay and
            // cancel, 配送完成 gets confirm receipt with an optional refund, 待评价 gets no buttons, 已完成
            // gets rebuy and refund handling, and any other state gets a refund button unless the
            // pay mode is null or 货到付款.
            if (holder.order_goods_state.getText().equals("待付款")) {
                pay.setText("付款");
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                PayMentActivity.class);
                        intent.putExtra("id", orderList.get(position)
                                .getOrderid());
                        String returnPrice = String.format(Locale.US, "%.2f", Double
                                .parseDouble(orderList.get(position)
                                        .getPaycost()));
                        double totalcost = Double.parseDouble(returnPrice);
                        intent.putExtra("totalcost", totalcost);
                        intent.putExtra("ordertype", "one");
                        context.startActivity(intent);
                    }
                });
                close_business.setText("取消订单");
                close_business.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        DiaLogUtil.orderDialog(
                                context,
                                "取消订单后,本单享有的优惠可能一并取消,是否继续.",
                                orderList.get(position).getOrderid(),
                                mHandler, 0);
                    }
                });
            } else if (holder.order_goods_state.getText().equals("配送完成")) {
                // Same ordercomplete request as the other confirm-receipt buttons. The log line
                // prints posion after it is set to this row.
                pay.setText("确认收货");
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        posion = position;
                        MyLog.d("info", "remove==7==orderadapter2>" + posion);
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "ordercomplete");// 确认收货
                    }
                });
                // Pay mode must be non-null here, unlike the final else branch of type 7, which
                // checks for null first.
                if (orderList.get(position).getPaymode().equals("货到付款")) {
                    close_business.setVisibility(View.GONE);
                } else {
                    close_business.setVisibility(View.VISIBLE);
                    close_business.setText("申请退款");
                    close_business.setBackgroundColor(Color
                            .parseColor("#F4F5F5"));
                    close_business.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                                ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                            } else {
                                Intent intent = new Intent(context,
                                        FreezingActivity.class);
                                intent.putExtra("typeone", 1);
                                intent.putExtra("orderid", orderList.get(
                                        position).getOrderid());
                                intent.putExtra("money", orderList.get(
                                        position).getPaycost());
                                context.startActivity(intent);
                            }
                        }
                    });
                }

            } else if (holder.order_goods_state.getText().equals("待评价")) {
                // A 待评价 row in type 7 shows neither button; commenting is not offered from this
                // screen type.
                pay.setVisibility(View.GONE);
                close_business.setVisibility(View.GONE);

            } else if (holder.order_goods_state.getText().equals("已完成")) {
                pay.setVisibility(View.VISIBLE);
                pay.setText("再次购买");
                // Builds the rebuy body at bind time from goods entry 0 only, with quantity fixed
                // at "1". Gson serialises it as an object with a productids array holding that one
                // id and a quantity array holding "1". Other goods in the order are not included.
                List<String> strList = new ArrayList<String>();
                strList.add(orderList.get(position).getOrdergoods().get(0).getProduct_id());
                List<String> strListone = new ArrayList<String>();
                strListone.add("1");
                Map<String, List<String>> map = new HashMap<String, List<String>>();
                map.put("productids", strList);
                map.put("quantity", strListone);
                Gson gson = new Gson();
                final String json = gson.toJson(map);
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        // Sends the prebuilt JSON to the rebuy endpoint. On success,
                        // onAgain_buySuccess opens the shopping cart.
                        requestUtil.sendAgain_buy("https://www.shop.example/api/v1/carts/rebuy", OrderAdapter2.this, json);
                    }
                });
                // Refund handling takes the other button, beside the rebuy.
                close_business.setText("退款处理");
                close_business.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the refund details with the screen type, the whole order as a
                        // Serializable under the 订单详情 key, and the row index as remove. AllOrder
                        // must implement Serializable, or the cast throws.
                        Intent intent = new Intent(context, FreezingDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("订单详情", (Serializable) orderList.get(position));
                        intent.putExtra("remove", position);
                        context.startActivity(intent);
                    }
                });
                close_business.setVisibility(View.VISIBLE);

            } else {
                // The null check comes first, so a null pay mode is treated like 货到付款 and both
                // buttons are hidden.
                if (orderList.get(position).getPaymode()==null ||orderList.get(position).getPaymode().equals("货到付款")) {
                    close_business.setVisibility(View.GONE);
                    pay.setVisibility(View.GONE);
                } else {
                    close_business.setVisibility(View.GONE);
                    pay.setVisibility(View.VISIBLE);
                    pay.setText("申请退款");
                    pay.setTextColor(Color.WHITE);
                    pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (orderList.get(position).getWorkflow_state().equals("canceling_paid")||orderList.get(position).getWorkflow_state().equals("canceling_undistribution")||orderList.get(position).getWorkflow_state().equals("canceling_distribution")||orderList.get(position).getWorkflow_state().equals("canceling_receive")) {

                                ToastUtil.show("您已经取消申请退款,不能够再次申请退款.");
                            } else {
                                Intent intent = new Intent(context,
                                        FreezingActivity.class);
                                intent.putExtra("typeone", 1);
                                intent.putExtra("orderid", orderList.get(
                                        position).getOrderid());
                                intent.putExtra("money", orderList.get(
                                        position).getPaycost());

                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        } else if (type == 8) {
            // Type 8: shows the success badge, a 评价晒单 button that opens OrderCommentActivity with
            // no extras, and a rebuy button on close_business.
            trade_success_img.setVisibility(View.VISIBLE);
            pay.setVisibility(View.VISIBLE);
            close_business.setVisibility(View.VISIBLE);
            pay.setText("评价晒单");
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,
                            OrderCommentActivity.class));
                }
            });
            // The rebuy body is built the same way as in type 7's 已完成 branch: the first goods
            // entry's product id with quantity "1".
            close_business.setText("再次购买");
            List<String> strList = new ArrayList<String>();
            strList.add(orderList.get(position).getOrdergoods().get(0).getProduct_id());
            List<String> strListone = new ArrayList<String>();
            strListone.add("1");
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            map.put("productids", strList);
            map.put("quantity", strListone);
            Gson gson = new Gson();
            final String json = gson.toJson(map);
            close_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posion = position;
                    MyLog.d("info", "buy=============" + json);
                    requestUtil.sendAgain_buy("https://www.shop.example/api/v1/carts/rebuy", OrderAdapter2.this, json);
                }
            });
        } else if (type == 9) {
            // Type 9: no actions; both buttons are hidden.
            pay.setVisibility(View.GONE);
            close_business.setVisibility(View.GONE);
        } else if (type == 10) {
            // Type 10: a single pay button. 客诉中, 已判决 and 退款完成 rows get 查看详情 and pass int 0; any
            // other state gets 退款处理 and passes int 1. Both also pass the displayed state as
            // BRefuse.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.VISIBLE);
            if (holder.order_goods_state.getText().equals("客诉中")
                    || holder.order_goods_state.getText().equals("已判决")
                    || holder.order_goods_state.getText().equals("退款完成")) {
                pay.setText("查看详情");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FreezingDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("订单详情", (Serializable) orderList.get(position));
                        intent.putExtra("int", 0);
                        // finalHolder is captured so that the click reads the state text from this
                        // row's holder when tapped. If the view is recycled before the tap, the
                        // text is whatever the last bind set.
                        intent.putExtra("BRefuse", finalHolder.order_goods_state.getText());
                        context.startActivity(intent);
                    }
                });

            } else {
                pay.setText("退款处理");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FreezingDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("订单详情", (Serializable) orderList.get(position));
                        intent.putExtra("int", 1);
                        intent.putExtra("BRefuse", finalHolder.order_goods_state.getText());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (type == 11) {
            // Type 11: the row is shown with buyer details, with consignee in shop_name and
            // telephone in the shop field, the icon hidden, and no buttons.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
            holder.shop_name.setVisibility(View.VISIBLE);
            holder.iv_12.setVisibility(View.GONE);
            holder.shop_name.setText(orderList.get(position).getConsignee());
            holder.order_shops.setText(orderList.get(position).getTelephone());
            holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
        } else if (type == 12) {
            // Type 12: the same buyer-detail layout, plus a 接单 button that sends the receiveorder
            // change.
            close_business.setVisibility(View.GONE);
            holder.shop_name.setVisibility(View.VISIBLE);
            holder.iv_12.setVisibility(View.GONE);
            holder.shop_name.setText(orderList.get(position).getConsignee());
            holder.order_shops.setText(orderList.get(position).getTelephone());
            pay.setText("接单");
            holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    posion = position;
                    requestUtil.sendModifierOrder(
                            "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                            orderList.get(position).getOrderid(), "receiveorder");// 接单
                }
            });
        } else if (type == 13) {
            // Type 13: buyer-detail layout with one delivery action chosen by the displayed state.
            // 待配送 sends distribution, 配送中 sends distributioncompleted, and every other state hides
            // pay.
            close_business.setVisibility(View.GONE);
            holder.shop_name.setVisibility(View.VISIBLE);
            holder.iv_12.setVisibility(View.GONE);
            holder.shop_name.setText(orderList.get(position).getConsignee());
            holder.order_shops.setText(orderList.get(position).getTelephone());
            if (holder.order_goods_state.getText().equals("待配送")) {
                pay.setText("配送");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        MyLog.d("info", "配送" + posion);
                        Log.i("qaztr", "OrderAdapter_type=13_orderid:" + position);
                        // After success, onModifierOrderSuccess toasts and asks the host to
                        // refresh posion, which this click has just set to its own row.
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "distribution");// 点击配送状态改变
                    }
                });
            } else if (holder.order_goods_state.getText().equals("配送中")) {
                pay.setText("配送完成");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        MyLog.d("info", "配送中" + posion);
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "distributioncompleted");// 点击配送完成状态改变
                    }
                });

            } else if (holder.order_goods_state.getText().equals("配送完成")) {
                pay.setVisibility(View.GONE);

            } else {
                pay.setVisibility(View.GONE);
            }
            // Makes the order-id strip visible, but the order-number check after the type branches
            // can hide it again when orderno is empty.
            holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
        } else if (type == 14) {
            // Type 14: same split as type 10 between 查看详情 with int 0 and 退款处理 with int 1, but no
            // BRefuse extra is passed.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.VISIBLE);
            if (holder.order_goods_state.getText().equals("客诉中")
                    || holder.order_goods_state.getText().equals("已判决")
                    || holder.order_goods_state.getText().equals("退款完成")) {
                pay.setText("查看详情");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FreezingDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("订单详情", (Serializable) orderList.get(position));
                        intent.putExtra("int", 0);
                        context.startActivity(intent);
                    }
                });

            } else {
                pay.setText("退款处理");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FreezingDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("订单详情", (Serializable) orderList.get(position));
                        intent.putExtra("int", 1);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (type == 15) {
            // Type 15: the buyer-detail layout with the full action sequence in one screen. 待接单
            // sends receiveorder, 待配送 sends distribution, 配送中 sends distributioncompleted, and any
            // other state hides pay.
            close_business.setVisibility(View.GONE);
            holder.shop_name.setVisibility(View.VISIBLE);
            holder.iv_12.setVisibility(View.GONE);
            holder.shop_name.setText(orderList.get(position).getConsignee());
            holder.order_shops.setText(orderList.get(position).getTelephone());
            if (holder.order_goods_state.getText().equals("待配送")) {
                pay.setText("配送");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        Log.i("qaztr", "OrderAdapter_type=15_orderid:" + position);
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "distribution");// 点击配送状态改变
                    }
                });
            } else if (holder.order_goods_state.getText().equals("配送中")) {
                pay.setText("配送完成");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "distributioncompleted");// 点击配送完成状态改变
                    }
                });
            } else if (holder.order_goods_state.getText().equals("待接单")) {
                pay.setText("接单");
                holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posion = position;
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "receiveorder");// 点击接单状态改变
                    }
                });

            } else {
                pay.setVisibility(View.GONE);
            }

        } else if (type == 16) {// 待配送
            // Type 16: only pay is shown, and it is labelled 配送 only when the displayed state is
            // 待配送.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.VISIBLE);
            if (holder.order_goods_state.getText().equals("待配送")) {
                pay.setText("配送");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        Log.i("qaztr", "OrderAdapter_type=16_orderid:" + position);

                    }
                });
            }

        } else if (type == 17) {
            // Type 17: pay is labelled 配送完成 and sends distributioncompleted only for rows whose
            // displayed state is 配送中.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.VISIBLE);
            if (holder.order_goods_state.getText().equals("配送中")) {
                pay.setText("配送完成");
                pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        posion = position;
                        requestUtil.sendModifierOrder(
                                "https://www.shop.example/api/v1/orders/", OrderAdapter2.this,
                                orderList.get(position).getOrderid(),
                                "distributioncompleted");// 点击配送完成状态改变
                    }
                });
            }
        } else if (type == 18) {
            // Type 18: no actions; both buttons are hidden.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
        } else if (type == 19) { // 取消订单
            // Type 19: the pay button becomes the cancel action, using the same confirmation
            // dialog and mHandler path as the type 1 cancel.
            close_business.setVisibility(View.GONE);
            pay.setText("取消订单");
            holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    posion = position;
                    DiaLogUtil.orderDialog(
                            context,
                            "取消订单后,本单享有的优惠可能一并取消,是否继续.",
                            orderList.get(position).getOrderid(),
                            mHandler, 0);
                }
            });
        } else if (type == 20) {

            // Types 20, 21 and 22 all hide both buttons.
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);

        } else if (type == 21) {

            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
        } else if (type == 22) {
            close_business.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);

        }

        // Tapping a goods row in the vertical list opens order details with the type, the order,
        // and the row index as remove. position1 is the goods index and is not used.
        holder.order_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, OrderDetailsActivitiy.class);
                intent.putExtra("type", type);
                intent.putExtra("订单详情", (Serializable) orderList.get(position));
                intent.putExtra("remove", position);
                context.startActivity(intent);
            }
        });
        // Runs after the type branches, so it decides the final visibility of ll_buyer_orderid: an
        // empty or null orderno hides it even where a type branch showed it.
        if (orderList.get(position).getOrderno() != null
                && !orderList.get(position).getOrderno().equals("")) {
            holder.ll_buyer_orderid.setVisibility(View.VISIBLE);
            holder.orderID.setVisibility(View.VISIBLE);
            holder.orderID.setText(orderList.get(position).getOrderno());
        } else {
            holder.ll_buyer_orderid.setVisibility(View.GONE);
            holder.orderID.setVisibility(View.GONE);
        }
        String types = "";
        if (orderList != null && orderList.size() > 0) {
            // Shows the number of goods entries as text, for example three entries give "3".
            int i = orderList.get(position).getOrdergoods().size();
            types = i + "";

            holder.order_goods_type_count.setText(types);
        } else {
            holder.order_goods_type_count.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Inner adapter for the vertical goods list of one order. It uses the outer adapter's inflater
     * and context.
     */
    class goodsAdapter extends BaseAdapter {

        private List<OrderGoods> orderGoodsList = new ArrayList<>();

        /**
         * A null goods list becomes an empty one, so the list shows no rows instead of throwing.
         */
        public goodsAdapter(List<OrderGoods> goods_list) {
            if (goods_list == null) {
                goods_list = new ArrayList<>();
            }
            this.orderGoodsList = goods_list;
        }

        @Override
        public int getCount() {
            return orderGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderGoodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one goods row: quantity, price, title, specification and image, all taken from the
         * goods entry at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 viewHolder1= null;
            if (convertView == null){
                viewHolder1 = new ViewHolder1();
                convertView = inflater.inflate(R.layout.item_order_goods, null);
                convertView.setTag(viewHolder1);
            }else{
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
            // As in the outer adapter, views are looked up again on every bind even when the
            // holder is reused.
            viewHolder1.order_goods_img = (ImageView) convertView.findViewById(R.id.goods_order_img);
            viewHolder1.order_goods_count = (TextView) convertView.findViewById(R.id.goods_order_count);
            viewHolder1.order_goods_price = (TextView) convertView.findViewById(R.id.goods_order_price);
            viewHolder1.order_goods_title = (TextView) convertView.findViewById(R.id.goods_order_title);
            viewHolder1.order_goods_specifications = (TextView) convertView.findViewById(R.id.goods_order_specifications);

            viewHolder1.order_goods_count.setText(orderGoodsList.get(position).getQuantity());
            viewHolder1.order_goods_price.setText(orderGoodsList.get(position).getPrice());
            viewHolder1.order_goods_title.setText(orderGoodsList.get(position).getTitle());
            viewHolder1.order_goods_specifications.setText(orderGoodsList.get(position).getSpecification());
            // A new ImageDisplayer is created for each bind to load the goods image into this
            // row's image view.
            new ImageDisplayer(context).showImg(orderGoodsList.get(position).getAvatar_url(),viewHolder1.order_goods_img);
            return convertView;
        }

        class ViewHolder1 {
            ImageView order_goods_img;
            TextView order_goods_title;
            TextView order_goods_price;
            TextView order_goods_count;
            TextView order_goods_specifications;
        }
    }

    /**
     * Holds the row views for reuse. The pay button, close_business and the success badge are kept
     * in adapter fields instead.
     */
    class ViewHolder {
        ShowAllItemListView order_goods;
        RecyclerView order_recycler;
        TextView order_shops;
        TextView order_goods_type_count;
        TextView order_goods_state;
        TextView order_goods_all_price;
        TextView order_goods_carriage;
        TextView orderID;
        TextView seller_order_time;
        TextView shop_name;
        LinearLayout ll_buyer_orderid;
        LinearLayout ll_shops_name;
        ImageView iv_12;
    }

    /**
     * Called by RequestUtil after any status change sent with this adapter as listener: confirm
     * receipt, accept order, the delivery steps, or cancel.
     */
    @Override
    public void onModifierOrderSuccess(String msg) {
        ToastUtil.show("操作成功");
        // Refreshes the row stored in posion. Because getView also writes posion on every bind, a
        // bind between the click and the response changes which index is passed to the host.
        refresh.refresh(posion);
    }

    @Override
    public void onModifierOrderFairsure(String msg) {
        ToastUtil.show("操作失败");
    }

    /**
     * Implemented by the hosting context, which the constructor casts to this type. refresh
     * receives the row index of the order whose status changed.
     */
    public interface Refreshadapter {
        void refresh(int position);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the adapter. It receives the cancel confirmation from DiaLogUtil.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 0 is handled. It treats msg.obj as the order id and sends the cancelled
            // change, so msg.obj must be non-null.
            switch (msg.what) {
                case 0:
                    MyLog.d("info", "修改状态" + msg.obj.toString());
                    // onModifierOrderSuccess refreshes the row once the server has cancelled it.
                    requestUtil.sendModifierOrder("https://www.shop.example/api/v1/orders/", OrderAdapter2.this, msg.obj.toString(), "cancelled");
                    break;
            }
        }

    };

    /**
     * The rebuy response body is only logged; the cart screen is opened with no extras.
     */
    @Override
    public void onAgain_buySuccess(String msg) {
        MyLog.d("info", "再次购买成功" + msg);
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAgain_buyFairsure(String msg) {
        ToastUtil.show("再次购买失败");
    }
}
