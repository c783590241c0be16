/*
 * Fills a search result list with one row per shop: the name, an optional credit badge with years,
 * an enter-shop button, and up to three product thumbnails with prices. The constructor casts the
 * context to SearchActivity, whose imageLoader and options load every thumbnail. Its startActivity
 * opens ShopActivity with "shop_id" or GoodDetailActivity with "product_id". getView chooses among
 * no products, one, two, or three or more, and only the first three products of a shop are shown.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.SearchShop;
import com.drasalin.xiaoniu.ui.activity.GoodDetailActivity;
import com.drasalin.xiaoniu.ui.activity.SearchActivity;
import com.drasalin.xiaoniu.ui.activity.ShopActivity;
import com.drasalin.xiaoniu.util.MyLog;

import java.util.List;

public class SearchShopAdapter extends BaseAdapter {
    private Context context;
    private List<SearchShop> searchShopList;
    private SearchActivity activity;

    public SearchShopAdapter(Context context, List<SearchShop> searchShopList) {
        this.context = context;
        this.searchShopList = searchShopList;
        // The context passed in must be a SearchActivity; any other type fails this cast when the
        // adapter is built.
        activity = (SearchActivity) context;
    }

    @Override
    public int getCount() {
        return searchShopList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchShopList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the click listeners created below can use it; every bind replaces those
        // listeners, so a recycled row targets the shop it currently shows.
        final SearchShop searchShop =searchShopList.get(i);
        MyLog.d("123456",searchShop.toString());
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_shop, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The holder only serves as a tag; every field is looked up again on each bind, whether
        // the view was just inflated or recycled.
        viewHolder.shop_title = (TextView) view.findViewById(R.id.shop_title);
        viewHolder.searchshop_credit_tong_state = (TextView) view.findViewById(R.id.searchshop_credit_tong_state);
        viewHolder.credit_tong_age = (TextView) view.findViewById(R.id.credit_tong_age);
        viewHolder.into_shop = (TextView) view.findViewById(R.id.into_shop);
        viewHolder.shop_product1 = (ImageView) view.findViewById(R.id.shop_product1);
        viewHolder.shop_product1_price = (TextView) view.findViewById(R.id.shop_product1_price);
        viewHolder.shop_product2 = (ImageView) view.findViewById(R.id.shop_product2);
        viewHolder.shop_product2_price = (TextView) view.findViewById(R.id.shop_product2_price);
        viewHolder.shop_product3 = (ImageView) view.findViewById(R.id.shop_product3);
        viewHolder.shop_product3_price = (TextView) view.findViewById(R.id.shop_product3_price);
        viewHolder.shop_product_list = (LinearLayout) view.findViewById(R.id.shop_product_list);
        viewHolder.shop_title.setText(searchShop.getShopname());//商铺名称
        // A null credit hides both the badge and the years text with INVISIBLE, which keeps their
        // space in the row; otherwise both are shown and the years get a "年" suffix, e.g. a credit
        // year of 3 shows as "3年".
        if(searchShop.getCredit()==null){
            viewHolder.searchshop_credit_tong_state.setVisibility(View.INVISIBLE);
            viewHolder.credit_tong_age.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.searchshop_credit_tong_state.setVisibility(View.VISIBLE);
            viewHolder.credit_tong_age.setVisibility(View.VISIBLE);
            viewHolder.credit_tong_age.setText(searchShop.getCredit_year()+"年");//信誉年限
        }
        viewHolder.into_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShopActivity.class);
                intent.putExtra("shop_id", searchShop.getId());
                activity.startActivity(intent);
            }
        });
        // An empty product list removes the whole thumbnail strip with GONE, so it takes no space
        // and no product listeners are attached.
        if (searchShop.getShopproduct().size() == 0) {
            viewHolder.shop_product_list.setVisibility(View.GONE);
        } else {
            viewHolder.shop_product_list.setVisibility(View.VISIBLE);
            // Any exception while filling the slots is caught and dropped, leaving the row partly
            // filled, and the listeners below are still attached.
            try {
                // One product fills slot 1 and hides slots 2 and 3; two fill slots 1 and 2 and
                // hide slot 3; three or more fill all three from indexes 0 to 2 and ignore the
                // rest. Each price is prefixed with "￥", so a price of 25 shows as "￥25". Slots
                // are set VISIBLE again in the larger cases because a recycled row may still carry
                // INVISIBLE from an earlier shop.
                if (searchShop.getShopproduct().size() == 1) {
                    viewHolder.shop_product1_price.setText("￥" + searchShop.getShopproduct().get(0).getPrice());
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(0).getAvatar_url(), viewHolder.shop_product1, activity.options);
                    viewHolder.shop_product2_price.setVisibility(View.INVISIBLE);
                    viewHolder.shop_product3_price.setVisibility(View.INVISIBLE);
                    viewHolder.shop_product2.setVisibility(View.INVISIBLE);
                    viewHolder.shop_product3.setVisibility(View.INVISIBLE);
                } else if (searchShop.getShopproduct().size() == 2) {
                    viewHolder.shop_product1_price.setText("￥" + searchShop.getShopproduct().get(0).getPrice());
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(0).getAvatar_url(), viewHolder.shop_product1, activity.options);
                    viewHolder.shop_product2_price.setVisibility(View.VISIBLE);
                    viewHolder.shop_product2.setVisibility(View.VISIBLE);
                    viewHolder.shop_product2_price.setText("￥" + searchShop.getShopproduct().get(1).getPrice());
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(1).getAvatar_url(), viewHolder.shop_product2, activity.options);
                    viewHolder.shop_product3_price.setVisibility(View.INVISIBLE);
                    viewHolder.shop_product3.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.shop_product2_price.setVisibility(View.VISIBLE);
                    viewHolder.shop_product3_price.setVisibility(View.VISIBLE);
                    viewHolder.shop_product2.setVisibility(View.VISIBLE);
                    viewHolder.shop_product3.setVisibility(View.VISIBLE);
                    viewHolder.shop_product1_price.setText("￥" + searchShop.getShopproduct().get(0).getPrice());
                    viewHolder.shop_product2_price.setText("￥" + searchShop.getShopproduct().get(1).getPrice());
                    viewHolder.shop_product3_price.setText("￥" + searchShop.getShopproduct().get(2).getPrice());
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(0).getAvatar_url(), viewHolder.shop_product1, activity.options);
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(1).getAvatar_url(), viewHolder.shop_product2, activity.options);
                    activity.imageLoader.displayImage(searchShop.getShopproduct().get(2).getAvatar_url(), viewHolder.shop_product3, activity.options);
                }
            } catch (Exception e) {
            }
            // Each listener reads the product list at click time and opens GoodDetailActivity with
            // its slot's product id under "product_id".
            viewHolder.shop_product1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("product_id", searchShop.getShopproduct().get(0).getId());
                    activity.startActivity(intent);
                }
            });
            // Set even when the shop has fewer than two products; in that case this slot was made
            // INVISIBLE above.
            viewHolder.shop_product2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("product_id", searchShop.getShopproduct().get(1).getId());
                    activity.startActivity(intent);
                }
            });
            viewHolder.shop_product3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodDetailActivity.class);
                    intent.putExtra("product_id", searchShop.getShopproduct().get(2).getId());
                    activity.startActivity(intent);
                }
            });
        }
        return view;
    }
    /**
     * Holds the row's views; each product slot pairs an image with its price text, numbered 1 to 3
     * in the order of the shop's product list.
     */
    class ViewHolder {
        TextView searchshop_credit_tong_state;// 该商家信誉年限布局
        TextView credit_tong_age;// 信誉年限
        TextView shop_title;// 商家名称
        TextView into_shop;// 进入商家

        ImageView shop_product1;
        TextView shop_product1_price;// 商品1图片和价格
        ImageView shop_product2;
        TextView shop_product2_price;// 商品2图片和价格
        ImageView shop_product3;
        TextView shop_product3_price;// 商品3图片和价格
        LinearLayout shop_product_list;//商品列表
    }

}
