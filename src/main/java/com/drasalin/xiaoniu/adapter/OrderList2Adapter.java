/*
 * Binds the items of one cart group (ShoppingCartModel2) into rows showing image, title, unit
 * price, quantity, specification and line total. The list arrives through setOrderList2, which
 * must be called before the view asks for the count. The unit price is chosen from up to three
 * quantity tiers in the product's prices list, and the chosen tier price is written back into the
 * product with setPrice, so the line total and any later reader of getPrice see it. Items marked
 * unselected whose paytypeout is 0 are drawn in a light gray with the tip view shown.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;

import java.util.List;

public class OrderList2Adapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Null until setOrderList2 is called; getCount dereferences it directly.
     */
    private List<ShoppingCartModel2> orderList2;
    private Context context;
    /**
     * Holder of the most recently bound row only, reassigned on every getView.
     */
    private ViewHolder holder;
    private ImageDisplayer displayer;

    public OrderList2Adapter(Context context){
        super();
        this.context = context;
        displayer = new ImageDisplayer(context);
    }

    /**
     * Stores the reference without notifying; OrderList1Adapter calls notifyDataSetChanged itself
     * when it reuses this adapter.
     */
    public void setOrderList2(List<ShoppingCartModel2> list){
        this.orderList2 = list;
    }

    @Override
    public int getCount() {
        return orderList2.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the item model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCartModel2 model2 = orderList2.get(position);
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list2, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.order_confirm_good_img);
            holder.title = (TextView) convertView.findViewById(R.id.order_confirm_good_title);
            holder.price = (TextView) convertView.findViewById(R.id.order_confirm_good_price);
            holder.count = (TextView) convertView.findViewById(R.id.order_confirm_good_count);
            holder.spec = (TextView) convertView.findViewById(R.id.order_confirm_good_spec);
            holder.totlaPrice = (TextView) convertView.findViewById(R.id.order_confirm_good_to_price);
            holder.imgTip = (TextView) convertView.findViewById(R.id.order_confirm_good_img_tip);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is requested only when the URL differs from the one tagged on the ImageView,
        // so re-binding the same product does not reload it.
        if(!model2.getProduct().getAvatar_url().equals(holder.imageView.getTag())){
            displayer.showImg(model2.getProduct().getAvatar_url(), holder.imageView);
            holder.imageView.setTag(model2.getProduct().getAvatar_url());
        }
        holder.title.setText(model2.getProduct().getTitle());
        // Three tier slots; slots with no entry keep min 0, which the checks below use to tell how
        // many tiers exist.
        Double[] prices=new Double[3];
        int[] counts=new int[3];
        for(int i=0;i<model2.getProduct().getPrices().size();i++)
        {
          prices[i]=  model2.getProduct().getPrices().get(i).getSale_price();
          counts[i]=model2.getProduct().getPrices().get(i).getMin();
            MyLog.d(TAG,prices[i]+" 《price");
            MyLog.d(TAG,counts[i]+" 《count");
        }
        // Default text from the stored product price, kept when the second tier's min is 0.
        holder.price.setText("￥"+model2.getProduct().getPrice());
        // Three tiers. With mins 1, 10, 50 and prices 5.0, 4.5, 4.0: quantity 5 gets 5.0, 12 gets
        // 4.5, 60 gets 4.0, and quantity 0 fails both range checks and also gets 4.0.
        if(counts[2]!=0){
            if(model2.getQuantity()>=counts[0]&&model2.getQuantity()<counts[1]){
                holder.price.setText("￥"+prices[0]+"元/件");
                // setPrice changes the shared product model, so the tier price outlives this bind.
                model2.getProduct().setPrice(prices[0]);
            }else if(model2.getQuantity()>=counts[1]&&model2.getQuantity()<counts[2]){
                holder.price.setText("￥"+prices[1]+"元/件");
                model2.getProduct().setPrice(prices[1]);
            }else{
                holder.price.setText("￥"+prices[2]+"元/件");
                model2.getProduct().setPrice(prices[2]);
            }
        }else if(counts[1]!=0){
            if(model2.getQuantity()>=counts[0]&&model2.getQuantity()<counts[1]){
                holder.price.setText("￥"+prices[0]+"元/件");
                model2.getProduct().setPrice(prices[0]);
            }else{
                holder.price.setText("￥"+prices[1]+"元/件");
                model2.getProduct().setPrice(prices[1]);
            }
        }

        holder.count.setText(model2.getQuantity()+"件");
        holder.spec.setText(model2.getProduct().getSpecification());

        // Uses the price just written above, e.g. 4.5 × 12 shows "￥54.00".
        Double d = model2.getProduct().getPrice()*model2.getQuantity();
        holder.totlaPrice.setText("￥"+String.format("%.2f",d));

        // A null selected flag is treated like true: normal colors and the tip hidden.
        if(model2.getSelected()==null || model2.getSelected()==true){
            holder.imgTip.setVisibility(View.GONE);
            holder.title.setTextColor(context.getResources().getColor(R.color.detail_text_black));
            holder.price.setTextColor(context.getResources().getColor(R.color.detail_text_gray));
            holder.count.setTextColor(context.getResources().getColor(R.color.detail_text_gray));
            holder.spec.setTextColor(context.getResources().getColor(R.color.detail_text_gray));
            holder.totlaPrice.setTextColor(context.getResources().getColor(R.color.detail_text_gray));
        }else if(model2.getSelected()==false){
            if(model2.getProduct().getPaytypeout()==0) {
                holder.imgTip.setVisibility(View.VISIBLE);
                holder.title.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
                holder.price.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
                holder.count.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
                holder.spec.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
                holder.totlaPrice.setTextColor(context.getResources().getColor(R.color.shop_text_gray_light));
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView price;
        TextView count;
        TextView spec;
        TextView totlaPrice;
        TextView imgTip;
    }
}
