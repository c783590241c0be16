/*
 * Builds an orders screen from hard-coded sample data. initView fills three ListViews through
 * their adapters. setListener routes the title icons and the three header TextViews to onClick.
 * onClick leaves, opens the account details screen, shows a share popup, or flips one list's
 * visibility. The first list is filled only when the launching Intent's extra "2" parses to 2.
 * Nothing is loaded from elsewhere: every row repeats a few model objects built in initView.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.PatAdapter;
import com.drasalin.xiaoniu.adapter.RelseaseMySendAdapter;
import com.drasalin.xiaoniu.model.MySend;
import com.drasalin.xiaoniu.model.Pat;
import com.drasalin.xiaoniu.model.Send;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;

import java.util.ArrayList;
import java.util.List;

public class PatActivity extends BaseActivity {
    private ImageView title_left;
    private TextView title_middle;
    private ListView lv_list1;
    private ListView lv_list2;
    private ListView lv_list3;
    private TextView tv_all1;
    private TextView tv_all2;
    private TextView tv_all3;
    private ImageView title_right;
    private ImageView title_right2;

    /**
     * Rows for lv_list3. initView adds the same three Pat objects 11 times, so 33 entries share 3
     * instances and a change to one object shows in 11 rows.
     */
    private List<Pat> list = new ArrayList<>();
    /**
     * Rows for lv_list2, filled the same way with 33 references to pat4, pat5 and pat6.
     */
    private List<Pat> list3 = new ArrayList<>();
    /**
     * Visibility flags for the three toggles, one per list, so each header tracks its own list.
     */
    private boolean listVisible = false;
    private boolean listVisible2 = false;
    private boolean listVisible3 = false;
    /**
     * initView reassigns this for each MySend, so after the loop it holds only the last group's
     * Send list.
     */
    private List<Send> list1;
    private List<MySend> list2;
    MySend send;
    /**
     * Holds the parsed Intent extra. The for loops in initView declare their own local i, so they
     * never overwrite this field.
     */
    int i;
    protected View mContentView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mysingle);
        lv_list1 = (ListView) findViewById(R.id.lv_list1);
        lv_list2 = (ListView) findViewById(R.id.lv_list2);
        lv_list3 = (ListView) findViewById(R.id.lv_list3);
        title_right=(ImageView) findViewById(R.id.title_right);
        title_right2 = (ImageView) findViewById(R.id.title_right2);
        title_right2.setImageResource(R.mipmap.goode_detail_share);
        title_right.setImageResource(R.mipmap.more_point);
        title_middle = (TextView) findViewById(R.id.title_middle);
        tv_all1 = (TextView) findViewById(R.id.tv_all1);
        tv_all2 = (TextView) findViewById(R.id.tv_all2);
        tv_all3 = (TextView) findViewById(R.id.tv_all3);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_middle.setText("我的拍单");
        Pat pat = new Pat();
        pat.setPrice("100");
        pat.setTitle("中关村");
        pat.setBtn_ok("已支付");
        pat.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        Pat pat1 = new Pat();
        pat1.setPrice("100");
        pat1.setTitle("中关村");
        pat1.setBtn_ok("已返还");
        pat1.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        Pat pat2 = new Pat();
        pat2.setPrice("100");
        pat2.setTitle("中关村");
        pat2.setBtn_ok("去付款");
        pat2.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        // i runs from 0 to 10 inclusive, which is 11 passes, and each pass adds all three objects.
        for(int i=0;i<=10;i++) {
            list.add(pat);
            list.add(pat1);
            list.add(pat2);
        }
        list2 = new ArrayList<>();
        // Reads the extra under key "2" as a string. If it is absent, getStringExtra returns null
        // and parseInt throws NumberFormatException. Non-numeric text throws too, so the caller
        // must pass a digit string.
        i = Integer.parseInt(getIntent().getStringExtra("2"));
        // Builds six groups, index 0 to 5. The index is prefixed to each text, so group 1 gets
        // title "1茅台" and price "1220.00".
        for (int i = 0; i <= 5; i++) {
            send = new MySend();
            send.setTitle(i + "茅台");
            send.setPrice(i + "220.00");
            send.setState(i + "500ml*6");
            send.setName(i + "12xiaoniu");
            send.setTime(ActivityUtil.getDateTime());
            send.setOk("待支付货款");
            list1 = new ArrayList<>();
            // Group i gets i + 1 unselected Send entries. For example, group 2 gets three, priced
            // "第2组：0" to "第2组：2".
            for (int j = 0; j <= i; j++) {
                Send mSend = new Send();
                mSend.setSelected(false);
                mSend.setPrice("第" + i + "组：" + j);
                list1.add(mSend);
            }
            send.setSendList(list1);
            list2.add(send);
        }
        // Compares the field parsed above, not a loop index. Any other value leaves lv_list1
        // without an adapter, so it stays empty when toggled visible.
        if (i == 2) {
            RelseaseMySendAdapter adapter2 = new RelseaseMySendAdapter(PatActivity.this, list2, 2);
            lv_list1.setAdapter(adapter2);
        }
        Pat pat4 = new Pat();
        pat4.setPrice("100");
        pat4.setTitle("中关村");
        pat4.setBtn_ok("订单失败");
        pat4.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        Pat pat5 = new Pat();
        pat5.setPrice("100");
        pat5.setTitle("中关村");
        pat5.setBtn_ok("订单完成");
        pat5.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        Pat pat6 = new Pat();
        pat6.setPrice("100");
        pat6.setTitle("中关村");
        pat6.setBtn_ok("竞拍成功");
        pat6.setImg(getResources().getDrawable(R.mipmap.xiaoniu_default_img));
        for (int i=0;i<=10;i++) {
            list3.add(pat4);
            list3.add(pat5);
            list3.add(pat6);
        }
        // lv_list2 shows list3 with 3 as the third PatAdapter argument, and lv_list3 shows list
        // with 1. The number is handed to the adapter along with the rows.
        PatAdapter adapter = new PatAdapter(PatActivity.this, list3,3);
        lv_list2.setAdapter(adapter);
        PatAdapter adapter1 = new PatAdapter(PatActivity.this, list,1);
        lv_list3.setAdapter(adapter1);
    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
        tv_all1.setOnClickListener(this);
        tv_all2.setOnClickListener(this);
        tv_all3.setOnClickListener(this);
        title_right.setOnClickListener(this);
        title_right2.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }
    /**
     * Calls setContentView with the given layout only while mContentView is null, then returns the
     * field as it stands.
     */
    protected View getmContentView(@LayoutRes int layoutResID) {
        if (mContentView == null) {
            setContentView(layoutResID);
        }
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the view id picks the action. Ids not listed reach
        // default and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Opens the account details screen with a label string under key "1", the same
                // title text PatBillActivity shows.
                Intent intent1=new Intent(this, AccountDetailsActivity.class);
                intent1.putExtra("1","竞拍账单");
                startActivity(intent1);
                break;
            case R.id.title_right2:
                DiaLogUtil.showSharePopup(this,title_right2);
                break;
            // The flags start false, so the first tap on any header makes its list VISIBLE
            // whatever the layout set, and the second tap hides it again.
            case R.id.tv_all1:
                // Each branch reads and writes its own flag, so the toggles track each list
                // separately.
                if (listVisible) {
                    lv_list1.setVisibility(View.GONE);
                    listVisible = false;
                } else {
                    lv_list1.setVisibility(View.VISIBLE);
                    listVisible = true;
                }
                break;
            case R.id.tv_all2:
                if (listVisible2) {
                    lv_list2.setVisibility(View.GONE);
                    listVisible2 = false;
                } else {
                    lv_list2.setVisibility(View.VISIBLE);
                    listVisible2 = true;
                }
                break;
            case R.id.tv_all3:
                if (listVisible3) {
                    lv_list3.setVisibility(View.GONE);
                    listVisible3 = false;
                } else {
                    lv_list3.setVisibility(View.VISIBLE);
                    listVisible3 = true;
                }
                break;
            default:
                break;
        }
    }
}
