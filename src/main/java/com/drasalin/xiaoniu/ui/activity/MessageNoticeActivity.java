/*
 * Shows a list of notices. The title and the row layout are both chosen by the integer "type"
 * intent extra, from 0 to 4, with 0 as the default. initData fills messageList with fifteen
 * identical entries, and the adapter uses only the list's size, so the screen shows fifteen rows
 * of the layout for that type with no data bound to them. The back arrow closes the activity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收通知界面
 *
 */
public class MessageNoticeActivity extends BaseActivity {

    private ListView messageNoticeLv;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 返回
     */
    private ImageView back;

    /**
     * 布局上绑定的参数
     */
    private List<String> messageList;

    /**
     * 消息类型
     */
    private int type;

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.msg_notice);

        title = (TextView) getViewById(R.id.title_middle);
        back = (ImageView) getViewById(R.id.title_left);
        messageNoticeLv = (ListView) getViewById(R.id.list_msg_notice);
        // A divider height of 0 removes the ListView's default line between rows.
        messageNoticeLv.setDividerHeight(0);
    }

    protected void setListener() {
        back.setOnClickListener(this);
    }

    protected void processLogic(Bundle savedInstanceState) {
        // A missing extra defaults to 0, the order message type.
        type = getIntent().getIntExtra("type", 0);
        // Must run before the adapter is set, because getCount reads messageList.size().
        initData();
        // A type outside 0 to 4 leaves the title text as the layout defines it.
        if (type == 0) {
            title.setText("订单消息");
        } else if (type == 1) {
            title.setText("促销优惠");
        } else if (type == 2) {
            title.setText("系统通知");
        } else if (type == 3) {
            title.setText("钱包消息");
        } else if (type == 4) {
            title.setText("关注消息");
        }


        messageNoticeLv.setAdapter(new NoticeAdapter(this, type));
    }

    private void initData() {
        messageList = new ArrayList<String>();
        // Fifteen entries give getCount a result of 15, so fifteen rows are shown.
        for (int i = 0; i < 15; i++) {
            messageList.add("22");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * Every row uses the one layout picked by type, so any recycled view already has the right
     * layout and can be reused as it is.
     */
    class NoticeAdapter extends BaseAdapter {

        Context context;

        int type;

        public NoticeAdapter(Context context, int type) {
            super();
            this.context = context;
            this.type = type;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the list entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is passed in; otherwise it reuses the recycled
         * view, with nothing rebound to it.
         */
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (converView == null) {
                holder = new ViewHolder();

                switch (type) {
                    case 0:
                        converView = View.inflate(context, R.layout.item0_message_list, null);
                        break;
                    case 1:
                        converView = View.inflate(context, R.layout.item1_message_list, null);
                        break;
                    case 2:
                        converView = View.inflate(context, R.layout.item2_message_list, null);
                        break;
                    case 3:
                        converView = View.inflate(context, R.layout.item3_message_list, null);
                        break;
                    case 4:
                        converView = View.inflate(context, R.layout.item4_message_list, null);
                        break;
                }
                // The holder is stored as the tag so the recycled branch can read it back.
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }

            return converView;
        }

        class ViewHolder {
        }
    }


}
