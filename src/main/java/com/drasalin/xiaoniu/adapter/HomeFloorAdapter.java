/*
 * Builds the home page floor list, where each row shows a floor name in a per-position color, a
 * "more" link, a banner image and a nested grid of that floor's products. getView fills a recycled
 * row through its holder, reuses or creates the row's nested HomeFloorGridAdapter, and skips image
 * reloads when a view's tag already holds the same URL. A banner tap opens the floor's first
 * banner for logged-in users and otherwise starts LoginActivity for a result. A tap on "more" goes
 * to the listener registered through setOnMoreClickListener, which has to be set before any row is
 * tapped.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.callback.OnAddCartAnimListener;
import com.drasalin.xiaoniu.model.HomeFloorModel;
import com.drasalin.xiaoniu.model.HomeImgModel;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.Tool;

import java.util.List;

public class HomeFloorAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<HomeFloorModel> modelList;
    private Activity context;
    private ImageDisplayer displayer;
    private SpUtils spUtils;
    private OnMoreClickListener mListener;
    /**
     * Holds twelve color resources, the six floor colors listed twice, indexed directly by row
     * position, so rows 0 and 6 get the same color.
     */
    public int[] colors = new int[]{R.color.floor0, R.color.floor1, R.color.floor2, R.color.floor3, R.color.floor4, R.color.floor5,R.color.floor0, R.color.floor1, R.color.floor2, R.color.floor3, R.color.floor4, R.color.floor5};
    private HomeFloorGridAdapter adapter;
    private OnAddCartAnimListener addCartAnimListener;

    public HomeFloorAdapter(Activity context, List<HomeFloorModel> modelList,OnAddCartAnimListener addCartAnimListener) {
        this.addCartAnimListener = addCartAnimListener;
        this.context = context;
        this.modelList = modelList;
        displayer = new ImageDisplayer(context);
        spUtils = new SpUtils(context);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the floor model.
        return (Object) position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyLog.e("fengkuanggundong", "楼层listview");
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_floor_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.home_floor_title);
            holder.more = (LinearLayout) convertView.findViewById(R.id.home_floor_more);
            holder.imageView = (ImageView) convertView.findViewById(R.id.home_floor_img);
            holder.titleIcon = (ImageView) convertView.findViewById(R.id.home_floor_title_icon);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.home_floor_more_icon);
            holder.gridView = (GridView) convertView.findViewById(R.id.home_floor_pro_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //名称
        holder.title.setText(modelList.get(position).getName());
        try {
            // colors[position] also serves as the image resource of the more icon. At position 12
            // or higher the array index throws, the empty catch swallows the exception, and a
            // recycled row keeps the color and icon it had before.
            holder.title.setTextColor(context.getResources().getColor(colors[position]));
            holder.moreIcon.setImageResource(colors[position]);
        } catch (Exception e) {
        }
        //更多点击事件
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on every bind, so a recycled row reports the name of the
                // floor it shows now rather than the one it was first built for.
                mListener.onMoreClick(modelList.get(position).getName());
            }
        });
        //banner图
        //设置ImageView的高度
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // The banner height is derived from the screen width at a fixed ratio; for example, a
        // 1080-pixel-wide screen gives 1080 / 2.78 ≈ 388.49, which is cast down to 388.
        params.width = Tool.getScreenWidth(context);
        double height = params.width/2.78;
        params.height = (int) height;
        holder.imageView.setLayoutParams(params);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner tap needs login. A logged-in user goes through Tool.bannerEnter to the
                // first banner, and only when the floor has at least one banner; with no banner
                // the tap does nothing.
                if (spUtils.isLogin()) {
                    if (modelList.get(position).getBanner() != null && modelList.get(position).getBanner().size() > 0) {
                        Tool.bannerEnter(context,modelList.get(position).getBanner().get(0));
                    }

                } else {
                    // Starts login with request code 99, so the result comes back to this
                    // activity's onActivityResult.
                    context.startActivityForResult(new Intent(context, LoginActivity.class), 99);
                }

            }
        });
        if (modelList.get(position).getBanner() != null && modelList.get(position).getBanner().size() > 0) {
            // The tag holds the URL last loaded into this view, so a recycled row showing the same
            // banner skips the reload, while a different URL reloads and updates the tag. A floor
            // without banners leaves the image and tag as the recycled row had them.
            if (!modelList.get(position).getBanner().get(0).getPic_path().equals(holder.imageView.getTag())) {
                displayer.showBannerImg(modelList.get(position).getBanner().get(0).getPic_path(), holder.imageView);
                holder.imageView.setTag(modelList.get(position).getBanner().get(0).getPic_path());
            }
        }
        //分组图标
        if (modelList.get(position).getCategory_icon() != null){
            // Uses the same tag check for the category icon; a null icon leaves whatever icon the
            // recycled row already showed.
            if (!modelList.get(position).getCategory_icon().equals(holder.titleIcon.getTag())) {
                displayer.showImg(modelList.get(position).getCategory_icon(), holder.titleIcon);
                holder.titleIcon.setTag(modelList.get(position).getCategory_icon());
            }
        }

        // Makes the nested grid non-focusable so it does not take focus from the enclosing list.
        holder.gridView.setFocusable(false);

        // The first bind of a row view creates its grid adapter, and setAdapter draws it. Later
        // binds of the recycled view swap in the new floor's products and call
        // notifyDataSetChanged so the grid redraws. The adapter field only keeps whichever grid
        // adapter was touched last.
        if (holder.gridView.getAdapter()==null){
            adapter = new HomeFloorGridAdapter(context, addCartAnimListener);
            adapter.setList(modelList.get(position).getProducts());
            holder.gridView.setAdapter(adapter);
        }else {
            adapter=(HomeFloorGridAdapter) holder.gridView.getAdapter();
            adapter.setList(modelList.get(position).getProducts());
            adapter.notifyDataSetChanged();
        }

        return convertView;
    }

    /**
     * Stores the single "more" listener; a later call replaces it.
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(String name);
    }

    class ViewHolder {
        ImageView imageView,titleIcon,moreIcon;
        TextView title;
        LinearLayout more;
        GridView gridView;

    }
}
