/*
 * Builds and at once shows a share panel pinned to the bottom of the window that holds the given
 * view, with a cancel label and two horizontal rows of share targets. The constructor dims the
 * host activity window to 70% opacity and registers a dismiss listener that restores full opacity,
 * so every way of closing the popup brings the screen back. Each row gets a ShareRecyclerAdapter
 * built from two parallel lists, labels from initShareDatas and icon resources from initShareImgs,
 * with type 0 for the first row and 1 for the second. setOnItemClickListener hands one listener to
 * both adapters.
 */
package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShareRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    /**
     * Created in the constructor and used by both the cancel label and dismiss, so both ways of
     * closing fire the same dismiss listener.
     */
    private final PopupWindow mPopupWindow;
    private AlertDialog dialog;
    private ShareRecyclerAdapter adapter1;
    private ShareRecyclerAdapter adapter2;

    public ShareDialog(final Activity context, View view) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        mPopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // Outside touches plus focus let a tap outside or the back key close the popup; older
        // Android versions also need the background drawable set next before an outside touch
        // dismisses it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);
        // Showing happens inside the constructor, so creating a ShareDialog already puts it on
        // screen; the view only supplies the window to attach to.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up; onDismiss below sets alpha back to
        // 1.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
        TextView shareCancel = (TextView) inflate.findViewById(R.id.share_cancel_tv);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RecyclerView recy1 = (RecyclerView) inflate.findViewById(R.id.share_recy1);
        RecyclerView recy2 = (RecyclerView) inflate.findViewById(R.id.share_recy2);
        // Each RecyclerView gets its own LayoutManager because one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy1.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy2.setLayoutManager(linearLayoutManager2);

        // Labels and icons pair up by index inside the adapter, so both lists must come from the
        // same type value.
        List<String> datas1 = initShareDatas(0);
        List<Integer> imgs1 = initShareImgs(0);
        adapter1 = new ShareRecyclerAdapter(context, datas1, imgs1);
        recy1.setAdapter(adapter1);

        List<String> datas2 = initShareDatas(1);
        List<Integer> imgs2 = initShareImgs(1);
        adapter2 = new ShareRecyclerAdapter(context, datas2, imgs2);
        recy2.setAdapter(adapter2);
    }

    /**
     * Type 0 yields the five social targets of the first row; any other value yields the four
     * system targets of the second row. A new list is built on each call.
     */
    public List<String> initShareDatas(int type) {
        List<String> mList;
        if (type == 0) {
            mList = new ArrayList<>();
            mList.add("微信朋友圈");
            mList.add("微信好友");
            mList.add("手机QQ");
            mList.add("QQ空间");
            mList.add("新浪微博");
        } else {
            mList = new ArrayList<>();
            mList.add("系统分享");
            mList.add("短信");
            mList.add("邮件");
            mList.add("复制链接");
        }
        return mList;
    }

    /**
     * Must keep the same count and order as initShareDatas for the same type: five icons for type
     * 0, four for any other value.
     */
    public List<Integer> initShareImgs(int type) {
        List<Integer> mList;
        if (type == 0) {
            mList = new ArrayList<>();
            mList.add(R.mipmap.share_friends);
            mList.add(R.mipmap.share_wx_friends);
            mList.add(R.mipmap.share_qq);
            mList.add(R.mipmap.share_qq_zone);
            mList.add(R.mipmap.share_sina);
        } else {
            mList = new ArrayList<>();
            mList.add(R.mipmap.share_system);
            mList.add(R.mipmap.share_message);
            mList.add(R.mipmap.share_email);
            mList.add(R.mipmap.share_link);
        }
        return mList;
    }

    /**
     * The same listener receives clicks from both rows. Both adapters are set in the constructor,
     * so this can be called any time after construction.
     */
    public void setOnItemClickListener(ShareRecyclerAdapter.OnItemClickListener listener) {
        adapter1.setOnItemClickListener(listener);
        adapter2.setOnItemClickListener(listener);
    }

    public void dismiss() {
        // Goes through the same dismiss listener, so the activity's alpha is restored here too.
        mPopupWindow.dismiss();
    }

}
