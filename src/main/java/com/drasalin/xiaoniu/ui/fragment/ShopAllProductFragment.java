/*
 * Shows a store's products in a RecyclerView that switches between a single-column list and a
 * two-column grid. A sort bar with classify, sales, price and syn options is shown only on the
 * page whose title argument matches a fixed literal. initView finds the views and tags each sort
 * label and icon with a number. setListener sends their clicks to onClick, and processLogic builds
 * the managers and adapters before applying the layout. The list/grid choice lives in a static
 * flag shared by every instance of this class; onChangeLayout sets it, and it is reapplied
 * whenever the page becomes visible to the user.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShopGridProductAdapter;
import com.drasalin.xiaoniu.adapter.ShopListProductAdapter;
import com.drasalin.xiaoniu.callback.OnChangeLayoutListener;
import com.drasalin.xiaoniu.divider.DividerItemDecoration;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.Tool;
import com.drasalin.xiaoniu.widget.CustomSwipeToRefresh;

public class ShopAllProductFragment extends BaseFragment implements OnChangeLayoutListener {
    private TextView classifyText,salesText,priceText,synText;
    private View shop_product_lable;
    private RecyclerView shop_product_recyclerView;
    private ShopListProductAdapter listProductAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ShopGridProductAdapter gridProductAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout sales_ll,price_ll,syn_ll;
    private ImageView sales_iv,price_iv,syn_iv;
    private String pagerTitle;
    private CustomSwipeToRefresh mRefresh;
    private DividerItemDecoration itemDecoration;
    /**
     * Static, so one list/grid choice is shared by all instances of this fragment and outlives any
     * single instance. onChangeLayout writes it; processLogic and onUserVisible read it.
     */
    private static boolean isGrid=false;
    /**
     * Starts true. Only a price click flips it: true shows the ascending icon and sets it false.
     * Every other sort click resets it to true, so the next price click starts ascending again.
     */
    private boolean sort=true; //图标升降序

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_shop_all_product);

        mRefresh = (CustomSwipeToRefresh) getViewById(R.id.shop_product_refresh);
        shop_product_lable = getViewById(R.id.shop_product_lable_layout);
        shop_product_recyclerView = (RecyclerView) getViewById(R.id.shop_product_recyclerView);
        classifyText = (TextView) getViewById(R.id.shop_all_product_classify_text);
        // changeTextColor switches on these label tags (0 to 3) to pick the label to highlight.
        // The icon tags 11, 22 and 33 drive changeImageColor the same way.
        classifyText.setTag(0);
        sales_ll = (LinearLayout) getViewById(R.id.shop_all_product_sales_ll);
        salesText = (TextView) getViewById(R.id.shop_all_product_sales_tv);
        salesText.setTag(1);
        sales_iv = (ImageView) getViewById(R.id.shop_all_product_sales_iv);
        sales_iv.setTag(11);
        price_ll = (LinearLayout) getViewById(R.id.shop_all_product_price_ll);
        priceText = (TextView) getViewById(R.id.shop_all_product_price_tv);
        priceText.setTag(2);
        price_iv = (ImageView) getViewById(R.id.shop_all_product_price_iv);
        price_iv.setTag(22);
        syn_ll = (LinearLayout) getViewById(R.id.shop_all_product_syn_ll);
        synText = (TextView) getViewById(R.id.shop_all_product_syn_tv);
        synText.setTag(3);
        syn_iv = (ImageView) getViewById(R.id.shop_all_product_syn_iv);
        syn_iv.setTag(33);


    }

    @Override
    protected void setListener() {
        // The fragment itself is the click listener, and onClick dispatches on the view id. For
        // sales, price and syn the whole row layout takes the click, not just its text.
        classifyText.setOnClickListener(this);
        sales_ll.setOnClickListener(this);
        price_ll.setOnClickListener(this);
        syn_ll.setOnClickListener(this);
        shop_product_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Requires a "title" argument; a missing arguments bundle or title makes this line throw.
        // The title is also kept for the log line in onChangeLayout.
        pagerTitle = bundle.getString("title");
        // Only the page whose title equals this literal keeps the sort bar. Every other page hides
        // it with GONE, so it takes no space in the layout.
        if(!pagerTitle.equals("全部商品")){
            shop_product_lable.setVisibility(View.GONE);

        }else{
            shop_product_lable.setVisibility(View.VISIBLE);

        }
        linearLayoutManager = new LinearLayoutManager(getContext());
        // A span count of 2 means grid mode shows two products per row.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        listProductAdapter = new ShopListProductAdapter(getContext());
        gridProductAdapter = new ShopGridProductAdapter(getContext());
//设置商品之间的间隔为2dp
        itemDecoration = new DividerItemDecoration(Tool.dip2px(getContext(),2));
         // The managers and adapters must already exist here, because changeLayout hands them to
         // the RecyclerView.
         changeLayout(isGrid);

    }

    @Override
    protected void onUserVisible() {
        changeLayout(isGrid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.shop_all_product_classify_text:
                // Choosing classify clears every sort icon back to its default look and resets the
                // price direction.
                sort=true;
                changeTextColor(classifyText);
                backToImageOrignColor();
                break;
            case R.id.shop_all_product_sales_ll:
                sort=true;
                changeTextColor(salesText);
                changeImageColor(sales_iv);
                break;
            // Price is the one case that leaves sort unchanged, so changeImageColor can toggle it.
            // Clicking price repeatedly gives ascending, then declining, then ascending again.
            case R.id.shop_all_product_price_ll:
                changeTextColor(priceText);
                changeImageColor(price_iv);
                break;
            case R.id.shop_all_product_syn_ll:
                sort=true;
                changeTextColor(synText);
                changeImageColor(syn_iv);
                break;
            default:
                break;
        }
    }

    private void changeImageColor(ImageView imageView) {
        // Each case sets all three icons, not only the clicked one, so just the chosen option
        // stands out. For example, tag 11 (sales) paints sales red, syn black and price default.
        switch ((Integer) imageView.getTag()){
            case 11:
                price_iv.setImageResource(R.mipmap.sort_default);
                syn_iv.setImageResource(R.mipmap.sort_black);
                sales_iv.setImageResource(R.mipmap.sort_red);
                break;
            case 22:
                sales_iv.setImageResource(R.mipmap.sort_black);
                syn_iv.setImageResource(R.mipmap.sort_black);
                if(sort ){
                    sort=false;
                    price_iv.setImageResource(R.mipmap.sort_ascending);

                }else{
                    sort=true;
                    price_iv.setImageResource(R.mipmap.sort_decline);

                }
                break;
            case 33:
                sales_iv.setImageResource(R.mipmap.sort_black);
                price_iv.setImageResource(R.mipmap.sort_default);
                syn_iv.setImageResource(R.mipmap.sort_red);
                break;
            default:
                break;
        }


    }

    /**
     * Each case first resets all four labels to black, then paints the one matching the tag red.
     * An unknown tag leaves every color as it was.
     */
    private void changeTextColor(TextView textView){
            switch ((Integer) textView.getTag()){
                case 0:
                        backToTextOrignColor();
                        classifyText.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 1:
                        backToTextOrignColor();
                        salesText.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 2:
                        backToTextOrignColor();
                        priceText.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 3:
                        backToTextOrignColor();
                        synText.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }


    }

    private void backToTextOrignColor() {
        classifyText.setTextColor(getResources().getColor(R.color.black));
        salesText.setTextColor(getResources().getColor(R.color.black));
        priceText.setTextColor(getResources().getColor(R.color.black));
        synText.setTextColor(getResources().getColor(R.color.black));
    }

    private void backToImageOrignColor(){
        sales_iv.setImageResource(R.mipmap.sort_black);
        price_iv.setImageResource(R.mipmap.sort_default);
        syn_iv.setImageResource(R.mipmap.sort_black);
    }

    @Override
    public void onChangeLayout(boolean isGrid, int position) {
        MyLog.d(TAG, pagerTitle+"收到了的值为="+isGrid+"位置是："+position);
        ShopAllProductFragment.isGrid=isGrid;
        if(position!=0){
            changeLayout(isGrid);
        }

    }

    //切换布局
    private void changeLayout(boolean isGrid) {
        // This check covers calls that arrive before initView has found the RecyclerView, such as
        // an early onChangeLayout. In that case the stored static flag is applied later.
        if(shop_product_recyclerView!=null) {
            if (isGrid) {
                // Swapping both the layout manager and the adapter switches the item design as
                // well as the arrangement.
                shop_product_recyclerView.setLayoutManager(gridLayoutManager);
                shop_product_recyclerView.setAdapter(gridProductAdapter);
            } else {
                shop_product_recyclerView.setLayoutManager(linearLayoutManager);
                shop_product_recyclerView.setAdapter(listProductAdapter);
            }
        }
    }
}
