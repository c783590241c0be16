/*
 * Shows the logged-in user's shopping cart, a login prompt, an empty-cart view or a
 * loading/failure view by swapping one of four pre-inflated layouts into a single container.
 * refreshData resets the footer and both modes, then after a 500 ms delay listRequest fetches the
 * cart. onCIListSuccess parses the response into mShopList1, the list shared with the list
 * adapter, and marks items whose stock is below their quantity. Most UI actions are posted as
 * Handler messages 6, 7, 8, 10, 11 and 12, so they run on the main thread after the current call
 * returns. The footer button deletes the selected items in edit mode or confirms an order in
 * checkout mode; the mode and folding state live in static flags on ShoppingCartUtil.
 */
package com.drasalin.xiaoniu.ui.fragment;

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
import com.drasalin.xiaoniu.callback.OnMainCartChangeListener;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.OrderActivity;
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
 * 购物车Fragment
 *
 */

public class ShoppingCartFragment extends BaseFragment implements RequestUtil.OnCIListListener,
        ShoppingCartList1Adapter.sCartListener,RequestUtil.OnCIDeleteListener,RequestUtil.OnOrderNewListener{
    /**
     * Select-all state for the footer. Besides mirroring the checkbox, it is the input of message
     * 12: when it is true, 12 clears everything; when it is false, 12 selects all in-stock items.
     * Callers therefore set it to the opposite of the state they want before posting 12.
     */
    private Boolean allSelected=false;
    private FragmentManager fragmentManager;
    private ImageView connectIv;
    private TextView connectTv;
    private ShoppingCartList1Adapter mAdapter1;
    /**
     * Backing list handed to the adapter. onCIListSuccess clears and refills this same instance so
     * the adapter sees the new cart, while refreshData replaces both the list and the adapter.
     */
    private List<ShoppingCartModel1> mShopList1;
    private TextView mTitleTv,mEditTv,mfoldingTv;
    private TextView mTotalPrice,mTotalCount,payTv,collectionTv;
    private XListView mListView;
    private LinearLayout allCheck,priceLayout,connectFailure;
    private View mContent,connectLayout,unLoginCart,emptyCart;
    private ImageView allSelectedIv,mBackIv;
    private SpUtils spUtils;
    private TextView goLoginTv;
    private RequestUtil requestUtil;
    private FrameLayout container;
    /**
     * Shops reduced to their selected items, built by getOrderList and passed to the order screen.
     */
    private List<ShoppingCartModel1> cartList;
    /**
     * Last checkout payload from getSelectedJson(false). It is kept so a stock-failure response
     * can be matched back to the requested quantities by index.
     */
    private Map<String,List<String>> orderNewMap;
    /**
     * Main-thread handler. 6 reloads the whole screen, 7 fetches the cart, 8 ends pull-to-refresh
     * and shows the no-network popup, 10 and 11 toggle edit and folding modes, and 12 toggles
     * selection and rewrites the footer totals.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 6:
                    refreshData();
                    break;
                case 7:
                    listRequest();
                    break;
                case 8:
                    mListView.stopRefresh();
                    DiaLogUtil.showUnNetWorkPoup(mActivity, mTitleTv);
                    break;
                case 10:
                    editClick();//编辑
                    break;
                case 11:
                    foldingCiick();//折叠
                    break;
                // Totals start at zero, so the clearing branch leaves the footer at 0.00 with zero
                // counts. Example for select-all: a shop with in-stock items priced 10.0 x2 and
                // 5.5 x1 gives tPrice 25.50, tyCount 2 and toCount 3. An understocked item stays
                // unselected, unselects its shop and keeps allSelected false, which triggers the
                // toast below.
                case 12:
                    Double tPrice=0.0;
                    int tyCount=0,toCount=0;
                    if(allSelected){
                        MyLog.d(TAG, "\u7f16\u8f91\u72b6\u6001\u5237\u65b0");
                        for(ShoppingCartModel1 model1:mShopList1){
                            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                                model2.setSelected(false);//清空选中状态
                            }
                            model1.setSelected(false);//清空父类选中状态
                        }
                        mAdapter1.notifyDataSetChanged();
                        allSelected=false;
                        allSelectedIv.setSelected(false);
                        payTv.setEnabled(false);
                        payTv.setBackgroundResource(R.color.shop_text_gray_light);
                    }else {
                        allSelected=true;
                        allSelectedIv.setSelected(true);
                        //全选：库存不足的商品不选中，此时也不算全选
                        for (ShoppingCartModel1 model1:mShopList1){
                            model1.setSelected(true);
                            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                                if (model2.getUnderstock()){
                                    //model2不能被选中
                                    model2.setSelected(false);
                                    //被下面的model2影响
                                    model1.setSelected(false);
                                    allSelected=false;
                                    allSelectedIv.setSelected(false);
                                }else {
                                    model2.setSelected(true);
                                    //重新赋值，算价格
                                    tPrice = tPrice + model2.getQuantity()*model2.getProduct().getPrice();
                                    toCount += model2.getQuantity();
                                    tyCount+=1;
                                }
                            }
                        }

                        if (!allSelected){//有库存不足的商品时提示
                            ToastUtil.showWrong("\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3~");
                        }
                        MyLog.e(TAG, tPrice + "\u5168\u90e8\u4ef7\u683c");
                        mAdapter1.notifyDataSetChanged();
                        payTv.setEnabled(true);
                        payTv.setBackgroundResource(R.color.shop_red);
                    }
                    mTotalPrice.setText(String.format("%.2f", tPrice));
                    mTotalCount.setText("\u5171"+tyCount+"\u79cd"+toCount+"\u7bb1\uff0c\u4e0d\u542b\u8fd0\u8d39");
                    payTv.setTextColor(Color.rgb(255, 255, 255));
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Four alternative layouts are inflated once here and later swapped into container:
        // loading/failure, not logged in, empty cart, and the cart content with its list and
        // footer.
        setContentView(R.layout.fragment_shoppingcart);
        container = (FrameLayout) getViewById(R.id.shopping_cart_content);
        mTitleTv= (TextView) getViewById(R.id.shopping_cart_title_middle);
        mEditTv= (TextView) getViewById(R.id.shopping_cart_title_right);
        mfoldingTv= (TextView) getViewById(R.id.shopping_cart_title_right2);

        connectLayout= View.inflate(mActivity,R.layout.layout_connect_common,null);
        connectIv= (ImageView) connectLayout.findViewById(R.id.connect_layout_iv);
        // The loading animation starts at inflation; afterwards the icon is only hidden on failure
        // and shown again on retry.
        AnimUtil.startLoadingAnim(connectIv, mActivity);
        connectTv = (TextView) connectLayout.findViewById(R.id.connect_layout_tv);
        connectFailure = (LinearLayout) connectLayout.findViewById(R.id.connect_layout_failure);

        unLoginCart=View.inflate(mActivity,R.layout.layout_shopping_cart_unlogin,null);
        goLoginTv= (TextView) unLoginCart.findViewById(R.id.unlogin_cart_tv);

        emptyCart=View.inflate(mActivity,R.layout.layout_shopping_cart_empty,null);

        mContent=View.inflate(mActivity,R.layout.layout_shopping_cart_content,null);
        mListView= (XListView) mContent.findViewById(R.id.shopping_cart_list1);//ListView
        //底部布局
        mTotalPrice= (TextView) mContent.findViewById(R.id.shopping_cart_foot_total_price);//商品总金额
        mTotalCount= (TextView) mContent.findViewById(R.id.shopping_cart_foot_total_count);//商品总类Count
        payTv= (TextView) mContent.findViewById(R.id.shopping_cart_foot_settlement);//结算或删除按钮
        payTv.setTextColor(Color.rgb(255, 255, 255));
        collectionTv= (TextView) mContent.findViewById(R.id.shopping_cart_foot_collection);//移入收藏按钮
        priceLayout= (LinearLayout) mContent.findViewById(R.id.shopping_cart_bottom_price_layout);
        //底部全选布局
        allCheck= (LinearLayout) mContent.findViewById(R.id.shopping_cart_foot_check_all);//全选按钮
        allSelectedIv= (ImageView) mContent.findViewById(R.id.shopping_cart_foot_check_all_iv);//是否全选标志ImageView
        //隐藏掉左上角的返回箭头
        mBackIv= (ImageView) getViewById(R.id.shopping_cart_title_left);
        mBackIv.setVisibility(View.GONE);
        mListView.setPullLoadEnable(false);
        getmContentView(R.layout.fragment_shoppingcart).setPadding(0,0,0, Tool.dip2px(mActivity, 50f));//底部留出50dp
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    protected void setListener() {
        mEditTv.setOnClickListener(this);//编辑/完成
        mfoldingTv.setOnClickListener(this);//折叠
        mBackIv.setOnClickListener(this);//返回箭头
        payTv.setOnClickListener(this);//结算和删除
        collectionTv.setOnClickListener(this);
        allCheck.setOnClickListener(this);//全选
        mListView.setRefreshTime(Tool.getTimeStr());//设置刷新时间
        mListView.setPullLoadEnable(false);
        connectTv.setOnClickListener(this);
        goLoginTv.setOnClickListener(this);
        // Pull-to-refresh refetches the cart directly, without the reset that refreshData does, so
        // the current modes stay. Load-more is disabled.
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
        spUtils=new SpUtils(mActivity);
    }

    /**
     * Refreshes every time the fragment resumes, as onHiddenChanged does when the fragment is
     * shown again, so login state and cart contents are re-read on each return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
    /**
     * Forces a known start. Both static flags are set to true so that the following editClick and
     * foldingCiick flip them to false. editClick posts message 12, which runs only after this
     * method returns, and so after the footer reset below.
     */
    private void refreshData(){
        mTitleTv.setText("\u8d2d\u7269\u8f66");
        if (spUtils.isLogin()){//----------------------------------已经登录前提下
            mEditTv.setVisibility(View.VISIBLE);
            mfoldingTv.setVisibility(View.VISIBLE);
            mShopList1=new ArrayList<>();
            mAdapter1=new ShoppingCartList1Adapter(mActivity,mShopList1);
            mListView.setAdapter(mAdapter1);
            ShoppingCartUtil.isFolding=true;
            ShoppingCartUtil.isEdit=true;
            editClick();
            foldingCiick();
            payTv.setEnabled(false);
            payTv.setBackgroundResource(R.color.shop_text_gray_light);
            payTv.setTextColor(Color.rgb(255, 255, 255));
            allSelected=false;
            allSelectedIv.setSelected(false);
            mTotalPrice.setText("0.00");
            mTotalCount.setText("\u51710\u79cd0\u7bb1\uff0c\u4e0d\u542b\u8fd0\u8d39");
            // The loading layout is shown and the fetch is delayed 500 ms through message 7.
            // onCIListSuccess or onCIListFailure then replaces or updates this layout.
            container.removeAllViews();
            container.addView(connectLayout);
            connectFailure.setVisibility(View.GONE);
            connectIv.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(7, 500);
        }else {//---------------------------------未登录
            // Not logged in: the edit and fold buttons are hidden, the login prompt is shown and
            // no request is made.
            mEditTv.setVisibility(View.GONE);
            mfoldingTv.setVisibility(View.GONE);
            container.removeAllViews();
            container.addView(unLoginCart);
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshData();
        }
    }

    /**
     * Clicks are turned into handler messages where possible. The settlement button's meaning
     * depends on ShoppingCartUtil.isEdit as read at click time.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.connect_layout_tv://重新加载的TextView
                connectIv.setVisibility(View.VISIBLE);
                connectFailure.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(7, 500);
                break;
            case R.id.shopping_cart_foot_check_all://全选
                mHandler.sendEmptyMessage(12);
                break;
            case R.id.shopping_cart_foot_settlement:
                // In edit mode the selected item ids are sent for deletion. Otherwise ids and
                // quantities go to order confirmation, and getSelectedJson also stores orderNewMap
                // for that response.
                if (ShoppingCartUtil.isEdit){//删除
                    String json=getSelectedJson(true);
                    deleteRequest(json);
                }else {//结算
                    String json=getSelectedJson(false);
                    MyLog.e(TAG, "\u7ed3\u7b97json===\u300b" + json);
                    orderRequest(json);
                }
                break;
            case R.id.shopping_cart_title_right2:
                mHandler.sendEmptyMessage(11);
                break;
            case R.id.shopping_cart_title_right:
                mHandler.sendEmptyMessage(10);
                break;
            case R.id.unlogin_cart_tv:
                Intent intent=new Intent(mActivity, LoginActivity.class);
                // Request code 88 pairs with onActivityResult, which reloads the cart when the
                // login screen returns result 100.
                startActivityForResult(intent, 88);
                break;
        }
    }
    /**
     * Flips between checkout and edit modes. allSelected is set to the opposite of the wanted
     * state before posting 12. Entering checkout selects all in-stock items and shows the price;
     * entering edit clears all selections, so nothing is marked for deletion by default.
     */
    private void editClick(){
        if (ShoppingCartUtil.isEdit){//由编辑状态切换到结算状态
            ShoppingCartUtil.isEdit=false;
            mEditTv.setText("\u7f16\u8f91");
            mEditTv.setTextColor(getResources().getColor(R.color.home_text_black));
            payTv.setText("\u7ed3\u7b97");
            collectionTv.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            allSelected=false;

            mHandler.sendEmptyMessage(12);
        }else {//切换到编辑状态
            ShoppingCartUtil.isEdit=true;
            mEditTv.setText("\u5b8c\u6210");
            mEditTv.setTextColor(getResources().getColor(R.color.shop_red));
            payTv.setText("\u5220\u9664");
            collectionTv.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            allSelected=true;

            mHandler.sendEmptyMessage(12);
        }
    }
    /**
     * Only flips the static folding flag and its label, then redraws the list. The adapter must
     * already exist, which refreshData ensures before calling this.
     */
    private void foldingCiick(){
        if (ShoppingCartUtil.isFolding){
            ShoppingCartUtil.isFolding=false;
            mfoldingTv.setText("\u6298\u53e0");
            mfoldingTv.setTextColor(getResources().getColor(R.color.home_text_black));
        }else {
            ShoppingCartUtil.isFolding=true;
            mfoldingTv.setText("\u5c55\u5f00");
            mfoldingTv.setTextColor(getResources().getColor(R.color.shop_red));
        }
        mAdapter1.notifyDataSetChanged();
    }

    /*
     * 把选中的商品整理成json：删除时为id列表，结算时为itemids和quantity
     */
    public String getSelectedJson(Boolean isDelete){
        //要提交的两个list
        List<String> idList=new ArrayList<>();
        List<String> quantityList=new ArrayList<>();
        //两层遍历，收集选中的商品
        for (ShoppingCartModel1 model1:mShopList1){
                for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                    if (model2.getSelected()){
                        //按顺序添加
                        idList.add(model2.getItemid());
                        quantityList.add(model2.getQuantity()+"");
                    }
                }
        }
        // Example: selected items A (quantity 2) and B (quantity 3) give ["A","B"] for delete. For
        // checkout they give a map with itemids ["A","B"] and quantity ["2","3"], with quantities
        // sent as strings. With nothing selected, both lists are empty.
        Gson gson=new Gson();
        String json="";
        if (isDelete){//删除
            json=gson.toJson(idList);
        }else {//结算
            orderNewMap=new HashMap<String,List<String>>();
            orderNewMap.put("itemids",idList);
            orderNewMap.put("quantity",quantityList);
            json=gson.toJson(orderNewMap);
        }
        return json;
    }

    /*
     * 每个商家只保留选中的商品，有选中商品的商家放入cartList，用于生成订单
     */
    public void getOrderList(){
        // Rebuilds cartList from scratch and changes the shops in mShopList1 in place. Each shop's
        // item list is cleared and replaced by its selected items, so unselected items drop out of
        // the shown models until the cart is fetched again.
        cartList = new ArrayList<>();
        //外
        for (ShoppingCartModel1 model1:mShopList1){
            List<ShoppingCartModel2> mList=new ArrayList<>();
            //内
            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                if (model2.getSelected()){
                    mList.add(model2);
                }
            }
            //先清空
            model1.getShoppingCartModel2List().clear();
            // mList is a separate list, so clearing the shop's own list does not empty it. A shop
            // with no selected item keeps an empty list and is skipped.
            if (mList!=null&&mList.size()>0){
                model1.setShoppingCartModel2List(mList);
            }
            if (model1.getShoppingCartModel2List()!=null&&model1.getShoppingCartModel2List().size()>0){
                //遍历完内层之后添加到cartList
                cartList.add(model1);
            }
        }
    }
    /*
    设置底部总金额，商品数量
        */
    private void setTotalData(){
        // Recomputes the footer from the item flags after an item-level change reported by the
        // adapter.
        Double tPrice=0.0;
        int tyCount=0,toCount=0;

        //两层遍历，设置父选项的selected
        for (ShoppingCartModel1 model1:mShopList1){
            //外层
            Boolean isSec=true;
            // A shop counts as selected only when every one of its items is selected. A shop with
            // no items stays selected, since the loop never clears isSec.
            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                //判断是全选还是部分选择
                if (!model2.getSelected()){
                    isSec=false;
                    break;
                }
            }
            if (isSec){
                model1.setSelected(true);
            }else {
                model1.setSelected(false);
            }
        }
        Boolean isSecAll=true;
        //判断是不是所有的父选项都选择了
        for (ShoppingCartModel1 model1:mShopList1){
            if (!model1.getSelected()){
                isSecAll=false;
                break;
            }
        }

        if (isSecAll){//---------------如果所有父选项都选择了，全选复选框设置选择
            allSelected=true;
            allSelectedIv.setSelected(true);
        }else {//------------------------反之则未选择
            allSelected=false;
            allSelectedIv.setSelected(false);
        }

        // The price sums price times quantity over selected items; tyCount counts the selected
        // items and toCount sums their quantities.
        for (ShoppingCartModel1 m1:mShopList1){
            for (ShoppingCartModel2 m2:m1.getShoppingCartModel2List()){
                if (m2.getSelected()){
                    tPrice =tPrice+m2.getQuantity()*m2.getProduct().getPrice();
                    toCount +=m2.getQuantity();
                    tyCount+=1;
                }
            }
        }
        mTotalPrice.setText(String.format("%.2f", tPrice));
        mTotalCount.setText("\u5171"+tyCount+"\u79cd"+toCount+"\u7bb1\uff0c\u4e0d\u542b\u8fd0\u8d39");
        // ShoppingCartUtil.ShoppingCartNum is a string and must hold a decimal integer here, or
        // Integer.valueOf throws. Counts above 99 are shown capped.
        if(Integer.valueOf(ShoppingCartUtil.ShoppingCartNum)<=99){
            mTitleTv.setText("\u8d2d\u7269\u8f66("+ShoppingCartUtil.ShoppingCartNum+")");
        }else{
            mTitleTv.setText("\u8d2d\u7269\u8f66(99+)");
        }
        // mActivity is cast to OnMainCartChangeListener, so the host activity must implement it or
        // a ClassCastException is thrown.
        OnMainCartChangeListener listener=(OnMainCartChangeListener) mActivity;
        listener.onCartChange();

    }
    /**
     * A new RequestUtil is made for each request, and the result comes back through
     * onCIListSuccess or onCIListFailure on this fragment.
     */
    public void listRequest(){
        requestUtil=new RequestUtil(mActivity);
        // Without a network, message 8 is posted for the popup, but the request below is still
        // sent.
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            mHandler.sendEmptyMessage(8);
        }
        requestUtil.getCIList("https://api.shop.example/api/v1/carts/line_items",ShoppingCartFragment.this);
    }

    /**
     * The response is a JSON array of shops, each with an item list. Parsing replaces the contents
     * of mShopList1, and every selection flag starts false.
     */
    @Override
    public void onCIListSuccess(String response) {
        MyLog.d(TAG,"\u6210\u529f===\u300b"+response);
        Gson gson = new Gson();
        mShopList1.clear();
        int mCount=0;//商品总数量
        List<ShoppingCartModel1> mList=gson.fromJson(response,new TypeToken<ArrayList<ShoppingCartModel1>>(){}.getType());
        for (ShoppingCartModel1 model1:mList){
            //刷新一下是否被选中的状态
            model1.setSelected(false);
            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                model2.setSelected(false);
                // An item is understocked when its stock is below the requested quantity, e.g.
                // stock 3 with quantity 5. Such items are left out of mCount, which sums the
                // quantities of in-stock items only.
                if (model2.getProduct().getStock()<model2.getQuantity()){//库存不足就修改状态
                    model2.setUnderstock(true);
                    //对父选项也修改
                    model2.setSelected(false);
                    model1.setSelected(false);
                }else {//----------------------------------------库存充足，累加数量
                    model2.setUnderstock(false);
                    mCount+=model2.getQuantity();
                }
            }
            model1.setTypeCount(0);
            model1.setTotalCount(0);
            model1.setTotalPrice(0.0);
            mShopList1.add(model1);
        }
        //更新购物车数量
        if(mCount<=99){
            // Example: in-stock quantities summing to 120 show the capped title. The uncapped
            // count is stored in ShoppingCartNum and the host activity is notified.
            mTitleTv.setText("\u8d2d\u7269\u8f66("+mCount+")");
        }else{
            mTitleTv.setText("\u8d2d\u7269\u8f66(99+)");
        }
        ShoppingCartUtil.ShoppingCartNum=""+mCount;
        OnMainCartChangeListener listener=(OnMainCartChangeListener) mActivity;
        listener.onCartChange();
        MyLog.d(TAG, "\u5916\u5c42\u6570\u91cf==\u300b" + mShopList1.size());
        if (mShopList1!=null&&mShopList1.size()>0){
            container.removeAllViews();
            container.addView(mContent);
            mListView.stopRefresh();
            // allSelected is set to the opposite of the wanted state before posting 12. In
            // checkout mode every in-stock item becomes selected; in edit mode everything is
            // cleared.
            if (!ShoppingCartUtil.isEdit){
                allSelected=false;
            }else {
                allSelected=true;
            }
            mHandler.sendEmptyMessage(12);
            // The adapter's change callbacks reach callBack only after the first successful load,
            // since the listener is set here.
            mAdapter1.setsCartListener(this);
        }else {
            container.removeAllViews();
            container.addView(emptyCart);
            // The link sends a broadcast with the com.broadcast.replace1 action; whatever receives
            // it decides what happens next.
            final TextView mTextView_sbgg=(TextView)emptyCart.findViewById(R.id.suibianguangguang_textview);
            mTextView_sbgg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent("com.broadcast.replace1");
                    getActivity().sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Swaps the loading icon for the retry row. Tapping retry posts message 7 again.
     */
    @Override
    public void onCIListFailure(String error) {
        connectIv.setVisibility(View.GONE);
        connectFailure.setVisibility(View.VISIBLE);
        mListView.stopRefresh();
        showToast("\u52a0\u8f7d\u5931\u8d25");
        MyLog.e(TAG,"\u5931\u8d25==\u300b"+error);
    }

    /**
     * Called by the adapter. isRefresh asks for a full refetch. Otherwise isSettle decides whether
     * the footer button is enabled, and the totals are recomputed from the current flags.
     */
    @Override
    public void callBack(Boolean isSettle, Boolean isRefresh) {//isSettle为true时有商品被选中
        MyLog.d(TAG,"\u56de\u8c03isSettle"+isSettle+"\u56de\u8c03isRefresh"+isRefresh);
        if (isRefresh){
            mHandler.sendEmptyMessage(7);
        }else {
            if (isSettle){
                payTv.setEnabled(true);
                payTv.setBackgroundResource(R.color.shop_red);
            }else {
                payTv.setEnabled(false);
                payTv.setBackgroundResource(R.color.shop_text_gray_light);
            }
            payTv.setTextColor(Color.rgb(255, 255, 255));
            setTotalData();
            mAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Unlike listRequest and orderRequest, no request is sent while offline. The loading dialog is
     * shown only when a request is actually made.
     */
    public void deleteRequest(String json){
        requestUtil=new RequestUtil(mActivity);
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            showToast("\u60a8\u7684\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5");
        }else {
            MyLog.d(TAG,"\u5220\u9664\u9879"+json);
            requestUtil.getCIDelete("https://api.shop.example/api/v1/carts/line_items",json,this);
            showLoadingDialog("\u6b63\u5728\u5220\u9664...");
        }
    }

    /**
     * The dialog is dismissed before parsing, so it closes even if parsing fails. Success requires
     * status to equal the string "200"; cartnumber then becomes the new ShoppingCartNum and the
     * cart is fetched again. A missing field throws JSONException, which is only printed and
     * leaves the list unchanged.
     */
    @Override
    public void onCIDeleteSuccess(String response) {
        MyLog.d(TAG,"\u5220\u9664\u5546\u54c1\u8bf7\u6c42\u6210\u529f"+response);
        dismissLoadingDialog();
        try {
            JSONObject jo=new JSONObject(response);
            if ("200".equals(jo.getString("status"))){
                //成功
                ToastUtil.showRight("\u5220\u9664\u5546\u54c1\u6210\u529f");
                //写入数量
                ShoppingCartUtil.ShoppingCartNum=jo.getString("cartnumber");
                OnMainCartChangeListener listener=(OnMainCartChangeListener) mActivity;
                listener.onCartChange();
                //刷新
                listRequest();
            }else {
                ToastUtil.showWrong("\u5220\u9664\u5546\u54c1\u5931\u8d25");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCIDeleteFailure(String error) {
        MyLog.e(TAG,"\u5220\u9664\u5546\u54c1\u8bf7\u6c42\u5931\u8d25"+error);
        dismissLoadingDialog();
        ToastUtil.showWrong("\u5220\u9664\u5546\u54c1\u5931\u8d25");
    }

    /**
     * When offline this posts message 8 but still sends the request. The loading dialog is shown
     * either way and is closed by onOrderNewSuccess or onOrderNewFailure.
     */
    public void orderRequest(String json){
        requestUtil=new RequestUtil(mActivity);
        if (!HttpUtils.isNetworkConnected(mActivity)) {
            mHandler.sendEmptyMessage(8);
        }
        requestUtil.getOrderNew("https://api.shop.example/api/v1/orders/confirm",json,this);
        showLoadingDialog("\u6b63\u5728\u751f\u6210\u8ba2\u5355...");
    }

    @Override
    public void onOrderNewSuccess(String response) {
        MyLog.d(TAG,"\u786e\u8ba4\u8ba2\u5355\u8bf7\u6c42\u6210\u529f"+response);
        dismissLoadingDialog();
        try {
            JSONObject jsonObject=new JSONObject(response);
            // The contains test is checked first, so a response without the text success goes
            // straight to the stock check instead of reaching getBoolean.
            if (response.contains("success")&&jsonObject.getBoolean("success")){//格式正确且库存充足
                Intent intent=new Intent(mActivity, OrderActivity.class);
                // getOrderList must run before putExtra, since it rebuilds cartList. The order
                // screen uses request code 77, and a result of 100 reloads the cart.
                getOrderList();//获取全部选中的商品
                intent.putExtra("cart_list",(Serializable) cartList);
                startActivityForResult(intent, 77);

            }else {//库存不足，不能跳转
                MyLog.e(TAG, orderNewMap.toString());
                if (orderNewMap !=null){
                    List<String> unStockList=new ArrayList<>();
                    List<String> idList= orderNewMap.get("itemids");
                    List<String> quantityList= orderNewMap.get("quantity");
                    MyLog.d(TAG,idList.size()+"==<idlist");
                    MyLog.d(TAG,""+quantityList.size()+"==<quantitylist");
                    // On failure, the response is read as item id to available quantity. Example:
                    // itemids ["A","B"] with quantity ["5","1"] and response
                    // {"success":false,"A":3} marks only A, since 3 < 5 and B has no entry. Ids
                    // without an entry are skipped.
                    for (int i=0;i<idList.size();i++){
                        MyLog.e(TAG,"id\u662f==>"+idList.get(i));
                        if (jsonObject.has(idList.get(i))){
                            int quantity=jsonObject.getInt(idList.get(i));
                            int mQuantity=Integer.valueOf(quantityList.get(i));
                            MyLog.d(TAG,"quantity"+quantity+"mQuantity"+mQuantity);
                            if (quantity<mQuantity){
                                unStockList.add(idList.get(i));
                            }
                        }
                    }
                    MyLog.d(TAG,unStockList.size()+"==<unStockList");
                    // Each understocked id produces one toast, naming the product, for every
                    // matching item in the shown cart.
                    for (String id:unStockList){
                        for (ShoppingCartModel1 model1:mShopList1){
                            for (ShoppingCartModel2 model2:model1.getShoppingCartModel2List()){
                                if (model2.getItemid().equals(id)){
                                    showToast(model2.getProduct().getTitle()+"\u8be5\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3");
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
    public void onOrderNewFailure(String error) {
        MyLog.e(TAG, "\u786e\u8ba4\u8ba2\u5355\u8bf7\u6c42\u5931\u8d25" + error);
        dismissLoadingDialog();
        showToast("\u7ed3\u7b97\u8bf7\u6c42\u5931\u8d25");
    }

    /**
     * The order screen (77) and the login screen (88) trigger a full reload through message 6 only
     * when they return result code 100. Any other result leaves the cart as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e(TAG, "requestCode" + requestCode + "==resultCode" + resultCode);
        if(requestCode==77&&resultCode==100){
            mHandler.sendEmptyMessage(6);
        }
        if (requestCode==88&&resultCode==100){
            mHandler.sendEmptyMessage(6);
        }
    }
}
