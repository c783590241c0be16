/*
 * Displays a promotion zone: the zone id from the launching intent drives a network request whose
 * JSON reply sets the title, banner and a fully expanded list of product groups. A second request
 * fetches the cart count into the shared ShoppingCartUtil.ShoppingCartNum and shows it as a badge
 * on the cart icon. The list adapter receives this activity as its OnAddCartAnimListener, so
 * adding a product calls onAddCartAnim, which animates the product image toward the cart icon and
 * redraws the badge from the shared count. Both requests are sent only while a network connection
 * is reported.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.DivisionExListAdapter;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.util.AddToShoppingCartAnimation;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.ToastUtil;
import com.drasalin.xiaoniu.widget.ShowAllItemExListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动专区
 */
public class DivisionActivity extends BaseActivity implements RequestUtil.OnGetActivityZoneInfoListener,OnAddCartAnimListener,RequestUtil.OnGetCartNumListener {
    //标题栏
    private ImageView title_leftIv,mShopIv,bannerIv,mMoreIv;
    private TextView titleTv,mShopCountTv;
    private RequestUtil requestUtil;
    /**
     * Zone id sent with the zone-info request; getStringExtra yields null when the intent lacks
     * the "division_id" extra.
     */
    private String division_id;
    private ShowAllItemExListView activityzone_exlistView;
    //商品
    private List<List<ProductModel>> all_productmodel_list=new ArrayList<>();
    /**
     * Parallel to all_productmodel_list: entry i is the heading of the product group at index i,
     * and the adapter takes both lists together.
     */
    private List<String>title_textlist=new ArrayList<>();
    /**
     * Points at the group being filled during parsing; after parsing it holds the last block's
     * products.
     */
    private List<ProductModel> list=new ArrayList<>();
    private ScrollView scrollView;
    /**
     * Created in processLogic and used by onAddCartAnim to run the fly-to-cart animation.
     */
    private AddToShoppingCartAnimation mAnim;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_division);
        activityzone_exlistView=(ShowAllItemExListView)getViewById(R.id.activityzone_exlistView);
        activityzone_exlistView.setGroupIndicator(null);
        scrollView=(ScrollView)getViewById(R.id.activityzone_scrollview);
        //标题栏
        titleTv= (TextView) getViewById(R.id.title_middle);
        bannerIv=(ImageView) getViewById(R.id.activityzone_bannerIv);
        title_leftIv=(ImageView)getViewById(R.id.title_left);
        mMoreIv=(ImageView)getViewById(R.id.title_right);
        mShopIv=(ImageView)getViewById(R.id.title_right2);
        mShopCountTv=(TextView)getViewById(R.id.title_count_tip);

        // Read here so that zoneInfoReuest, started from processLogic, can send it.
        division_id=getIntent().getStringExtra("division_id");
        setTitleInfo();
    }

    @Override
    protected void setListener() {
        title_leftIv.setOnClickListener(this);
        mMoreIv.setOnClickListener(this);
        mShopIv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any id without a case here, such as title_right, is handled only by super.onClick.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right2:
                startActivity(new Intent(this,ShoppingCartActivity.class));
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mAnim = new AddToShoppingCartAnimation(this);
        zoneInfoReuest();
        shopCountRequest();
    }

    public void setTitleInfo() {

        titleTv.setText("活动专区");
        mShopIv.setImageResource(R.mipmap.shop_detail_shop_cart);

    }
    private void zoneInfoReuest(){
        // Each request creates a fresh RequestUtil and replaces the field.
        requestUtil=new RequestUtil(this);
        if (HttpUtils.isNetworkConnected(this)){
            requestUtil.getActivityZoneInfo(division_id,this);
            // The dialog is shown only when a request was actually sent; the success and failure
            // callbacks both dismiss it.
            showLoadingDialog(null);
        };
    }
    private void shopCountRequest(){
        requestUtil=new RequestUtil(this);
        if (HttpUtils.isNetworkConnected(this)){
            requestUtil.getCartNum("http://www.shop.example/api/v1/carts/product_quantity",this);
        };
    }

    @Override
    public void getActivityZoneInfoSuccess(String response) {
        dismissLoadingDialog();
        // Both lists are emptied before parsing, so a repeated response replaces the groups
        // instead of appending duplicates.
        if (all_productmodel_list.size()!=0||all_productmodel_list!=null){
            all_productmodel_list.clear();
        }
        if (title_textlist.size()!=0||title_textlist!=null){
            title_textlist.clear();
        }
        try {
            JSONObject jsonObject=new JSONObject(response);
            //设置头
            titleTv.setText(jsonObject.getString("title"));
            //设置banner
            new ImageDisplayer(DivisionActivity.this).showImg(jsonObject.getString("banner"),bannerIv);
            //获取division_blocks的json数组
            String divsion_blocks = jsonObject.getString("division_blocks");
            Log.i("qaztr","divsion_blocks:"+divsion_blocks);
            // Any missing key or wrongly typed value raises JSONException, which skips the rest of
            // the parsing, including the adapter setup.
            JSONArray jsonArray=new JSONArray(divsion_blocks.toString());
            //取出各组结点
            //遍历最外层的数组
            for (int i = 0; i < jsonArray.length(); i++) {
                //初始化list放商品实体类的集合
                list=new ArrayList<>();
                // Each block becomes one group: its "title" goes to title_textlist and its
                // "products" array becomes the group's child list.
                JSONObject job= (JSONObject) jsonArray.get(i);
                //取出最外层Item
                title_textlist.add(job.getString("title"));
                //取出最内层products
                String products = job.getString("products");
                JSONArray products_arr=new JSONArray(products.toString());
                //取出products中的商品集合规格，json数组
                for (int j = 0; j <products_arr.length(); j++) {
                    //为了得到每个商品的实体类
                    ProductModel pm =new ProductModel();
                    JSONObject job2= (JSONObject) products_arr.get(j);
                    pm.setProductid(job2.getString("productid"));
                    pm.setPid(job2.getString("pid"));
                    pm.setShop_id(job2.getString("shop_id"));
                    pm.setTitle(job2.getString("title"));
                    pm.setAvatar_url(job2.getString("avatar_url"));
                    pm.setPrice(job2.getDouble("price"));
                    pm.setStock(job2.getString("stock"));
                    list.add(pm);
                }
                // The list object is replaced at the start of each block, so each group keeps its
                // own list; reusing one list would give every group the same products.
                all_productmodel_list.add(list);
                Log.i("qaztr","products:"+products);
            }
            Log.i("qaztr","all_productmodel_list"+all_productmodel_list.size());
            Log.i("qaztr","title_textlist"+title_textlist.size());

            Log.i("qaztr","listsize"+list.size());
            Log.i("qaztr","listsizetoString"+list.toString());
            // Passing this as the last argument lets the adapter report add-to-cart taps back
            // through onAddCartAnim.
            DivisionExListAdapter divisionExListAdapter=new DivisionExListAdapter(this,title_textlist,all_productmodel_list,this);
            activityzone_exlistView.setAdapter(divisionExListAdapter);
            // Expands every group so that all products are visible at once, without the user
            // opening each group.
            for (int k = 0; k < divisionExListAdapter.getGroupCount(); k++) {
                activityzone_exlistView.expandGroup(k);
            }
            if (scrollView!=null){
                scrollView.scrollTo(10,10);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getActivityZoneInfoFailure(String messaage) {
        ToastUtil.showWrong("请求失败");
        dismissLoadingDialog();
    }

    @Override
    public void onAddCartAnim(Drawable drawable, int[] start_location) {
        int[] end_location = new int[2];//它表示一个数组,它的长度可以指定，下标从0开始
        // Fills end_location with the cart icon's window coordinates, x at index 0 and y at index
        // 1, which become the animation's target.
        mShopIv.getLocationInWindow(end_location);//end_location是用来存储mShopIv在窗体中的坐标的
        mAnim.doAnim(drawable, start_location, end_location);//开始执行动画
        // Only the shared count read earlier is shown here; no new count is fetched. For example,
        // a count of "42" is shown as it is, while "150" becomes "99+".
        if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum)<100){
            mShopCountTv.setText(ShoppingCartUtil.ShoppingCartNum);
        }else {
            mShopCountTv.setText("99+");
        }

        mShopCountTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetCNSuccess(String response) {
        try {
            JSONObject jo=new JSONObject(response);
            // The reply counts as valid only when "status" is the string "200"; otherwise the
            // badge is hidden. A missing key raises JSONException and leaves the badge unchanged.
            if (jo.getString("status")!=null&&jo.getString("status").equals("200")){
                // Stored in the shared ShoppingCartUtil field so that onAddCartAnim can read the
                // same value later.
                ShoppingCartUtil.ShoppingCartNum=jo.getString("cartnumber");
                if (Integer.valueOf(ShoppingCartUtil.ShoppingCartNum)<100){
                    mShopCountTv.setText(ShoppingCartUtil.ShoppingCartNum);
                }else {
                    mShopCountTv.setText("99+");
                }
                mShopCountTv.setVisibility(View.VISIBLE);
            }else {
                mShopCountTv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetCNFailure(String message) {
        ToastUtil.showWrong("请求失败");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityzone_exlistView.setFocusable(false);

    }
}
