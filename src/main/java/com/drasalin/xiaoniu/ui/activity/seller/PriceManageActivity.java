/*
 * Shows a price management screen where tapping the box field opens a bottom popup with two
 * PickerViews and cancel and confirm buttons. onClick inflates the popup layout, builds the window
 * through DiaLogUtil, wires both buttons to dismiss it, and calls showPopup, which places the
 * popup and dims the activity window. A Handler lets other code rename a shop in modelList by
 * sending a message.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.widget.PickerView;

import java.util.List;

public class PriceManageActivity extends BaseActivity {

    private ImageView title_left ;
    private TextView tv_box;
    private TextView title_right_tv;
    private TextView tv_1;
    private PopupWindow popupWindow;
    private View view;
    private TextView title_middle;

    private List<ShoppingCartModel1> modelList;

    private static String[] PLANETS = new String[] { "Mercury", "Venus", "Earth",
            "Mars", "Jupiter", "Uranus", "Neptune", "Pluto" };
    /**
     * 收到消息后更新指定位置商品的店铺名称
     */
    public  Handler mHandler=new Handler(){

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 carries an item index in arg1 and the new name under the key "text" in
                // its Bundle, and renames the first shop of that item; for example, arg1 = 2
                // renames shop 0 of modelList item 2. Message 1 is accepted and does nothing.
                case 0:
                    ((ShoppingCartModel1.ShopBean)modelList.get(msg.arg1).getShop().get(0)).setShopname(msg.getData().getString("text"));
                    break;
                case 1:
                    break;
            }
        };
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.pricemanage);
        title_left = (ImageView) findViewById(R.id.title_left);
        tv_box = (TextView) findViewById(R.id.tv_box);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        title_middle = (TextView) findViewById(R.id.title_middle);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("确定");
        title_middle.setText("价格管理");
    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_box.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    switch (v.getId()){
        case R.id.title_left:
            finish();
            break;
        case R.id.tv_box:

            // Every tap creates a new layout and popup window, replacing the references held in
            // view and popupWindow.
            view = LayoutInflater.from(this).inflate(R.layout.price_manage_item, null);
            popupWindow = DiaLogUtil.creatPopupWindow(view, 0, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (PriceManageActivity) context);

            PickerView pickerView1 = (PickerView) view.findViewById(R.id.pickerview1);
            PickerView pickerView2 = (PickerView) view.findViewById(R.id.pickerview2);

            TextView box_cancel = (TextView) view.findViewById(R.id.box_choose_cancel);
            // Cancel and confirm both only dismiss the popup; neither reads the pickers.
            box_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView box_sure = (TextView) view.findViewById(R.id.box_choose_sure);
            box_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            getDate();

            showPopup();
            break;

     }

    }

    /**
     * Requires onClick to have set popupWindow and view first. Setting the window's alpha to 0.7
     * dims the activity behind the popup, and the changed attributes must be written back with
     * setAttributes to take effect.
     */
    public void showPopup() {
        popupWindow.showAtLocation(tv_box, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        view.setBackgroundColor(Color.WHITE);

    }
    public void getDate(){
        for(int i=0;i<=10;i++){

        }
    }
}
