/*
 * Popup for picking a feedback category before submitting. The constructor inflates
 * seggesion_dialog, fills a ListView with seven fixed categories through the inner MyAdapter,
 * which marks one row as selected, and dims the activity to 70% opacity until dismissal. Tapping a
 * row moves the selection and updates the remembered category; the submit button passes that
 * category to OnGetFeedBackListener and dismisses, while the cancel icon only dismisses. mList is
 * filled by initData and read by the constructor, the item click handler and getView, and the
 * first category is selected until a row is tapped.
 */
package com.drasalin.xiaoniu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow2 extends PopupWindow implements View.OnClickListener {


    private View mMenuView;
    private Button btn_suggesion;
    private ImageView iv_cancel;
    /**
     * Assigned as a side effect of initData, which runs as the adapter's constructor argument,
     * before the first mList.get in the constructor.
     */
    private List<String> mList;
    private ListView mLv;
    private MyAdapter adapter;
    /**
     * Text of the selected category; starts as the first entry to match the adapter's selectedItem
     * of 0.
     */
    private String feedBack;
    /**
     * May be null; onClick checks before calling it.
     */
    private OnGetFeedBackListener listener;

    public interface OnGetFeedBackListener {
        void getFeedBack(String feedBack);
    }

    /**
     * No explicit super call, so PopupWindow's no-argument constructor runs first.
     */
    public SelectPicPopupWindow2(final Activity context, OnGetFeedBackListener listener) {

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.seggesion_dialog, null);

        btn_suggesion = (Button) mMenuView.findViewById(R.id.btn_suggesion);
        iv_cancel = (ImageView) mMenuView.findViewById(R.id.feed_back_cancel_iv);
        mLv = (ListView) mMenuView.findViewById(R.id.feed_back_lv);
        adapter = new MyAdapter(context, initData());
        feedBack = mList.get(0);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the highlight and the remembered text together, then
                // notifyDataSetChanged so getView reapplies the selected state to visible rows.
                adapter.setSelectedItem(position);
                feedBack = mList.get(position);
                adapter.notifyDataSetChanged();
            }
        });

        iv_cancel.setOnClickListener(this);
        btn_suggesion.setOnClickListener(this);

        setContentView(mMenuView);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimScale);
        // Fully transparent background; the dimming comes from the activity window's alpha set
        // below.
        ColorDrawable dw = new ColorDrawable(0);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Dims the activity while the popup is up; the dismiss listener sets alpha back to 1 on
        // every close.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both ids were registered with this listener in the constructor; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.feed_back_cancel_iv:
                dismiss();
                break;
            case R.id.btn_suggesion:
                if (listener != null) {
                    // The listener receives the category before dismiss, and dismiss then restores
                    // the activity's alpha.
                    listener.getFeedBack(feedBack);
                }
                dismiss();
                break;
        }
    }

    /**
     * Entry order defines the positions used by both the adapter and the click handler; a new list
     * is built and stored in mList on each call.
     */
    public List<String> initData() {
        mList = new ArrayList<>();
        mList.add("功能意见");
        mList.add("页面意见");
        mList.add("你的新需求");
        mList.add("操作意见");
        mList.add("流量问题");
        mList.add("百宝箱");
        mList.add("其它");
        return mList;
    }

    class MyAdapter extends BaseAdapter {

        List<String> list;
        Context context;
        /**
         * Position of the highlighted row; 0 matches the initial feedBack value.
         */
        private int selectedItem = 0;

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        public MyAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse the cached holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_back_list, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.feed_back_list_iv);
                holder.textView = (TextView) convertView.findViewById(R.id.feed_back_list_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads the outer mList rather than the adapter's list; both refer to the same list
            // because the adapter was built from initData's return value.
            holder.textView.setText(mList.get(position));
            // Selection is set on every bind, in both branches, so a recycled row never keeps a
            // stale highlight.
            if (position == selectedItem) {
                holder.imageView.setSelected(true);
            } else {
                holder.imageView.setSelected(false);
            }

            return convertView;
        }

    }

    /**
     * Caches the icon and label of one list row between bindings.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }


}
