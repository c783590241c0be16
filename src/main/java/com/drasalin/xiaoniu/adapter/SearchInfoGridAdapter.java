/*
 * Shows a grid of brand names where each cell can be toggled on or off, tracking selection in a
 * boolean array parallel to the brand list. chooseState flips one flag and reset clears all of
 * them, and both call notifyDataSetChanged so the grid redraws. Each getView pass paints its cell
 * red with an underline and check mark when selected. It then rebuilds the shared choose list from
 * every flag, so getChooseBrandList reflects the selections as of the latest redraw.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoGridAdapter extends BaseAdapter {

    private List<String> brand_list;
    private Context context;
    /**
     * One flag per brand, indexed like brand_list; sized once in the constructor, so the brand
     * list must not change length afterwards.
     */
    private boolean[] isChoose;
    /**
     * Returned by reference from getChooseBrandList and cleared and refilled in place, so a caller
     * holding it sees later changes.
     */
    private List<String> choose = new ArrayList<>();

    public SearchInfoGridAdapter(List<String> list, Context con) {
        context = con;
        brand_list = list;
        Log.i("qaztr", brand_list.size() + "lenght");
        isChoose = new boolean[brand_list.size()];
        for (int i = 0; i < brand_list.size(); i++) {
            isChoose[i] = false;
        }
    }

    @Override
    public int getCount() {
        return brand_list.size();
    }

    @Override
    public Object getItem(int i) {
        return brand_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A fresh item view is inflated every time; recycled views are not reused
        if (true) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_searchinfo_grid, null);
            vh.check_iv = (ImageView) view.findViewById(R.id.item_searchinfo_check_iv);
            vh.pinpai_tv = (TextView) view.findViewById(R.id.item_searchinfo_pinpai_tv);
            vh.underline_view = view.findViewById(R.id.item_searchinfo_underline);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.pinpai_tv.setText(brand_list.get(i));

        if (isChoose[i]) {
            vh.pinpai_tv.setTextColor(context.getResources().getColor(R.color.red));
            vh.underline_view.setVisibility(View.VISIBLE);
            vh.check_iv.setVisibility(View.VISIBLE);

        } else {
            vh.pinpai_tv.setTextColor(context.getResources().getColor(R.color.black));
            if (vh.underline_view.getVisibility() == View.VISIBLE) {
                vh.underline_view.setVisibility(View.INVISIBLE);
            }
            if (vh.check_iv.getVisibility() == View.VISIBLE) {
                vh.check_iv.setVisibility(View.INVISIBLE);
            }
        }
        if (choose != null && choose.size() != 0) {
            choose.clear();
        }
        // Rebuilt in brand order each time a cell is drawn: with flags [true, false, true] over
        // brands A, B, C, choose becomes [A, C].
        for (int j = 0; j < isChoose.length; j++) {
            if (isChoose[j]) {
                choose.add(brand_list.get(j));
            }
        }
        Log.i("qaztr", "choose:" + choose.toString());
        Log.i("qaztr", "choosesize:" + choose.size());
        return view;
    }

    public void chooseState(int post) {
        // Toggles, so calling twice for the same position restores the original state; post must
        // lie within 0 to size minus 1.
        isChoose[post] = !isChoose[post];
        notifyDataSetChanged();
    }

    public List<String> getChooseBrandList() {

        // Not recomputed here; the content is whatever the last getView call collected.
        return choose;
    }

    public void reset() {
        for (int i = 0; i < brand_list.size(); i++) {
            isChoose[i] = false;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView pinpai_tv;
        ImageView check_iv;
        View underline_view;
    }
}
