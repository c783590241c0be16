/*
 * Shows the signed-in user's cart and lets them select, delete or check out line items. Clicks
 * post messages to mHandler. Its UPDATE_STATUES case flips the select-all state and recomputes the
 * footer totals, and the adapter reports per-item changes back through callBack. Loading runs
 * refreshData, which queues REF, then listRequest, then onCIListSuccess, which refills mShopList1
 * and swaps the content or empty view into the container. Edit and folding modes are static flags
 * on ShoppingCartUtil, so they outlive this instance.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShoppingCartList1Adapter;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.util.AnimUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class:购物车
 */
public class ShoppingCartActivity extends BaseActivity implements
        RequestUtil.OnCIListListener, ShoppingCartList1Adapter.sCartListener,
        RequestUtil.OnCIDeleteListener, RequestUtil.OnOrderNewListener {
    private TextView mTitleTv, mEditTv, mfoldingTv, mTotalPrice, mTotalCount,
            payTv, collectionTv, goLoginTv;
    /**
     * Of the views inflated in initView, only one at a time (connectLayout, unLoginCart, emptyCart
     * or mContent) is placed in container.
     */
    private LinearLayout allCheck, connectFailure,priceLayout;
    private ImageView allSelectedIv, mBackIv, connectIv;
    private FrameLayout container;
    private View connectLayout, unLoginCart, mContent, emptyCart;

    private TextView connectTv;

    /**
     * Holds the current select-all state. The UPDATE_STATUES handler reads it as the state before
     * the click and flips it, so code that wants everything selected sets it to false before
     * posting that message, and vice versa.
     */
    private Boolean allSelected = false;// 全选

    private XListView mListView;
    private ShoppingCartList1Adapter mAdapter1;

    /**
     * mShopList1 is the list the adapter shows; onCIListSuccess clears and refills this same
     * instance, so the adapter sees the new rows. cartList holds only the selected items handed to
     * the order screen.
     */
    private List<ShoppingCartModel1> mShopList1, cartList;
    private RequestUtil requestUtil;
    private FragmentManager fragmentManager;
    private SpUtils spUtils;
    /**
     * Message codes for mHandler; each click or reload goes through the message queue instead of
     * running inline.
     */
    protected static final int EDIT_TV_CLICK = 10;
    protected static final int REF = 7;
    protected static final int REN = 6;
    protected static final int FOLDING_CLICK = 11;
    protected static final int UPDATE_STATUES = 12;
    protected static final int REFUSH_FAILURE = 8;
    /**
     * Request map from the last checkout attempt; onOrderNewSuccess reads it again to match stock
     * replies against the quantities that were sent.
     */
    private Map<String, List<String>> orderNewMap;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REN:
                refreshData();
                break;
            case REF:
                listRequest();
                break;
            case REFUSH_FAILURE:
                mListView.stopRefresh();
                DiaLogUtil.showUnNetWorkPoup(ShoppingCartActivity.this,
                        mTitleTv);
                break;
            case EDIT_TV_CLICK:
                editClick();
                break;
            case FOLDING_CLICK:
                foldingCiick();
                break;
            case UPDATE_STATUES:
                // Toggles select-all. In the select branch, out-of-stock items stay unselected,
                // and so does their group. Example: two in-stock items, 3 boxes at 12.5 and 2
                // boxes at 4.0, give 37.5 + 8.0 = "45.50" and "共2种5箱".
                Double tPrice = 0.00;
                int tyCount = 0, toCount = 0;
                // Currently all selected, so this click clears every item and group and leaves the
                // totals at zero.
                if (allSelected) {
                    MyLog.d(TAG, "编辑状态刷新");
                    for (ShoppingCartModel1 model1 : mShopList1) {
                        for (ShoppingCartModel2 model2 : model1
                                .getShoppingCartModel2List()) {
                            model2.setSelected(false);
                        }
                        model1.setSelected(false);
                    }
                    mAdapter1.notifyDataSetChanged();
                    allSelected = false;
                    allSelectedIv.setSelected(false);
                    payTv.setEnabled(false);
                    payTv.setBackgroundResource(R.color.shop_text_gray_light);
                } else {
                    allSelected = true;
                    allSelectedIv.setSelected(true);
                    for (ShoppingCartModel1 model1 : mShopList1) {
                        model1.setSelected(true);
                        for (ShoppingCartModel2 model2 : model1
                                .getShoppingCartModel2List()) {
                            // Understock was set in onCIListSuccess when stock is below the cart
                            // quantity; such items are never counted in the totals.
                            if (model2.getUnderstock()) {
                                model2.setSelected(false);
                                model1.setSelected(false);
                                allSelected = false;
                                allSelectedIv.setSelected(false);
                            } else {
                                model2.setSelected(true);
                                tPrice = tPrice
                                        + model2.getQuantity()
                                        * model2.getProduct().getPrice();
                                toCount = toCount + model2.getQuantity();
                                tyCount++;
                            }
                        }
                    }
                    if (!allSelected) {
                        ToastUtil.showWrong("商品库存不足~");
                    }
                    MyLog.e(TAG, tPrice + "全部价格");
                    mAdapter1.notifyDataSetChanged();
                    // The pay button is enabled here even when some items were skipped for stock;
                    // only the deselect branch disables it.
                    payTv.setEnabled(true);
                    payTv.setBackgroundResource(R.color.shop_red);
                }
                mTotalPrice.setText(String.format("%.2f", tPrice));
                mTotalCount.setText("共" + tyCount + "种" + toCount
                        + "箱，不含运费");
                payTv.setTextColor(Color.WHITE);
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Loads the title bar and container, then inflates the alternative bodies once;
        // refreshData and the list callbacks decide which one is shown.
        setContentView(R.layout.fragment_shoppingcart);
        container = (FrameLayout) getViewById(R.id.shopping_cart_content);
        mTitleTv = (TextView) getViewById(R.id.shopping_cart_title_middle);
        mEditTv = (TextView) getViewById(R.id.shopping_cart_title_right);
        mfoldingTv = (TextView) getViewById(R.id.shopping_cart_title_right2);
        // 加载连接中布局
        connectLayout = View.inflate(this, R.layout.layout_connect_common, null);
        connectIv = (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        // The loading animation is started once here; later code only toggles the icon's
        // visibility.
        AnimUtil.startLoadingAnim(connectIv, this);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);

        // 未登录时布局
        unLoginCart = View.inflate(this, R.layout.layout_shopping_cart_unlogin,
                null);
        goLoginTv = (TextView) unLoginCart.findViewById(R.id.unlogin_cart_tv);

        // 空购物车
        emptyCart = View.inflate(this, R.layout.layout_shopping_cart_empty,
                null);

        // 购物车内容布局
        mContent = View.inflate(this, R.layout.layout_shopping_cart_content,
                null);
        mListView = (XListView) mContent.findViewById(R.id.shopping_cart_list1);
        mTotalPrice = (TextView) mContent.findViewById(R.id.shopping_cart_foot_total_price);
        mTotalCount = (TextView) mContent.findViewById(R.id.shopping_cart_foot_total_count);
        payTv = (TextView) mContent.findViewById(R.id.shopping_cart_foot_settlement);
        payTv.setTextColor(Color.WHITE);
        collectionTv = (TextView) mContent.findViewById(R.id.shopping_cart_foot_collection);
        priceLayout = (LinearLayout) mContent.findViewById(R.id.shopping_cart_bottom_price_layout);
        allCheck = (LinearLayout) mContent.findViewById(R.id.shopping_cart_foot_check_all);
        allSelectedIv = (ImageView) mContent.findViewById(R.id.shopping_cart_foot_check_all_iv);
        
        mBackIv = (ImageView) getViewById(R.id.shopping_cart_title_left);
        mBackIv.setVisibility(View.VISIBLE);
        // Pull-to-load-more is off; only pull-to-refresh is used, and it calls listRequest
        // directly.
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        mEditTv.setOnClickListener(this);
        mfoldingTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        collectionTv.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        // The refresh time label is set once, at setup, not after each reload.
        mListView.setRefreshTime(Tool.getTimeStr());
        mListView.setPullLoadEnable(false);
        connectTv.setOnClickListener(this);
        goLoginTv.setOnClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listRequest();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // refreshData reads spUtils, so this must be set before the first onResume calls it.
        spUtils = new SpUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, so the cart is reloaded on every return to
        // it.
        refreshData();

    }

    /**
     * 刷新
     */
    private void refreshData() {
        mTitleTv.setText("购物车");
        // Whether the user is logged in picks the layout: logged-in users get the edit and fold
        // buttons and a reload, others only the login prompt.
        if (spUtils.isLogin()) {
            // 已登录
            mEditTv.setVisibility(View.VISIBLE);
            mfoldingTv.setVisibility(View.VISIBLE);
            mShopList1 = new ArrayList<>();
            mAdapter1 = new ShoppingCartList1Adapter(this, mShopList1);
            mListView.setAdapter(mAdapter1);
            // 编辑时
            ShoppingCartUtil.isFolding = true;
            ShoppingCartUtil.isEdit = true;
            // 调取方法修改状态显示
            editClick();
            // 折叠时
            foldingCiick();
            // 底部状态
            payTv.setEnabled(false);
            payTv.setBackgroundResource(R.color.shop_text_gray_light);
            payTv.setTextColor(Color.WHITE);
            // 全选状态
            allSelected = false;
            allSelectedIv.setSelected(false);
            // 底部文字状态
            mTotalPrice.setText("0.00");
            mTotalCount.setText("共0种0箱，不含运费");
            // 添加连接中布局
            container.removeAllViews();
            container.addView(connectLayout);
            connectFailure.setVisibility(View.GONE);
            connectIv.setVisibility(View.VISIBLE);
            // 发出请求数据
            mHandler.sendEmptyMessageDelayed(REF, 500);
        } else {
            // 未登录
            mEditTv.setVisibility(View.GONE);
            mfoldingTv.setVisibility(View.GONE);
            container.removeAllViews();
            container.addView(unLoginCart);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.shopping_cart_title_left:
            finish();
            break;
        case R.id.shopping_cart_title_right://编辑
            // Edit, fold and select-all go through the handler so they run in the same queue as
            // reloads and status updates.
            mHandler.sendEmptyMessage(EDIT_TV_CLICK);
            break;
        case R.id.shopping_cart_title_right2://折叠
            mHandler.sendEmptyMessage(FOLDING_CLICK);
            break;
        case R.id.shopping_cart_foot_check_all://全选
            mHandler.sendEmptyMessage(UPDATE_STATUES);
            break;
        case R.id.shopping_cart_foot_settlement://结算&删除
            // One button does two jobs: in edit mode it deletes the selected ids, otherwise it
            // sends the selected ids and quantities for order confirmation.
            if (ShoppingCartUtil.isEdit) {
                String json = getSelectedJson(true);
                deleteRequest(json);
            } else {
                String json = getSelectedJson(false);
                MyLog.e(TAG, "结算json===》" + json);
                orderRequest(json);
            }
            break;
        case R.id.connect_layout_tv:
            //重新加载
            connectIv.setVisibility(View.VISIBLE);
            connectFailure.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(REF, 500);
            break;
        case R.id.unlogin_cart_tv://去登录
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 88 is matched in onActivityResult; a result of 100 reloads the cart.
            startActivityForResult(intent, 88);
            break;

        default:
            break;
        }
    }
    /**
     * Toggles the static edit flag and relabels the buttons. Leaving edit mode shows the price
     * footer and selects everything, and entering it shows the collect button and clears the
     * selection. The mapping holds because the handler inverts allSelected.
     */
    private void editClick() {
        if (ShoppingCartUtil.isEdit) {
            ShoppingCartUtil.isEdit = false;
            mEditTv.setText("编辑");
            mEditTv.setTextColor(getResources().getColor(R.color.home_text_black));
            payTv.setText("结算");
            collectionTv.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            //首次进入或退出编辑状态,全部置为选中
            allSelected = false;
            mHandler.sendEmptyMessage(UPDATE_STATUES);
        } else {
            ShoppingCartUtil.isEdit = true;
            mEditTv.setText("完成");
            mEditTv.setTextColor(getResources().getColor(R.color.shop_red));
            payTv.setText("删除");
            collectionTv.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            //进入编辑状态,全部取消选中
            allSelected = true;
            mHandler.sendEmptyMessage(UPDATE_STATUES);
        }
    }
    /**
     * Toggles the static folding flag and its label, then asks the adapter to redraw. It relies on
     * mAdapter1 having been created by refreshData.
     */
    private void foldingCiick() {
        if (ShoppingCartUtil.isFolding) {
            ShoppingCartUtil.isFolding = false;
            mfoldingTv.setText("折叠");
            mfoldingTv.setTextColor(getResources().getColor(R.color.home_text_black));
        } else {
            ShoppingCartUtil.isFolding = true;
            mfoldingTv.setText("展开");
            mfoldingTv.setTextColor(getResources().getColor(R.color.shop_red));

        }
        mAdapter1.notifyDataSetChanged();
    }
    //获取选中的ids的json列表,或者结算需要传的参数列表
    public String getSelectedJson(Boolean isDelete) {
        List<String> idList = new ArrayList<>();
        List<String> quantityList = new ArrayList<>();
        for (ShoppingCartModel1 model1 : mShopList1) {
            for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                if (model2.getSelected()) {
                    idList.add(model2.getItemid());
                    quantityList.add(model2.getQuantity() + "");
                }
            }
        }
        String json;

        Gson gson = new Gson();
        if (isDelete) {
            json = gson.toJson(idList);
        } else {
            orderNewMap = new HashMap<>();
            orderNewMap.put("itemids", idList);
            orderNewMap.put("quantity", quantityList);
            json = gson.toJson(orderNewMap);
        }
        return json;
    }
    /**
     * 获取订单需求的实体集合
     */
    public void getOrderList() {
        cartList = new ArrayList<>();
        for (ShoppingCartModel1 model1 : mShopList1) {
            List<ShoppingCartModel2> mList = new ArrayList<>();
            for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                if (model2.getSelected()) {
                    mList.add(model2);
                }
            }
            // mList is a separate list, so clearing the group's own list does not empty the copy
            // that is put back below.
            model1.getShoppingCartModel2List().clear();
            if (mList != null && mList.size() > 0) {
                model1.setShoppingCartModel2List(mList);
            }
            if (model1.getShoppingCartModel2List() != null
                    && model1.getShoppingCartModel2List().size() > 0) {
                cartList.add(model1);
            }
        }
    }

    /**
     * Derives group flags from item flags and the select-all flag from group flags, then sums the
     * selected items into the footer. A group with no items counts as selected, because its loop
     * never finds an unselected one.
     */
    private void setTotalData() {        // 计算被选中的item 个数、件数、价格是多少
        Double tPrice = 0.00;
        int tyCount = 0, toCount = 0;
        for (ShoppingCartModel1 model1 : mShopList1) {
            Boolean isSec = true;
            for (ShoppingCartModel2 model2 : model1
                    .getShoppingCartModel2List()) {
                if (!model2.getSelected()) {
                    isSec = false;
                    break;
                }
            }
            if (isSec) {
                model1.setSelected(true);
            } else {
                model1.setSelected(false);
            }
        }

        // 全部的 选中状态
        Boolean isSecAll = true;
        for (ShoppingCartModel1 model1 : mShopList1) {
            if (!model1.getSelected()) {
                isSecAll = false;
                break;
            }
        }
        if (isSecAll) {
            allSelected = true;
            allSelectedIv.setSelected(true);
        } else {
            allSelected = false;
            allSelectedIv.setSelected(false);
        }

        for (ShoppingCartModel1 m1 : mShopList1) {
            for (ShoppingCartModel2 m2 : m1.getShoppingCartModel2List()) {
                if (m2.getSelected()) {

                    tPrice = tPrice + m2.getQuantity()
                            * m2.getProduct().getPrice();
                    toCount = toCount + m2.getQuantity();
                    tyCount++;

                }
            }
        }
        mTotalPrice.setText(String.format("%.2f", tPrice));
        mTotalCount.setText("共" + tyCount + "种" + toCount + "箱，不含运费");
        // The title count comes from the shared ShoppingCartNum string, not from mShopList1, and
        // is capped at "99+".
        if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum) <= 99) {
            mTitleTv.setText("购物车(" + ShoppingCartUtil.ShoppingCartNum + ")");
        } else {
            mTitleTv.setText("购物车(99+)");
        }
    }

    /**
     * Fetches the cart lines; the result arrives in onCIListSuccess or onCIListFailure. It is also
     * called directly by pull-to-refresh and after a delete.
     */
    public void listRequest() {
        requestUtil = new RequestUtil(this);

        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(REFUSH_FAILURE);
        }

        requestUtil
                .getCIList("https://www.cart-shop.example/api/v1/carts/line_items",
                        this);
    }

    /**
     * 获取购物车信息成功
     */
    @Override
    public void onCIListSuccess(String str) {
        MyLog.d(TAG, "成功===》" + str);
        Gson gson = new Gson();
        mShopList1.clear();
        int mCount = 0;
        // Parses the reply as a list of groups, each with its item list, then resets every
        // selection and marks items whose requested quantity is above stock.
        List<ShoppingCartModel1> list = gson.fromJson(str, new TypeToken<ArrayList<ShoppingCartModel1>>() {
        }.getType());
        for (ShoppingCartModel1 model1 : list) {
            model1.setSelected(false);
            for (ShoppingCartModel2 model2 : model1.getShoppingCartModel2List()) {
                model2.setSelected(false);
                // mCount counts item rows, not boxes; a single row with quantity 5 adds 1.
                mCount++;
                if (model2.getProduct().getStock() < model2.getQuantity()) {
                    model2.setUnderstock(true);
                    model2.setSelected(false);
                    model1.setSelected(false);
                } else {
                    model2.setUnderstock(false);
                }
            }
            // Per-group totals are zeroed here; the footer totals come from the handler and
            // setTotalData instead.
            model1.setTypeCount(0);
            model1.setTotalCount(0);
            model1.setTotalPrice(0.00);
            mShopList1.add(model1);
        }
        if (mCount <= 99) {
            mTitleTv.setText("购物车(" + mCount + ")");
        } else {
            mTitleTv.setText("购物车(99+)");
        }
        // Stored as a string so setTotalData and the delete reply can share the same count.
        ShoppingCartUtil.ShoppingCartNum = mCount + "";
        MyLog.d(TAG, "外层数量==》" + mShopList1.size());
        // 更新底部的控件
        if (mShopList1 != null && mShopList1.size() > 0) {
            container.removeAllViews();
            container.addView(mContent);
            mListView.stopRefresh();

            // Not in edit mode: false makes the queued update select all in-stock items. In edit
            // mode: true makes it clear the selection.
            if (!ShoppingCartUtil.isEdit) {
                allSelected = false;
            } else {
                allSelected = true;
            }
            mHandler.sendEmptyMessage(UPDATE_STATUES);
            // The adapter listener is attached only once there is data, so callBack is not hooked
            // up for an empty cart.
            mAdapter1.setsCartListener(this);
        } else {
            container.removeAllViews();
            container.addView(emptyCart);
            TextView mTextView_sbgg = (TextView) emptyCart.findViewById(R.id.suibianguangguang_textview);
            mTextView_sbgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShoppingCartActivity.this, MainActivity.class);
                    // CLEAR_TOP with the go_home extra returns to the existing main screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("go_home", true);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 获取购物车信息失败
     */
    @Override
    public void onCIListFailure(String str) {
        // Keeps the loading layout in place but swaps the spinner for the failure panel, whose
        // retry text repeats the fetch.
        connectIv.setVisibility(View.GONE);
        connectFailure.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        showToast("加载失败");
        MyLog.e(TAG, "失败==》" + str);

    }

    @Override
    public void callBack(Boolean isSettle, Boolean isRefresh) {
        MyLog.d(TAG, "回调isSettle" + isSettle + "回调isRefresh" + isRefresh);
        if (isRefresh) {
            mHandler.sendEmptyMessage(REF);

        } else if (isSettle) {
            payTv.setEnabled(true);
            payTv.setBackgroundResource(R.color.shop_red);
            payTv.setTextColor(Color.WHITE);
            setTotalData();
            mAdapter1.notifyDataSetChanged();
        } else {
            payTv.setEnabled(false);
            payTv.setBackgroundResource(R.color.shop_text_gray_light);
            payTv.setTextColor(Color.WHITE);
            setTotalData();
            mAdapter1.notifyDataSetChanged();
        }

    }

    //删除请求
    public void deleteRequest(String json) {
        requestUtil = new RequestUtil(this);

        if (!HttpUtils.isNetworkConnected(this)) {
            showToast("您的网络未连接，请检查后重试");
        } else {
            MyLog.d(TAG, "删除项" + json);
            requestUtil.getCIDelete(
                    "https://www.cart-shop.example/api/v1/carts/line_items", json,
                    this);
            showLoadingDialog("正在删除...");
        }
    }

    @Override
    public void onCIDeleteSuccess(String str) {
        MyLog.d(TAG, "删除商品请求成功" + str);
        dismissLoadingDialog();
        JSONObject jo;
        try {
            jo = new JSONObject(str);

            // Success is the "status" field equal to the string "200"; the new "cartnumber" then
            // replaces the shared count before the list is fetched again.
            if ("200".equals(jo.getString("status"))) {
                ToastUtil.showRight("删除商品成功");

                ShoppingCartUtil.ShoppingCartNum = jo.getString("cartnumber");
                // 刷新头部数量
                listRequest();
            } else {
                ToastUtil.showWrong("删除商品失败");
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged; the dialog was already dismissed
            // above.
            e.printStackTrace();
        }
    }

    @Override
    public void onCIDeleteFailure(String str) {
        MyLog.e(TAG, "删除商品请求失败" + str);
        dismissLoadingDialog();
        ToastUtil.showWrong("删除商品失败");
    }

    /**
     * Sends the checkout map from getSelectedJson(false); the reply is handled in
     * onOrderNewSuccess.
     */
    public void orderRequest(String json) {
        requestUtil = new RequestUtil(this);

        if (!HttpUtils.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(REFUSH_FAILURE);
        }

        requestUtil.getOrderNew(
                "https://www.cart-shop.example/api/v1/orders/confirm", json, this);
        showLoadingDialog("正在生成订单...");

    }

    /**
     * 确认订单
     */
    @Override
    public void onOrderNewSuccess(String str) {
        MyLog.d(TAG, "确认订单请求成功" + str);
        dismissLoadingDialog();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);

            // The raw contains check keeps getBoolean from being reached when the reply does not
            // mention success at all. On success the selected items go to the order screen.
            if (str.contains("success") && jsonObject.getBoolean("success")) {
                Intent intent = new Intent(this, OrderActivity.class);
                // Prunes mShopList1 down to the selected items, so the list on screen changes
                // until the reload that follows a return with result 100.
                getOrderList();
                intent.putExtra("cart_list", (Serializable) cartList);
                // Request code 77 is matched in onActivityResult, where result 100 reloads the
                // cart.
                startActivityForResult(intent, 77);

            } else {
                MyLog.e(TAG, orderNewMap.toString());
                if (orderNewMap != null) {
                    List<String> unStockList = new ArrayList<>();
                    List<String> idList = orderNewMap.get("itemids");
                    List<String> quantityList = orderNewMap.get("quantity");
                    MyLog.d(TAG, idList.size() + "==<idlist");
                    MyLog.d(TAG, quantityList.size() + "==<quantitylist");
                    // The failure reply maps item ids to available stock. Each id is compared with
                    // the quantity sent at the same index; for example, stock 3 against a request
                    // of "5" puts that id in unStockList.
                    for (int i = 0; i < idList.size(); i++) {
                        MyLog.e(TAG, "id是==>" + idList.get(i));
                        if (jsonObject.has(idList.get(i))) {
                            int quantity = jsonObject.getInt(idList.get(i));
                            int mQuantity = Integer
                                    .valueOf(quantityList.get(i));
                            MyLog.d(TAG, "quantity" + quantity + "mQuantity"
                                    + mQuantity);
                            if (quantity < mQuantity) {
                                unStockList.add(idList.get(i));
                            }
                        }
                    }
                    MyLog.d(TAG, unStockList.size() + "==<unStockList");
                    // Shows one toast per short item, by product title, looking the id up across
                    // all groups.
                    for (String id : unStockList) {
                        for (ShoppingCartModel1 model1 : mShopList1) {
                            for (ShoppingCartModel2 model2 : model1
                                    .getShoppingCartModel2List()) {
                                if (model2.getItemid().equals(id)) {
                                    showToast(model2.getProduct().getTitle()
                                            + "该商品库存不足");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOrderNewFailure(String str) {
        MyLog.e(TAG, "确认订单请求失败" + str);
        dismissLoadingDialog();
        showToast("结算请求失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e(TAG, "requestCode" + requestCode + "==" + "resultCode"
                + resultCode);
        // Both the order screen (77) and login (88) use result 100 to trigger a full refreshData
        // through REN.
        if (requestCode == 77 && resultCode == 100) {
            mHandler.sendEmptyMessage(REN);
        }
        if (requestCode == 88 && resultCode == 100) {
            mHandler.sendEmptyMessage(REN);
        }
    }


}
