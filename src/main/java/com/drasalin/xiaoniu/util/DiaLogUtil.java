/*
 * Static helpers that build and show the app's dialogs and popup windows. Confirm and tip dialogs
 * report button presses to a caller's Handler as message codes. Share, "more" and bottom-sheet
 * menus start activities or send content to share targets, and two quantity pickers handle buying
 * a product. Most popups follow one sequence: inflate a layout, wire click listeners, set focus,
 * animation and a transparent background, show the window, then dim the host Activity window to
 * alpha 0.7 and restore 1.0 in the dismiss listener. Two public static fields keep the latest
 * AlertView and one reused network-loss popup across calls, and the buy popup nests the quantity
 * editor and reprices through setSpec after every count change.
 */
package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.BottomPopupAdapter;
import com.drasalin.xiaoniu.adapter.ShareRecyclerAdapter;
import com.drasalin.xiaoniu.adapter.ShowMorePopupAdapter;
import com.drasalin.xiaoniu.callback.OnPopupCancelListener;
import com.drasalin.xiaoniu.callback.ShareListener;
import com.drasalin.xiaoniu.model.ProductDetailModel;
import com.drasalin.xiaoniu.ui.activity.AccountDetailsActivity;
import com.drasalin.xiaoniu.ui.activity.BankCardActivity;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.ui.activity.MainActivity;
import com.drasalin.xiaoniu.ui.activity.MyMessageActivity;
import com.drasalin.xiaoniu.ui.activity.OrderSeachActivity;
import com.drasalin.xiaoniu.ui.activity.SearchActivity;
import com.drasalin.xiaoniu.ui.activity.ShareActivity;
import com.drasalin.xiaoniu.widget.ShowAllItemListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so no instance is needed; callers pass in the Context or Activity that
 * each dialog or popup attaches to.
 */
public class DiaLogUtil {
    /**
     * Holds the AlertView built by the latest createAlterDialog, orderDialog or createPhotoDialog
     * call, and each of those calls overwrites it; createTipDialog shows its dialog without
     * storing it here.
     */
    public static AlertView alertView;
    /**
     * Created on the first showUnNetWorkPoup call and reused after that, so its views and click
     * listeners, including the Activity used to open settings, come from that first call.
     */
    public static PopupWindow unNetWorkPoup;

