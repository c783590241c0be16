/*
 * Shows one home floor's products in a grid, each cell with an image, a title, a price shown only
 * when logged in, and an add-to-cart button. setList must supply the list before the grid asks for
 * a count, and can be called again to swap products. An add tap checks login and stock, records
 * the image's window position and drawable in fields, then calls request to post a cart line item.
 * The success callback reads those fields to start the fly-to-cart animation through the listener
 * and stores the returned cart count in ShoppingCartUtil. An image tap opens GoodDetailActivity
 * with the product id.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.model.ProductModel;
import com.drasalin.xiaoniu.ui.activity.GoodDetailActivity;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.util.HttpUtils;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ShoppingCartUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFloorGridAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<ProductModel> list;
    private Activity context;
    private ImageDisplayer displayer;
    private RequestUtil requestUtil;
    private SpUtils spUtils;
    /**
     * Holds the window coordinates {x, y} of the tapped product image as filled by
     * getLocationInWindow; it is written by the click handler and read later by the network
     * callback.
     */
    private int[] start_location;
    /**
     * Holds the drawable of the tapped product image, which goes to the animation listener
     * together with start_location.
     */
    private Drawable mDrawable;
    private OnAddCartAnimListener addCartAnimListener;


    public HomeFloorGridAdapter(Activity context, OnAddCartAnimListener addCartAnimListener) {

        this.context = context;

        this.addCartAnimListener = addCartAnimListener;

        displayer = new ImageDisplayer(context);
        spUtils = new SpUtils(context);
    }

    /**
     * Replaces the backing list without notifying; HomeFloorAdapter calls notifyDataSetChanged
     * itself when it swaps the list of a grid that already has an adapter.
     */
    public void setList(List<ProductModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs setList to have been called first.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return (Object) position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyLog.e("fengkuanggundong", "楼层ggggggg");
        final HomeFloorGridAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new HomeFloorGridAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_floor_grid, null);
            holder.cartAddTv = (ImageView) convertView.findViewById(R.id.home_floor_grid_cart_add);
            holder.imageView = (ImageView) convertView.findViewById(R.id.home_floor_grid_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.home_floor_grid_title);
            holder.priceTv = (TextView) convertView.findViewById(R.id.home_floor_grid_price);
            convertView.setTag(holder);
        } else {
            holder = (HomeFloorGridAdapter.ViewHolder) convertView.getTag();
        }
        final HomeFloorGridAdapter.ViewHolder holder1=holder;

        holder.cartAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spUtils.isLogin()) {
                    // Parses the stock as a long; zero or less stops the add with a toast, and no
                    // request is sent.
                    if (Long.valueOf(list.get(position).getStock())<=0){
                        ToastUtil.show("商品库存不足");
                    }else {
                        // Each tap gets a fresh array. start_location and mDrawable are read only
                        // when the response arrives, so a second tap before then replaces what the
                        // first response animates from.
                        start_location = new int[2];
                        holder1.imageView.getLocationInWindow(start_location);
                        mDrawable = holder1.imageView.getDrawable();
                        request(list.get(position).getProductid());
                    }
                } else {
                    // Starts login with request code 99, so the result comes back to this
                    // activity's onActivityResult.
                    context.startActivityForResult(new Intent(context, LoginActivity.class), 99);
                }
            }
        });
        //商品图
        if (!list.get(position).getAvatar_url().equals(holder.imageView.getTag())) {
            // Loads the image only when the view's tag, which holds the URL last loaded, differs;
            // a recycled cell showing the same product skips the reload.
            displayer.showImg(list.get(position).getAvatar_url(), holder.imageView);
            holder.imageView.setTag(list.get(position).getAvatar_url());
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spUtils.isLogin()) {
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    intent.putExtra("product_id", list.get(position).getProductid());
                    context.startActivity(intent);
                } else {
                    context.startActivityForResult(new Intent(context, LoginActivity.class), 99);
                }

            }
        });

        //标题
        holder.titleTv.setText(list.get(position).getTitle());
        //价格
        if (spUtils.isLogin()) {
            // The price is blank when logged out, in line with the login gate on both click
            // handlers.
            holder.priceTv.setText("￥" + list.get(position).getPrice());
        } else {
            holder.priceTv.setText("");
        }

        return convertView;
    }
    //网络请求
    public void request(String productId) {
        // Builds a new RequestUtil on every call.
        requestUtil = new RequestUtil(context);
        if (!HttpUtils.isNetworkConnected(context)) {
            ToastUtil.show("您的网络未连接，请检查后重试");
        }
        // Adds one unit of the product to the cart line-items endpoint.
        requestUtil.getCICreate("https://www.shop-api.example/api/v1/carts/line_items", productId, 1,new RequestUtil.OnCItemCreateListener() {
            @Override
            public void onCICreateSuccess(String str) {
                MyLog.d(TAG, "加入购物车成功" + str);
                try {
                    JSONObject jo = new JSONObject(str);
                    // Compares status as the string "200". On a match it stores the cart count
                    // string and starts the animation from the stored position and drawable; any
                    // other status shows the failure toast. A body that is not JSON or lacks these
                    // keys lands in the catch, which only prints the stack trace.
                    if ("200".equals(jo.getString("status"))) {
                        ShoppingCartUtil.ShoppingCartNum=jo.getString("cartnumber");
                        addCartAnimListener.onAddCartAnim(mDrawable, start_location);
                    } else {
                        ToastUtil.showWrong("加入购物车失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCICreateFailure(String str) {
                // A failure of the request itself logs the message and shows the same toast as a
                // non-200 status.
                MyLog.e(TAG, "加入购物车失败" + str);
                ToastUtil.showWrong("加入购物车失败");
            }
        });
    }

    class ViewHolder {
        ImageView imageView, cartAddTv;
        TextView titleTv, priceTv;
    }
}
