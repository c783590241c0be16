/*
 * Full-screen popup window that configures its own size, focus, scale-in animation and a
 * translucent dark background in its constructor; showing and dismissing come from PopupWindow.
 */
package com.drasalin.xiaoniu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

public class SelectPicPopupWindow extends PopupWindow {


    private Button btn_wantd;

    private View mMenuView;

    private ImageView iv_pop;

    private TextView tv_pw_cancel;
    private TextView tv_pw_ok;


    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // Builds the popup with the activity as context; everything after this configures this
        // same instance.
        super(context);



        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);



        // MATCH_PARENT width and height make the popup cover the whole window, so the translucent
        // background acts as a dimming layer behind the content.
        setContentView(mMenuView);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimScale);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);//70%灰度

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }



}
