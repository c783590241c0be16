/*
 * Extends BottomPopupAdapter and uses the context and list it inherits, adding imgs, a list of
 * drawable resource ids; getView inflates item_show_more and sets one icon and one label per row.
 */
package com.drasalin.xiaoniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import java.util.List;

/**
 * “更多”弹窗：图标和文字按位置配对
 */
public class ShowMorePopupAdapter extends BottomPopupAdapter {
    /**
     * Read by position in getView, so it needs an entry for every position shown; a shorter list
     * makes get throw IndexOutOfBoundsException.
     */
    private List<Integer> imgs;

    public ShowMorePopupAdapter(Context context, List<String> list, List<Integer> imgs) {
        super(context, list);
        this.imgs = imgs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_more, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.show_more_iv)).setImageResource(imgs.get(position));
        ((TextView) convertView.findViewById(R.id.show_more_tv)).setText(list.get(position));
        return convertView;
    }
}
