/*
 * Binds each cart line to a row that shows the product, a price chosen by quantity tier and
 * quantity controls. Quantity changes and deletions go through RequestUtil, with this adapter as
 * the listener for the results. Plus, minus and the quantity popup change the model first and then
 * send the request; being offline, the failure callback and an unsuccessful reply each undo that
 * change and redraw the list. temQty is shared between the popup path and those handlers.
 * Successful quantity changes, deletions and selection toggles are reported to the
 * SettlementListener, which must be set before any row is used because it is called without a null
 * check.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.ui.activity.GoodDetailActivity;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车列表
 */
public class ShoppingCartList2Adapter extends BaseAdapter implements RequestUtil.OnChangeQYListener, RequestUtil.OnCIDeleteListener {
    private final String TAG = getClass().getSimpleName();
    private List<ShoppingCartModel2> shopList2;
    private Context context;
    private RequestUtil requestUtil;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    private int deletePosition = 0;
    /**
     * Quantity before the most recent popup edit. It is set only in the popup callback and read
     * when an isChange request is rolled back or added into the cart total.
     */
    private int temQty = 1;
    private ImageDisplayer displayer;

    /**
     * Replaces the backing list without calling notifyDataSetChanged. It must be set before the
     * list asks for getCount, which calls size on it.
     */
    public void setShopList2(List<ShoppingCartModel2> shopList2) {
        this.shopList2 = shopList2;
    }

    /**
     * One image loader is created per adapter and shared by every row.
     */
    public ShoppingCartList2Adapter(Context context) {
        this.context = context;
        displayer = new ImageDisplayer(this.context);
    }


