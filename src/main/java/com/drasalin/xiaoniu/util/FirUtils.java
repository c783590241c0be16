/*
 * Asks the FIR service for the latest build and shows a bottom popup offering the update when the
 * reported version code is high enough. checkForUpdate sends the request with a callback built by
 * callback(). Its onSuccess reads the version JSON and schedules showUpdatePoup. The popup's
 * update button clears old files through FileUtil, then starts
 * DownloadUtils.DownloadApkWithProgress. isShowTip controls only the start, failure and
 * already-latest toasts; the update popup appears either way. path1, savePath1 and fileName must
 * match the folder and names DownloadUtils writes to.
 */
package com.drasalin.xiaoniu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalin.xiaoniu.R;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新工具类
 */
public class FirUtils {

    /**
     * Root of shared external storage, used only to find old packages to delete.
     */
    private static  String path1 = Environment.getExternalStorageDirectory()
            .getAbsolutePath();//SD

    private static String savePath1 = "/xiaoniu/download";
    /**
     * Both the bare name and the .apk name are removed before a new download starts.
     */
    private static String[] fileName = new String[]{"51xiaoniu","51xiaoniu.apk"};
    /**
     * 检测更新
     * @param isShowTip 是否显示提示(如果不是最新版,则忽略)
     */
    public static final void checkForUpdate(Context context, boolean isShowTip, View parent){
        FIR.checkForUpdateInFIR("YOUR_FIR_API_TOKEN",callback(context,isShowTip, parent));
    }

    /**
     * context must be an Activity whenever a higher version code comes back, because it is cast to
     * Activity to show the popup. parent anchors that popup.
     */
    static VersionCheckCallback callback(final Context context,final boolean isShowTip, final View parent) {
        VersionCheckCallback callback = new VersionCheckCallback() {
            @Override
            public void onSuccess(String versionJson) {
                MyLog.i("fir", "check from fir.im success! \n" + versionJson);
                try {
                    JSONObject versionJsonObj = new JSONObject(versionJson);

                    // "version" must hold an integer string. Any missing key throws JSONException,
                    // and the check then ends with only a stack trace.
                    int firVersionCode = Integer.parseInt(versionJsonObj.getString("version"));
                    final String firVersionName = versionJsonObj.getString("versionShort");
                    final String downloadUrl = versionJsonObj.getString("installUrl");
                    final String updateLog = versionJsonObj.getString("changelog");
                    // Codes of 16 or less end the check, with a toast only when isShowTip is set;
                    // only larger codes open the popup.
                    if (firVersionCode <= 16) {
                        if(isShowTip){
                            Toast.makeText(context, "你已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // The popup is posted through ThreadUtil.runInUIThread. Any exception
                            // from scheduling is swallowed, so the callback itself does not throw.
                            ThreadUtil.runInUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdatePoup((Activity) context, parent, firVersionName, updateLog,downloadUrl);
                                }
                            }, 500);
                        } catch (Exception e) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception exception) {
                MyLog.i("fir", "check fir.im fail! \n" + exception.getMessage());
                // Failures are always logged, but the user sees a toast only when isShowTip is
                // set.
                if(isShowTip){
                    Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStart() {
                if(isShowTip){
                    Toast.makeText(context, "开始检查更新", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {}
        };
        return callback;
    }


    public static void showUpdatePoup(final Activity context, View parent, String title,String content,final String downloadUrl){
        // Inflates the update layout into a popup that fills the width and is centred over parent.
        // The title shows the version name and the body shows the changelog.
        View view=LayoutInflater.from(context).inflate(R.layout.layout_update_poup,null);
        final PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView cancelTv = (ImageView) view.findViewById(R.id.poup_update_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView mtitleTv = (TextView) view.findViewById(R.id.poup_update_title);
        mtitleTv.setText("升级到最新版本"+title);
        TextView mContentTv = (TextView) view.findViewById(R.id.poup_update_content);
        mContentTv.setText(content);
        TextView updateTv = (TextView) view.findViewById(R.id.poup_update_btn);
        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A null URL leaves the popup open and does nothing.
                if(downloadUrl!=null){

                    //删除旧文件
                    FileUtil.deleteFile(path1+ savePath1,fileName);
                    //下载新的安装包
                DownloadUtils.DownloadApkWithProgress(context.getApplicationContext(),downloadUrl);

                    mPopupWindow.dismiss();
                }
            }
        });

        //设置弹出窗体可点击
        mPopupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        //设置弹出窗体的动画
        mPopupWindow.setAnimationStyle(R.style.AnimBottom);
        //点击外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        //设置窗体的背景
        mPopupWindow.setBackgroundDrawable(dw);
        //设置窗体的位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0,  0);
        //背景变为半透明
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup; the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);

        //监听窗体的关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every way the popup closes: the cancel icon, the update button, an
                // outside touch or back.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }
}