    //确认弹框
    public static void createAlterDialog(Context context, String title, String msg, final Handler handler, final int tag) {
        alertView = new AlertView(title, msg, "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int p) {
                // Only position 0, the single entry in the button array, is handled; the cancel
                // button falls outside the switch and sends nothing. A null handler turns the
                // confirm press into a no-op.
                switch (p) {
                    case 0:
                        if (handler != null) {
                            handler.sendEmptyMessage(tag);
                        }
                        break;
                }
            }
        });
        alertView.show();
    }

    public static void orderDialog(Context context, String title, final String msg, final Handler handler, final int tag) {
        // The dialog body is null, so msg is not displayed; it travels as Message.obj with what =
        // tag and reaches the handler only when the user presses "yes".
        alertView = new AlertView(title, null, "否", new String[]{"是"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int p) {
                switch (p) {
                    case 0:
                        if (handler != null) {
                            Message message = new Message();
                            message.obj = msg;
                            message.what = tag;
                            handler.sendMessage(message);
                        }
                        break;
                }
            }
        });
        alertView.show();
    }

    //确认弹框
    public static void createAlterDialog(Context context, String title, String msg, String leftBtn, String rightBtn, final Handler handler, final int tag, final int tag1) {
        alertView = new AlertView(title, msg, leftBtn, new String[]{rightBtn}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int p) {
                // Both buttons report: position -1, the cancel slot labelled leftBtn, sends tag,
                // and position 0, the rightBtn entry, sends tag1. Example: with tag 1 and tag1 2,
                // the left button delivers what = 1 and the right one delivers what = 2.
                switch (p) {
                    case -1:
                        if (handler != null) {
                            handler.sendEmptyMessage(tag);
                        }
                        break;
                    case 0:
                        if (handler != null) {
                            handler.sendEmptyMessage(tag1);
                        }
                        break;
                }
            }
        });
        alertView.show();
    }

    /**
     * 提示弹窗
     *
     * @param context
     * @param title
     * @param msg       弹窗内容
     * @param bottomBtn 底部按钮
     * @param handler
     * @param tag
     */
    public static void createTipDialog(Context context, String title, String msg, String bottomBtn, final Handler handler, final int tag) {
        // There is no cancel button, so the single bottomBtn at position 0 is the only reply, and
        // this dialog is not stored in alertView.
        new AlertView(title, msg, null, new String[]{bottomBtn}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int p) {
                switch (p) {
                    case 0:
                        if (handler != null) {
                            handler.sendEmptyMessage(tag);
                        }
                        break;
                }
            }
        }).show();
    }

    //确认弹框
    public static void createAlterDialog(Context context, String title, String content, final Handler handler, final int tag, final String msg) {
        // Uses the same two buttons as the four-argument version, but content is the text shown,
        // and msg is attached as Message.obj when the user confirms.
        alertView = new AlertView(title, content, "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int p) {
                switch (p) {
                    case 0:
                        if (handler != null) {
                            Message message = new Message();
                            message.what = tag;
                            message.obj = msg;
                            handler.sendMessage(message);
                        }
                        break;
                }
            }
        });
        alertView.show();
    }

    //头像弹框
    public static void createPhotoDialog(Context context, String title, String bottomBtn, String[] strings, final Handler handler, final int tag) {
        // Shown as an action sheet that lists strings. The first entry sends tag and the second
        // sends tag + 1, so the caller needs two consecutive codes (tag 10 gives 10 and 11). Later
        // entries and cancel send nothing, and handler is not null-checked here.
        alertView = new AlertView(title, null, "取消", null, strings, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        handler.sendEmptyMessage(tag);
                        break;
                    case 1:
                        handler.sendEmptyMessage(tag + 1);
                        break;
                }
            }
        });
        alertView.show();
    }

    /**
     * 分享弹窗
     *
     * @param context context-activiy
     * @param parent  parent view
     */
    public static void showSharePopup(final Activity context, View parent) {
        // Builds a two-row share sheet anchored to the bottom of parent. No item click listener is
        // attached to either row here, and only the cancel text dismisses the sheet explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView shareCancel = (TextView) view.findViewById(R.id.share_cancel_tv);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RecyclerView recy1 = (RecyclerView) view.findViewById(R.id.share_recy1);
        RecyclerView recy2 = (RecyclerView) view.findViewById(R.id.share_recy2);
        //横向列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy1.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy2.setLayoutManager(linearLayoutManager1);

        //第一行数据
        List<String> datas1 = initShareDatas(0);
        List<Integer> imgs1 = initShareImgs(0);
        ShareRecyclerAdapter adapter1 = new ShareRecyclerAdapter(context, datas1, imgs1);
        recy1.setAdapter(adapter1);
        //第二行数据
        List<String> datas2 = initShareDatas(1);
        List<Integer> imgs2 = initShareImgs(1);
        ShareRecyclerAdapter adapter2 = new ShareRecyclerAdapter(context, datas2, imgs2);
        recy2.setAdapter(adapter2);

        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        // Outside touch together with a non-null background lets a tap outside the sheet or the
        // back key dismiss it; the transparent drawable supplies that background without painting
        // anything.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Returns a fresh list on each call; 0 selects the first row and any other value selects the
     * second. showShare matches these exact label strings to choose a target, so a label changed
     * here must change there as well, and the order must stay aligned with initShareImgs.
     */
    public static List<String> initShareDatas(int i) {
        List<String> datas;
        if (i == 0) {
            datas = new ArrayList<>();
            datas.add("微信朋友圈");
            datas.add("微信好友");
            datas.add("手机QQ");
            datas.add("QQ空间");
            datas.add("新浪微博");
        } else {
            datas = new ArrayList<>();
            datas.add("系统分享");
            datas.add("短信");
            datas.add("邮件");
            datas.add("复制链接");
        }
        return datas;
    }

    /**
     * Icon resource ids in the same order as initShareDatas for the same argument; for example,
     * index 2 of row 0 pairs the third label with the third icon.
     */
    public static List<Integer> initShareImgs(int i) {
        List<Integer> imgs;
        if (i == 0) {
            imgs = new ArrayList<>();
            imgs.add(R.mipmap.share_friends);
            imgs.add(R.mipmap.share_wx_friends);
            imgs.add(R.mipmap.share_qq);
            imgs.add(R.mipmap.share_qq_zone);
            imgs.add(R.mipmap.share_sina);
        } else {
            imgs = new ArrayList<>();
            imgs.add(R.mipmap.share_system);
            imgs.add(R.mipmap.share_message);
            imgs.add(R.mipmap.share_email);
            imgs.add(R.mipmap.share_link);
        }
        return imgs;
    }

    /**
     * 更多弹窗
     *
     * @param context
     * @param parent
     * @param type       0.搜索、分享 1.消息、分享 2.订单搜索
     * @param searchType 订单搜索类型
     */
    public static void showMorePopup(final Activity context, View parent, final int type, final int searchType) {
        // Menu content depends on type: 0 and 1 give three entries (home, search or messages,
        // share), 2 gives two (home, search), and other values give empty lists. Position 2 exists
        // only for types 0 and 1, and it casts the Activity to ShareListener, so hosts that use
        // those types must implement it.
        View view = View.inflate(context, R.layout.popup_more, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //listview
        ShowAllItemListView listView = (ShowAllItemListView) view.findViewById(R.id.more_list);
        listView.setAdapter(new ShowMorePopupAdapter(context, initMoreData(type), initMoreImg(type)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //主页
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("go_home", true);
                    context.startActivity(intent);
                    popupWindow.dismiss();
                    context.finish();
                } else if (position == 1) {
                    if (type == 1) {
                        //消息中心
                        Intent intent1 = new Intent(context, MyMessageActivity.class);
                        context.startActivity(intent1);
                        popupWindow.dismiss();
                    } else if (type == 0) {
                        //搜索
                        Intent intent2 = new Intent(context, SearchActivity.class);
                        context.startActivity(intent2);
                        popupWindow.dismiss();
                    } else if (type == 2) {//订单
                        //搜索;
                        Intent intent2 = new Intent(context, OrderSeachActivity.class);
                        // searchType is passed unchanged as the "type" extra of the order search
                        // screen.
                        intent2.putExtra("type", searchType);
                        context.startActivity(intent2);
                        popupWindow.dismiss();
                    }
                } else if (position == 2) {
                    //分享
                    popupWindow.dismiss();
                    // The menu is dismissed first and then the host's showShare runs. A host that
                    // does not implement ShareListener throws ClassCastException here.
                    ShareListener listener = (ShareListener) context;
                    listener.showShare();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimScale);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below parent but shifted up by Tool.dip2px(context, 10) pixels, so the menu
        // overlaps the anchor's bottom edge by that amount.
        popupWindow.showAsDropDown(parent, 0, -Tool.dip2px(context, 10));
    }

    //初始化more data
    public static List<String> initMoreData(int type) {
        // Labels for showMorePopup in the same order as initMoreImg. The click handler relies on
        // home being at position 0 and share at position 2.
        List<String> list = new ArrayList<>();
        if (type == 0) {
            list.add("首页");
            list.add("搜索");
            list.add("分享");
        } else if (type == 1) {
            list.add("首页");
            list.add("消息");
            list.add("分享");
        } else if (type == 2) {
            //我的订单
            list.add("首页");
            list.add("搜索");
        }
        return list;
    }

    //初始化more data img
    public static List<Integer> initMoreImg(int type) {
        // Icons that run parallel to initMoreData; for a given type, both lists must keep the same
        // length and order.
        List<Integer> imgs = new ArrayList<>();
        if (type == 0) {
            imgs.add(R.mipmap.more_list_home);
            imgs.add(R.mipmap.more_list_search);
            imgs.add(R.mipmap.more_list_share);
        } else if (type == 1) {
            imgs.add(R.mipmap.more_list_home);
            imgs.add(R.mipmap.more_list_message);
            imgs.add(R.mipmap.more_list_share);
        } else if (type == 2) {
            //我的订单
            imgs.add(R.mipmap.more_list_home);
            imgs.add(R.mipmap.more_list_search);
        }
        return imgs;
    }

    /**
     * 底部弹框
     *
     * @param popupView
     * @return
     */
    public static PopupWindow creatPopupWindow(final View popupView, int animationStyle, int width, int height, final BaseActivity activity) {
        // Builds a focusable popup around popupView but does not show it, so the caller chooses
        // where to show it. The content view is made focusable in touch mode so it can receive key
        // events. The window background is null while the content view is painted white. The
        // dismiss listener resets the activity window alpha to 1.0 on any dismissal.
        final PopupWindow puwWindow = new PopupWindow(popupView, width, height, true);
        puwWindow.setBackgroundDrawable(null);
        puwWindow.setAnimationStyle(animationStyle);
        puwWindow.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setBackgroundColor(Color.WHITE);
        //为popupWindow设置按键监听，应该是从contentView转发出去的监听
        popupView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the window, but the method returns false, so the key event
                // continues to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (puwWindow != null && puwWindow.isShowing()) {
                        puwWindow.dismiss();
                    }
                }
                return false;
            }
        });

        popupView.setOnTouchListener(new View.OnTouchListener() {// 设置触摸监听

            public boolean onTouch(View v, MotionEvent event) {
                // Two touch events dismiss the window: an ACTION_DOWN whose coordinates fall
                // outside popupView's bounds (for example x = -5, or y equal to the height), and
                // an ACTION_OUTSIDE event. Returning false leaves the touch to the view's normal
                // handling.
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (x < 0 || x >= popupView.getWidth() || y < 0 || y >= popupView.getHeight()) {
                        if (puwWindow != null && puwWindow.isShowing()) {
                            puwWindow.dismiss();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (puwWindow != null && puwWindow.isShowing()) {
                        puwWindow.dismiss();
                    }
                }
                return false;
            }
        });
        puwWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        if (puwWindow.isShowing()) {
            Log.d("popup", "show");
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
        }
        return puwWindow;
    }

    //底部弹框
    public static void showBottomPopup(final Activity context, View parent) {
        // A one-item wallet menu. Position 0 opens AccountDetailsActivity with type 0, and a
        // position-1 click would open BankCardActivity.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bottom, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = (TextView) view.findViewById(R.id.bottom_popup_cancel_tv);
        ListView contentLv = (ListView) view.findViewById(R.id.bottom_popup_lv);
        //数据源
        List<String> list = new ArrayList<>();
        list.add("钱包流水");
        contentLv.setAdapter(new BottomPopupAdapter(context, list));

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //钱包流水
                        Intent intent1 = new Intent(context, AccountDetailsActivity.class);
                        intent1.putExtra("type", 0);
                        context.startActivity(intent1);
                        break;
                    case 1:
                        //银行卡
                        Intent intent3 = new Intent(context, BankCardActivity.class);
                        context.startActivity(intent3);
                        break;
                }
                // Dismissal runs after the switch, so a click on any row closes the sheet, whether
                // or not a case matched.
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    //底部弹框，列表内容由调用方传入
    public static ListView showBottomPopup1(final Activity context, View parent, List<String> contents) {
        // A variant whose rows come from contents, which must be non-null. The method returns the
        // ListView so the caller attaches its own item click handling.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bottom, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancelTv = (TextView) view.findViewById(R.id.bottom_popup_cancel_tv);
        ListView contentLv = (ListView) view.findViewById(R.id.bottom_popup_lv);
        //数据源
        List<String> list = new ArrayList<>();
        // The items are copied into a new list, so later changes to the caller's list do not reach
        // the adapter.
        for (int i = 0; i < contents.size(); i++) {
            list.add(contents.get(i));
        }
        contentLv.setAdapter(new BottomPopupAdapter(context, list));

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        OnPopupCancelListener listener = new OnPopupCancelListener() {
            @Override
            public void onCancel() {
                mPopupWindow.dismiss();
            }
        };
        // The tag carries an OnPopupCancelListener whose onCancel dismisses this popup, so the
        // caller can close the sheet from its own click handler by reading the ListView's tag.
        contentLv.setTag(listener);

        mPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
        return contentLv;
    }

    //无网络提示弹窗
    public static void showUnNetWorkPoup(final Activity context, View parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.poup_un_network, null);
        // On the first call the popup is built, wired and shown. It is not focusable and not
        // outside-touchable, so the screen underneath stays interactive, and in this method only
        // the cancel icon dismisses it.
        if (unNetWorkPoup == null) {
            unNetWorkPoup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ImageView cancelIv = (ImageView) view.findViewById(R.id.un_network_cancel);
            TextView settingTv = (TextView) view.findViewById(R.id.un_network_setting);
            cancelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unNetWorkPoup.dismiss();
                }
            });
            settingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system wireless settings screen and leaves the popup showing.
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    context.startActivity(intent);
                }
            });

            unNetWorkPoup.setFocusable(false);
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            unNetWorkPoup.setAnimationStyle(R.style.AnimaLeftTranslate);
            unNetWorkPoup.setOutsideTouchable(false);
            unNetWorkPoup.setBackgroundDrawable(dw);
            unNetWorkPoup.showAsDropDown(parent, 0, 0);
        } else {
            // Reuse path: the stored window is shown again at the new anchor, with the views and
            // listeners it was first built with.
            unNetWorkPoup.showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * @param context   activity
     * @param parent    parent view
     * @param count     购买箱数
     * @param buyMinNum 最少购买数量
     * @param stock     库存
     * @param listener  修改数量
     */
    public static void showQtyChangePoup(final Activity context, View parent, final int count, final int buyMinNum, final int stock, final OnQtyChangeListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.poup_quantity_change, null);
        // The width is the screen width minus Tool.dip2px(context, 30) pixels, and the window is
        // centred later.
        final PopupWindow mPopupWindow = new PopupWindow(view, Tool.getScreenWidth(context) - Tool.dip2px(context, 30), ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView cutTv = (TextView) view.findViewById(R.id.poup_cut_tv);
        final TextView addTv = (TextView) view.findViewById(R.id.poup_add_tv);
        final EditText countEt = (EditText) view.findViewById(R.id.poup_count_et);
        TextView cancelTv = (TextView) view.findViewById(R.id.poup_cancel_tv);
        TextView enterTv = (TextView) view.findViewById(R.id.poup_enter_tv);
        countEt.setText("" + count);
        // Places the cursor after the last digit; count 12 puts the selection at index 2.
        countEt.setSelection(String.valueOf(count).length());

        try {
            cutTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = countEt.getText().toString();
                    // At or below buyMinNum the cut button disables itself and the value stays;
                    // otherwise the value drops by one. Example: with buyMinNum 2, value 3 becomes
                    // 2, and the next press sees 2 <= 2 and disables the button.
                    if (Long.valueOf(str) <= buyMinNum) {
                        cutTv.setEnabled(false);
                    } else {
                        // Stepping down below the stock limit turns the add button back on.
                        if (Long.valueOf(str) - 1 < stock) {
                            if (!addTv.isEnabled()) {
                                addTv.setEnabled(true);
                            }
                        }
                        countEt.setText("" + (Long.valueOf(str) - 1));
                        countEt.setSelection(("" + (Long.valueOf(str) - 1)).length());
                    }
                }
            });
            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = countEt.getText().toString();
                    // Always adds one to the current text. Before that, a positive value with cut
                    // disabled re-enables cut; otherwise a value of stock - 2 or more disables
                    // add. Example: with stock 10 and value 8 while cut is enabled, add becomes
                    // disabled and 9 is shown.
                    if (Integer.valueOf(str) > 0 && !cutTv.isEnabled()) {
                        cutTv.setEnabled(true);
                    } else if (Long.valueOf(str) >= stock - 2) {
                        addTv.setEnabled(false);
                    }

                    countEt.setText("" + (Long.valueOf(str) + 1));
                    countEt.setSelection(("" + (Long.valueOf(str) + 1)).length());
                }
            });
        } catch (Exception e) {
            MyLog.e("dialog", e.toString());
        }
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps typed input. Empty text or a value of 0 or less becomes buyMinNum, and a
            // value above stock becomes stock with a toast; select-all lets the next keystroke
            // replace the value. Each setText re-enters this method. The equality check ends that
            // loop when buyMinNum is 0 or negative: with buyMinNum 0, empty text becomes "0" and
            // the second pass stops. Text that Long.valueOf cannot parse throws
            // NumberFormatException.
            @Override
            public void afterTextChanged(Editable s) {
                //文本变化监听
                if ((StringUtils.isEmpty(countEt.getText().toString()) || Long.valueOf(countEt.getText().toString()) <= 0)
                        && !countEt.getText().toString().equals("" + buyMinNum)) {
                    countEt.setText("" + buyMinNum);
                    Selection.selectAll(countEt.getText());
                } else if (Long.valueOf(countEt.getText().toString()) > stock) {
                    countEt.setText("" + stock);
                    Selection.selectAll(countEt.getText());
                    ToastUtil.show("库存紧张，最多只能购买" + stock + "件！");
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        enterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never reports less than buyMinNum: a smaller value is replaced by
                // buyMinNum, or by "1" when buyMinNum is below 1. Example: with buyMinNum 5 and
                // text 3, "5" is reported. The value goes out as a string for the listener to
                // parse.
                if (Long.valueOf(countEt.getText().toString()) < buyMinNum) {
                    if (buyMinNum < 1) {
                        listener.getQtyChange("1");
                    } else {
                        listener.getQtyChange("" + buyMinNum);
                    }
                } else {
                    listener.getQtyChange(countEt.getText().toString());
                }
                mPopupWindow.dismiss();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The soft keyboard is toggled when the popup opens and toggled again by the cancel and
        // confirm buttons, so the calls pair up on those two exits.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.AnimScale);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        // The popup is shown centred over parent, and the host window stays dimmed until
        // dismissal.
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Receives the confirmed quantity as a decimal string.
     */
    public interface OnQtyChangeListener {
        void getQtyChange(String count);
    }

    /**
     * 分享弹窗
     *
     * @param parent
     * @param title  标题
     * @param url    分享链接
     */
    public static void showShare(final ShareActivity activity, View parent, final String title, final String url, final String imageUrl, final String content) {
        // Creates a ShareDialog on parent and routes each tap by the tapped item's label text, not
        // by position. The ShareActivity is registered as the platform action listener for the
        // SDK-based targets, so it receives their share result callbacks. Every tap, matched or
        // not, ends by dismissing the dialog.
        final ShareDialog shareDialog = new ShareDialog(activity, parent);
        shareDialog.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView item = (TextView) view.findViewById(R.id.share_recycle_tv);
                if (item.getText().toString().equals("新浪微博")) {//新浪微博
                    // Weibo gets only the text and the image; no title or url is set for it.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(content);
                    sp.setImageUrl(imageUrl);

                    Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeibo.setPlatformActionListener(activity); // 设置分享事件回调
                    sinaWeibo.share(sp);
                } else if (item.getText().toString().equals("微信好友")) {//微信好友
                    // Both WeChat targets share a web-page card built from title, content, image
                    // and url, and they differ only in the platform name.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(title);
                    sp.setText(content);
                    sp.setImageUrl(imageUrl);
                    sp.setUrl(url);

                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(activity); // 设置分享事件回调
                    wechat.share(sp);
                } else if (item.getText().toString().equals("微信朋友圈")) {//微信朋友圈
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(title);
                    sp.setText(content);
                    sp.setImageUrl(imageUrl);
                    sp.setUrl(url);

                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(activity); // 设置分享事件回调
                    wechatMoments.share(sp);
                } else if (item.getText().toString().equals("手机QQ")) {//qq好友
                    // QQ and QZone link the title to url through setTitleUrl rather than setUrl;
                    // QZone also sets a site name and a site url.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(title);
                    sp.setText(content);
                    sp.setImageUrl(imageUrl);
                    sp.setTitleUrl(url); // 标题的超链接

                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(activity);
                    qq.share(sp);
                } else if (item.getText().toString().equals("QQ空间")) {//qq空间
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(title);
                    sp.setText(content);
                    sp.setImageUrl(imageUrl);
                    sp.setTitleUrl(url); // 标题的超链接
                    sp.setSite("示例商城");
                    sp.setSiteUrl("http://www.shop.example");

                    Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                    qZone.setPlatformActionListener(activity); // 设置分享事件回调
                    qZone.share(sp);
                } else if (item.getText().toString().equals("系统分享")) {//系统分享
                    // System share, SMS and email all send the same sentence, which is content
                    // followed by url. System share and email go through a chooser so the user
                    // picks the app.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "我在示例商城发现了一个不错的商品" + content + ",点击查看：" + url);
                    sendIntent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(sendIntent, "分享到"));
                } else if (item.getText().toString().equals("短信")) {//短信
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    // The message text travels in the sms_body extra.
                    smsIntent.putExtra("sms_body", "我在示例商城发现了一个不错的商品" + content + ",点击查看：" + url);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    activity.startActivity(smsIntent);
                } else if (item.getText().toString().equals("邮件")) {//邮件
                    Intent emailIntent = new Intent();
                    emailIntent.setAction(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "分享商品");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "我在示例商城发现了一个不错的商品" + content + ",点击查看：" + url);
                    emailIntent.setType("plain/text");
                    activity.startActivity(Intent.createChooser(emailIntent, "分享至"));
                } else if (item.getText().toString().equals("复制链接")) {//复制链接
                    // Copy link puts only url on the clipboard, under the label "simple text", and
                    // confirms with a toast.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("simple text", url);//复制文字
                    cmb.setPrimaryClip(clipData);
                    ToastUtil.show("已复制到剪切板");
                }
                shareDialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 立即购买弹窗
     *
     * @param context
     * @param parent
     * @param detailCount     商品数量
     * @param detailBuyMinNum 详情最少购买数量
     * @param detailModel     商品详情model
     * @param mListener       监听器
     */
    public static void showOnceBuyPoup(final Activity context, final View parent, int detailCount, int detailBuyMinNum, final ProductDetailModel detailModel, final OnOnceBuyPoupListener mListener) {
        // A purchase sheet for one product. It shows the image, title, stock and unit price, and
        // it lets the count move between buyMinNum and stock. On confirm it dismisses and passes
        // the count to mListener.
        View view = LayoutInflater.from(context).inflate(R.layout.poup_detail_once_buy, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.once_buy_poup_img);
        TextView title = (TextView) view.findViewById(R.id.once_buy_poup_title);
        final TextView price = (TextView) view.findViewById(R.id.once_buy_poup_price);

        final TextView addTv = (TextView) view.findViewById(R.id.shopping_cart_add_tv);
        final TextView cutTv = (TextView) view.findViewById(R.id.shopping_cart_cut_tv);
        final TextView countTv = (TextView) view.findViewById(R.id.shopping_cart_count_tv);
        TextView stock = (TextView) view.findViewById(R.id.once_buy_poup_stock);
        final TextView totalCount = (TextView) view.findViewById(R.id.once_buy_poup_total_count);
        final TextView totalPrice = (TextView) view.findViewById(R.id.once_buy_poup_total_price);

        TextView enter = (TextView) view.findViewById(R.id.once_buy_poup_enter);

        // The counts live in one-element arrays so the anonymous listeners can change them while
        // the method's captured locals stay final.
        final int[] mCount = {detailCount};
        final int[] buyMinNum = {detailBuyMinNum};
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add stops at the product's stock with a toast instead of incrementing. Each
                // accepted step re-enables cut and reprices through setSpec.
                if (mCount[0] >= detailModel.getPddetail().getStock()) {
                    ToastUtil.show("库存只有" + detailModel.getPddetail().getStock() + "箱啦~");
                } else {
                    mCount[0]++;
                    countTv.setText("" + mCount[0]);
                    if (!cutTv.isEnabled()) {
                        cutTv.setEnabled(true);
                    }
                    setSpec(detailModel, mCount, price, totalPrice, totalCount);
                }
            }
        });
        cutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cut follows the same rule as in showQtyChangePoup: at or below the minimum it
                // disables itself and leaves the count unchanged.
                if (mCount[0] <= buyMinNum[0]) {
                    cutTv.setEnabled(false);
                } else {
                    mCount[0]--;
                    countTv.setText("" + mCount[0]);
                    setSpec(detailModel, mCount, price, totalPrice, totalCount);
                }
            }
        });
        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the count opens the quantity editor with the current count, the minimum
                // and the stock cast to int. The confirmed string is parsed with Integer.valueOf,
                // shown, and repriced.
                showQtyChangePoup(context, parent, mCount[0], buyMinNum[0], (int) detailModel.getPddetail().getStock(), new OnQtyChangeListener() {
                    @Override
                    public void getQtyChange(String count) {
                        mCount[0] = Integer.valueOf(count);
                        countTv.setText(count);
                        setSpec(detailModel, mCount, price, totalPrice, totalCount);
                    }
                });
            }
        });

        ImageDisplayer displayer = new ImageDisplayer(context);
        displayer.showImg(detailModel.getPddetail().getAvatar_url(), imageView);
        title.setText(detailModel.getPddetail().getTitle());
        // The first tier's price is shown at once, and setSpec then replaces it with the tier that
        // matches mCount.
        price.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/箱");
        countTv.setText("" + mCount[0]);
        stock.setText("库存：" + detailModel.getPddetail().getStock());
        setSpec(detailModel, mCount, price, totalPrice, totalCount);

        // The confirm listener can be attached only after this window exists, because it dismisses
        // it.
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the dismiss listener, which restores the window alpha
                // before the count is reported.
                mPopupWindow.dismiss();
                mListener.onOnceBuyPoup(mCount[0]);
            }
        });
        //背景变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Receives the final count when the purchase sheet's confirm button is pressed.
     */
    public interface OnOnceBuyPoupListener {
        void onOnceBuyPoup(int count);
    }

    /**
     * Picks the price tier for the count, then shows its unit price, a total-count label and the
     * total price. Tiers come from price entries 0 to 2, each with a min count, and a min of 0 on
     * entry 2 or entry 1 marks that tier as absent. The list must hold at least three entries,
     * because entry 2 is always read first.
     */
    static void setSpec(ProductDetailModel detailModel, int[] mCount, TextView price, TextView totalPrice, TextView totalCount) {
        //商品价格变化
        Double mPrice;
        if (detailModel.getPddetail().getPrices().get(2).getMin() != 0) {
            // With three tiers, counts in [min0, min1) use tier 0, counts in [min1, min2) use tier
            // 1, and all others use tier 2, including counts below min0. Example: with mins 1, 10
            // and 50, a count of 12 selects tier 1.
            if (mCount[0] >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount[0] < detailModel.getPddetail().getPrices().get(1).getMin()) {
                price.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/箱");
                mPrice = detailModel.getPddetail().getPrices().get(0).getSale_price();
            } else if (mCount[0] >= detailModel.getPddetail().getPrices().get(1).getMin() && mCount[0] < detailModel.getPddetail().getPrices().get(2).getMin()) {
                price.setText("￥" + detailModel.getPddetail().getPrices().get(1).getSale_price() + "/箱");
                mPrice = detailModel.getPddetail().getPrices().get(1).getSale_price();
            } else {
                price.setText("￥" + detailModel.getPddetail().getPrices().get(2).getSale_price() + "/箱");
                mPrice = detailModel.getPddetail().getPrices().get(2).getSale_price();
            }
        } else if (detailModel.getPddetail().getPrices().get(1).getMin() != 0) {
            // With two tiers, counts in [min0, min1) use tier 0, and all others use tier 1,
            // including counts below min0.
            if (mCount[0] >= detailModel.getPddetail().getPrices().get(0).getMin() && mCount[0] < detailModel.getPddetail().getPrices().get(1).getMin()) {
                price.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/箱");
                mPrice = detailModel.getPddetail().getPrices().get(0).getSale_price();
            } else {
                price.setText("￥" + detailModel.getPddetail().getPrices().get(1).getSale_price() + "/箱");
                mPrice = detailModel.getPddetail().getPrices().get(1).getSale_price();
            }
        } else {
            price.setText("￥" + detailModel.getPddetail().getPrices().get(0).getSale_price() + "/箱");
            mPrice = detailModel.getPddetail().getPrices().get(0).getSale_price();
        }
        totalCount.setText("共 " + mCount[0] + " 箱");

        String count = totalCount.getText().toString().trim();
        SpannableStringBuilder style = new SpannableStringBuilder(count);
        // The span runs from index 1 to just before the last character, covering the spaces and
        // digits between the two label characters; for the five-character label with count 5, that
        // is indices 1 to 3, " 5 ".
        style.setSpan(new ForegroundColorSpan(0xFFFF2837), 1, count.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        totalCount.setText(style);
        // The total is the count times the unit price, formatted to two decimals; 12 at 35.5 shows
        // 426.00.
        Double d = mCount[0] * mPrice;
        totalPrice.setText("￥" + String.format("%.2f", d));
    }
}