    @Override
    public int getCount() {
        return shopList2.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingCartModel2 model2 = shopList2.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_list2, null);
            holder.goodCheck = (ImageView) convertView.findViewById(R.id.shop_list2_good_circle);
            holder.goodImg = (ImageView) convertView.findViewById(R.id.shop_list2_good_img);
            holder.goodCount = (TextView) convertView.findViewById(R.id.shop_list2_good_count);
            holder.goodName = (TextView) convertView.findViewById(R.id.shop_list2_good_name);
            holder.goodSize = (TextView) convertView.findViewById(R.id.shop_list2_good_size);
            holder.goodPrice = (TextView) convertView.findViewById(R.id.shop_list2_good_price);
            holder.goodType = (TextView) convertView.findViewById(R.id.shop_list2_good_type);
            holder.goodCount2 = (TextView) convertView.findViewById(R.id.shop_list2_good_count2);
            holder.goodWidget = (LinearLayout) convertView.findViewById(R.id.shop_list2_good_add_widget);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.shop_list2_good_bttom);
            holder.goodLayout = (LinearLayout) convertView.findViewById(R.id.shopping_cart_good_layout);
            holder.goodTrash = (ImageView) convertView.findViewById(R.id.shop_list2_good_trash);
            holder.addTv = (TextView) convertView.findViewById(R.id.shopping_cart_add_tv);
            holder.cutTv = (TextView) convertView.findViewById(R.id.shopping_cart_cut_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.shopping_cart_count_tv);
            holder.giftList = (ShowAllItemListView) convertView.findViewById(R.id.shoppingcart_list2_gift_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 点击回调使用本行的 holder，而不是最后绑定的那一行
        final ViewHolder rowHolder = holder;
        // Storing the image URL in the view's tag skips a reload when a recycled row already shows
        // the same picture. The URL must be non-null because equals is called on it.
        if (!model2.getProduct().getAvatar_url().equals(holder.goodImg.getTag())) {
            displayer.showImg(model2.getProduct().getAvatar_url(), holder.goodImg);
            holder.goodImg.setTag(model2.getProduct().getAvatar_url());
        }
        holder.goodName.setText(model2.getProduct().getTitle());
        holder.goodSize.setText(model2.getProduct().getSpecification());
        holder.goodType.setText("/箱");
        holder.countTv.setText(model2.getQuantity() + "");
        holder.countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current quantity, the first price tier's minimum and the
                // stock cast to int. On confirm, the old quantity goes into temQty before the
                // model takes the new value, so a failed request can restore it.
                DiaLogUtil.showQtyChangePoup((Activity) context, rowHolder.countTv, model2.getQuantity(),
                        model2.getProduct().getPrices().get(0).getMin(), (int) model2.getProduct().getStock(),
                        new DiaLogUtil.OnQtyChangeListener() {
                            @Override
                            public void getQtyChange(String qty) {
                                temQty = shopList2.get(position).getQuantity();
                                shopList2.get(position).setQuantity(Integer.valueOf(qty));
                                qyChangeRequest(getJson(position), position, true, false, qty);
                            }
                        });
            }
        });
        holder.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus first re-enables minus, which the minus handler disables at quantity 1. It
                // then raises the quantity by one before sending, and the request handlers
                // subtract that one again if the request fails.
                if (model2.getQuantity() >= 1 && !rowHolder.cutTv.isEnabled()) {
                    rowHolder.cutTv.setEnabled(true);
                }
                model2.setQuantity(shopList2.get(position).getQuantity() + 1);
                qyChangeRequest(getJson(position), position, false, true, null);
            }
        });
        holder.cutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus sends only when the quantity is above 1, so this path never takes the
                // count below 1. At 1, minus disables itself until plus is pressed.
                if (model2.getQuantity() > 1) {
                    rowHolder.cutTv.setEnabled(true);
                    model2.setQuantity(shopList2.get(position).getQuantity() - 1);
                    qyChangeRequest(getJson(position), position, false, false, null);
                } else {
                    rowHolder.cutTv.setEnabled(false);
                }
            }
        });
        // Up to three price tiers are copied into parallel arrays. Unused slots keep count 0,
        // which is how the checks below tell how many tiers exist.
        Double[] prices = new Double[3];
        int[] counts = new int[3];
        for (int i = 0; i < model2.getProduct().getPrices().size(); i++) {
            prices[i] = model2.getProduct().getPrices().get(i).getSale_price();
            counts[i] = model2.getProduct().getPrices().get(i).getMin();
            MyLog.d(TAG, prices[i] + " 《price");
            MyLog.d(TAG, counts[i] + " 《count");
        }
        MyLog.d(TAG, model2.getQuantity() + "quantity");
        // The product's own price is shown by default and stays when fewer than two tiers exist.
        holder.goodPrice.setText("￥" + model2.getProduct().getPrice());
        // With three tiers, the quantity selects the tier whose range holds it, and the chosen
        // price is also written back to the product. Example: minimums 1, 10 and 50 with prices
        // 5.0, 4.5 and 4.0, and quantity 12, fall in the 10 to 49 range, so 4.5 is shown.
        if (counts[2] != 0) {
            if (model2.getQuantity() >= counts[0] && model2.getQuantity() < counts[1]) {
                holder.goodPrice.setText("￥" + prices[0]);
                model2.getProduct().setPrice(prices[0]);
            } else if (model2.getQuantity() >= counts[1] && model2.getQuantity() < counts[2]) {
                holder.goodPrice.setText("￥" + prices[1]);
                model2.getProduct().setPrice(prices[1]);
            } else {
                holder.goodPrice.setText("￥" + prices[2]);
                model2.getProduct().setPrice(prices[2]);
            }
        } else if (counts[1] != 0) {
            if (model2.getQuantity() >= counts[0] && model2.getQuantity() < counts[1]) {
                holder.goodPrice.setText("￥" + prices[0]);
                model2.getProduct().setPrice(prices[0]);
            } else {
                holder.goodPrice.setText("￥" + prices[1]);
                model2.getProduct().setPrice(prices[1]);
            }
        }

        MyLog.e(TAG, model2.getProduct().getPrice() + "价格");
        //若为失效商品则不可点击跳转
        holder.goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this product and flags it as coming from the cart.
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("product_id", model2.getProduct().getProductid());
                intent.putExtra("isFromCart", true);
                context.startActivity(intent);
            }
        });
        // The gift list gets a new ShoppingCartGiftAdapter on every bind. It is hidden when the
        // product has no full-reduction data.
        if (model2.getProduct().getFullReduction() != null) {
            holder.giftList.setVisibility(View.VISIBLE);
            holder.giftList.setAdapter(new ShoppingCartGiftAdapter(context, model2.getProduct().getFullReduction()));
        } else {
            holder.giftList.setVisibility(View.GONE);
        }
        //商品是否失效
        if (model2.getUnderstock()) {
            // Understocked lines show the count label and trash icon, grey out their text, disable
            // selection, the detail link and all quantity controls, and display 0 as the quantity.
            holder.goodCount.setVisibility(View.VISIBLE);
            holder.goodTrash.setVisibility(View.VISIBLE);
            holder.goodLayout.setEnabled(false);
            holder.goodName.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
            holder.goodCheck.setEnabled(false);
            holder.addTv.setEnabled(false);
            holder.addTv.setTextColor(context.getResources().getColor(R.color.detail_text_black));
            holder.cutTv.setEnabled(false);

            holder.countTv.setEnabled(false);
            holder.countTv.setText("0");
            holder.goodSize.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
            holder.goodPrice.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
        } else {
            // Every attribute changed for understocked lines is restored here, because a recycled
            // view may still carry another line's disabled state. This also re-enables minus even
            // when the quantity is 1.
            holder.goodCount.setVisibility(View.GONE);
            holder.goodTrash.setVisibility(View.GONE);
            holder.goodLayout.setEnabled(true);
            holder.goodName.setTextColor(context.getResources().getColor(R.color.detail_text_black));
            holder.goodCheck.setEnabled(true);
            holder.addTv.setEnabled(true);
            holder.addTv.setTextColor(context.getResources().getColor(R.color.shop_red));
            holder.cutTv.setEnabled(true);

            holder.countTv.setEnabled(true);
            holder.countTv.setText(model2.getQuantity() + "");
            holder.goodSize.setTextColor(context.getResources().getColor(R.color.detail_text_gray));
            holder.goodPrice.setTextColor(context.getResources().getColor(R.color.shop_red));
        }
        holder.goodTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by item id. The row is not removed locally; the listener is told only
                // when the delete succeeds.
                itemDeleteRequest(model2.getItemid());
            }
        });

        // Edit mode and folding are static flags on ShoppingCartUtil read during binding, so rows
        // reflect a change only after the list redraws.
        if (ShoppingCartUtil.isEdit) {
            holder.goodPrice.setVisibility(View.GONE);
            holder.goodType.setVisibility(View.GONE);
            holder.goodWidget.setVisibility(View.GONE);
            holder.goodCount2.setVisibility(View.VISIBLE);
        } else {
            holder.goodPrice.setVisibility(View.VISIBLE);
            holder.goodType.setVisibility(View.VISIBLE);
            holder.goodWidget.setVisibility(View.VISIBLE);
            holder.goodCount2.setVisibility(View.GONE);
        }
        if (ShoppingCartUtil.isFolding) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
        //设置是否选中
        holder.goodCheck.setSelected(model2.getSelected());
        holder.goodCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is posted to mHandler with what 0 and the row position in arg1,
                // instead of changing the model here.
                Message message = new Message();
                message.arg1 = position;
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }

    /**
     * Builds the quantity-change body as a map of single-element string arrays. Example: item A1
     * with quantity 3 gives items ["A1"] and quantity ["3"]. It reads the model, so the new
     * quantity must already be set before it is called.
     */
    public String getJson(int position) {
        List<Map<String, String[]>> objects = new ArrayList<>();
        Map<String, String[]> map = new HashMap<>();
        MyLog.d(TAG, shopList2.get(position).getItemid());
        String[] strs = {shopList2.get(position).getItemid()};
        map.put("items", strs);
        String[] strs2 = {shopList2.get(position).getQuantity() + ""};
        map.put("quantity", strs2);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        MyLog.d(TAG, s);
        return s;
    }

    /**
     * With no network, nothing is sent and the quantity already set on the model is rolled back.
     * isChange marks a popup edit, and otherwise isAdd tells plus from minus.
     */
    public void qyChangeRequest(String json, final int position, Boolean isChange, Boolean isAdd, final String qty) {
        // A new RequestUtil is created for each request.
        requestUtil = new RequestUtil(context);
        if (!HttpUtils.isNetworkConnected(context)) {
            //未发送，还原为旧数量
            if (isChange) {
                shopList2.get(position).setQuantity(temQty);
            } else {
                // Reverses the single optimistic step: plus is undone with -1 and minus with +1.
                // Example: a quantity raised from 3 to 4 while offline returns to 3.
                shopList2.get(position).setQuantity(shopList2.get(position).getQuantity() + (isAdd ? -1 : 1));
            }
            notifyDataSetChanged();
            ToastUtil.show("您的网络未连接，请检查后重试");
        } else {
            String url = "http://api.shop.example/api/v1/carts/line_items/quantity";
            // The flags and the popup value travel with the request and come back unchanged in the
            // callbacks, which use them to update or restore this position.
            requestUtil.getChangeQY(url, json, this, position, isChange, isAdd, qty);
        }
    }

    @Override
    public void onChangeQYSuccess(String text, int position, Boolean isChange, Boolean isAdd, String qty) {
        MyLog.d(TAG, "加商品请求成功" + text);
        try {
            JSONObject object = new JSONObject(text);
            boolean success = object.getBoolean("success");
            if (success) {

                int i = Integer.valueOf(ShoppingCartUtil.ShoppingCartNum);
                if (isChange) {
                    shopList2.get(position).setQuantity(Integer.valueOf(qty));
                    // A popup edit moves the total by its difference. Example: total 10 and a line
                    // changed from 2 to 5 give 5 - 2 + 10 = 13.
                    ShoppingCartUtil.ShoppingCartNum = String.valueOf(Integer.valueOf(qty) - temQty + i);
                } else {
                    if (isAdd) {
                        ShoppingCartUtil.ShoppingCartNum = String.valueOf(i + 1);
                    } else {
                        ShoppingCartUtil.ShoppingCartNum = String.valueOf(i - 1);

                    }
                }
                // Passes whether this line is selected, with isDelete false.
                settlListener.settlement(shopList2.get(position).getSelected(), false);
            } else {
                //失败还原为旧数量
                if (isChange) {
                    shopList2.get(position).setQuantity(temQty);
                } else {
                    if (isAdd) {
                        shopList2.get(position).setQuantity(shopList2.get(position).getQuantity() - 1);
                    } else {
                        shopList2.get(position).setQuantity(shopList2.get(position).getQuantity() + 1);

                    }
                }
                ToastUtil.show("更改失败");
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeQYFailure(String text, int position, Boolean isChange, Boolean isAdd, String qty) {
        MyLog.e(TAG, "加商品请求失败" + text);
        //失败还原为旧数量
        if (isChange) {
            shopList2.get(position).setQuantity(temQty);
        } else {
            if (isAdd) {
                shopList2.get(position).setQuantity(shopList2.get(position).getQuantity() - 1);
            } else {
                shopList2.get(position).setQuantity(shopList2.get(position).getQuantity() + 1);

            }
        }
        notifyDataSetChanged();
        ToastUtil.show("更改失败");
    }

    /**
     * Sends a JSON array holding the one item id. When offline, it only shows a toast and nothing
     * else changes.
     */
    public void itemDeleteRequest(String itemId) {
        requestUtil = new RequestUtil(context);
        if (!HttpUtils.isNetworkConnected(context)) {
            ToastUtil.show("您的网络未连接，请检查后重试");
        } else {
            String url = "http://api.shop.example/api/v1/carts/line_items";
            List<String> strings = new ArrayList<>();
            strings.add(itemId);
            Gson gson = new Gson();
            String json = gson.toJson(strings);
            MyLog.d(TAG, "删除项" + json);
            requestUtil.getCIDelete(url, json, this);
        }
    }

    @Override
    public void onCIDeleteSuccess(String text) {
        settlListener.settlement(true, true);
        ToastUtil.showRight("删除商品成功");
    }

    @Override
    public void onCIDeleteFailure(String text) {
        ToastUtil.showWrong("删除商品失败");
    }

    /**
     * Row view references, looked up once per inflated row and stored as the view's tag.
     */
    public class ViewHolder {
        ImageView goodCheck;
        ImageView sizeCheck;
        ImageView goodImg;
        TextView goodCount;
        TextView goodName;
        TextView goodSize;
        TextView goodSaleWay;
        TextView goodPrice;
        TextView goodType;
        TextView goodCount2;
        TextView goodOldPrice;
        LinearLayout goodWidget;
        LinearLayout bottomLayout;
        LinearLayout goodLayout;
        ImageView goodTrash;
        TextView addTv;
        TextView cutTv;
        TextView countTv;
        ShowAllItemListView giftList;
    }

    /**
     * Handles the selection message by flipping the line's selected flag, then scanning the whole
     * list and passing true if any line is still selected. Example: two lines with only the first
     * selected; unselecting it leaves none, so the listener gets settlement(false, false).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (shopList2.get(msg.arg1).getSelected()) {
                        shopList2.get(msg.arg1).setSelected(false);
                    } else {
                        shopList2.get(msg.arg1).setSelected(true);
                    }
                    Boolean isSet = false;
                    for (ShoppingCartModel2 model2 : shopList2) {
                        if (model2.getSelected()) {
                            isSet = true;
                            break;
                        }
                    }
                    settlListener.settlement(isSet, false);
                    break;
            }
        }
    };

    private SettlementListener settlListener;

    public void setSettlListener(SettlementListener listener) {
        settlListener = listener;
    }

    /**
     * isDelete is true only after a deletion. isSettle carries the changed line's selected state
     * after a quantity change, or whether any line is selected after a toggle.
     */
    public interface SettlementListener {
        void settlement(Boolean isSettle, Boolean isDelete);
    }
}
