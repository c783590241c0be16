/*
 * Shows a bill screen for auction deposits using sample rows. initView builds one PatBill and puts
 * 11 references to it into an XListView through PatBillAdapter. The only listener is on the back
 * icon, which finishes the activity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.PatBillAdapter;
import com.drasalin.xiaoniu.model.PatBill;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class PatBillActivity extends BaseActivity {
    private ImageView title_left;
    private TextView title_middle;
    private ImageView title_right;
    private List<PatBill> list=new ArrayList<>();
   private XListView xlv_mypat;
    @Override
        protected void initView(Bundle savedInstanceState) {
            // 设置内容视图
            setContentView(R.layout.activity_mypat);
        xlv_mypat=(XListView) findViewById(R.id.xlv_mypat);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_right= (ImageView) findViewById(R.id.title_right);
        title_middle = (TextView) findViewById(R.id.title_middle);
        title_middle.setText("竞拍账单");
        title_right.setImageResource(R.mipmap.message_gray);
        PatBill pb=new PatBill();
        pb.setTitle("竞拍押金");
        pb.setPrice("1000");
        pb.setDiscribe("支付成功");
        // This second setTitle replaces "竞拍押金", so the stored title is the time string from
        // ActivityUtil.getDateTime3.
        pb.setTitle(ActivityUtil.getDateTime3());
        // Adds the same object 11 times, 0 to 10 inclusive, so every row shows identical values.
        for(int i=0;i<=10;i++){
           list.add(pb);
        }
        PatBillAdapter adapter = new PatBillAdapter(PatBillActivity.this, list);
        xlv_mypat.setAdapter(adapter);
    }
    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
