/*
 * Shows the message centre: a list of five fixed categories, each row pairing an icon, a category
 * title and a preview line. A title-bar button opens MessageSettingActivity. processLogic fills
 * messageList and attaches MessageAdapter, which indexes icons, titles and messageList by the same
 * row position. Tapping a row opens MessageNoticeActivity with the row position as the "type"
 * extra.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

//我的消息

public class MyMessageActivity extends BaseActivity {
    private TextView title;
    private ImageView back;
    private ImageView setting;
    private ListView messageLv;
    /**
     * Holds the preview lines, indexed by row position. It is built in processLogic before the
     * adapter is set, so the adapter sees it already filled.
     */
    private List<String> messageList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.my_message);
        setting=(ImageView)getViewById(R.id.title_right);
        setting.setImageResource(R.mipmap.self_setting);
        title=(TextView)getViewById(R.id.title_middle);
        back=(ImageView)getViewById(R.id.title_left);
        title.setText("消息中心");
        messageLv=(ListView)getViewById(R.id.my_message_lv);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        messageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(MyMessageActivity.this,MessageNoticeActivity.class);
                switch (i){
                    case 0:
                        intent.putExtra("type",0);
                        MyMessageActivity.this.startActivity(intent);
                        break;
                    case 1:

                        intent.putExtra("type",1);
                        MyMessageActivity.this.startActivity(intent);
                        break;
                    case 2:

                        intent.putExtra("type",2);
                        MyMessageActivity.this.startActivity(intent);
                        break;
                    case 3:
                        intent.putExtra("type",3);
                        MyMessageActivity.this.startActivity(intent);
                        break;
                    case 4:
                        intent.putExtra("type",4);
                        MyMessageActivity.this.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Created here rather than in initView, so it is null until processLogic runs. The
        // adapter's null check covers that case.
        messageList=new ArrayList<String>();
        initData();
        messageLv.setAdapter(new MessageAdapter(this));

        messageLv.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
        }
    }

    public void initData(){
        messageList.add("订单已发货，啥快递了附件是分开就打算就付款啦");
        messageList.add("7月12日大家发生可垃圾费拉飞机挨打了会计法律上几分");
        messageList.add("您的信用通即将到期的卡拉房间爱杀对方即可垃圾");
        messageList.add("提现已完成");
        messageList.add("您好，五品酒业已关注您的店铺");

    }
    class MessageAdapter extends BaseAdapter{
        Context context;
        /**
         * icons and titles are parallel arrays: entry i of each belongs to row i. For example, row
         * 3 shows message_wallet_notice with "钱包消息".
         */
        int[] icons={R.mipmap.message_order_notice,R.mipmap.message_sales_notice,R.mipmap.message_system_notice,R.mipmap.message_wallet_notice,R.mipmap.message_focus_notice};
        String[] titles={"订单消息","优惠促销","系统通知","钱包消息","关注消息"};

        public MessageAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at five, the length of icons and titles. getView indexes both arrays by
            // position, so a larger count would read past their end.
            return 5;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            // The position serves as both the item and its id, since the rows are fixed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when
            // a row is first inflated.
            if(view==null){
                viewHolder=new ViewHolder();
                view=View.inflate(context, R.layout.item_my_message_lv,null);
                viewHolder.message=(TextView)view.findViewById(R.id.my_message_item_message);
                viewHolder.title=(TextView)view.findViewById(R.id.my_message_item_title);
                viewHolder.img=(ImageView)view.findViewById(R.id.my_message_item_iv);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)view.getTag();
            }
            viewHolder.img.setImageResource(icons[i]);
            viewHolder.title.setText(titles[i]);
            // The preview is set only when messageList has a non-empty entry for this row;
            // otherwise the message view is left untouched. The size check does not bound i, so
            // messageList must hold at least five entries.
            if(messageList!=null && messageList.size()>0 && !StringUtils.isEmpty(messageList.get(i))){
                viewHolder.message.setText(messageList.get(i));
            }
            return view;
        }
        class ViewHolder{
            ImageView img;
            TextView title;
            TextView message;
        }
    }
}
