/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download finishes. DownloadApkWithProgress deletes earlier copies, enqueues the request and
 * registers a DownloadCompleteReceiver. The receiver finds the file through the same static folder
 * and name fields, launches the install intent and then unregisters itself. Both sides must agree
 * on savePath and apkName, because the receiver looks the file up by path; only on Android N and
 * later does it use the download ID instead.
 */
package com.drasalin.xiaoniu.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class DownloadUtils {


    /**
     * Set on both the download request and the install intent, so the system treats the file as an
     * installable package.
     */
    public static String MINETYPE_APPLCATION = "application/vnd.android.package-archive";

    private static String savePath = "/xiaoniu/download/";//可以显示在download manager中
    private static String apkName = "51xiaoniu.apk";
    /**
     * Root of shared external storage; the public download target is this root plus savePath.
     */
    private static String path = Environment.getExternalStorageDirectory()
            .getAbsolutePath();//SD

    public static long DownloadApkWithProgress(Context context, String url) {
        // Stays 0 when enqueue throws a SecurityException, so callers get 0 rather than a download
        // ID.
        long downlaodId = 0;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Removes copies at both possible destinations, so the receiver cannot pick up an old file
        // with the same name.
        new File(path + savePath, apkName).delete();
        new File(context.getExternalFilesDir(null), apkName).delete();

        try {
            //sdcard共有的download目录，可显示在download manager中
            request.setDestinationInExternalPublicDir(savePath, apkName);
        } catch (Exception e) {
            // When the public folder cannot be used, the file goes to the app's external files
            // folder. That folder is the second place the receiver looks.
            request.setDestinationInExternalFilesDir(context, null, apkName);
        }
        request.setTitle("Updating" + context.getPackageName());
        request.setMimeType(MINETYPE_APPLCATION);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);  //通知栏显示下载进度条
        request.setVisibleInDownloadsUi(true);   //在download manager中显示


        try {
            downlaodId = downloadManager.enqueue(request);//加入下载队列

            // A new receiver is registered for each download, and each one unregisters itself
            // after handling one completion broadcast.
            context.registerReceiver(new DownloadCompleteReceiver(),
                    new IntentFilter(
                            DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();

        } catch (SecurityException e) {
            MyLog.e("DownloadCompleteReceiver", "下载失败");
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }


        return downlaodId;
    }

    public static class DownloadCompleteReceiver extends BroadcastReceiver {  //下载完成的监听器
        public static String TAG = "DownloadCompleteReceiver";


        @Override
        public void onReceive(Context context, android.content.Intent intent) {

            if (intent.getAction().equals(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 when the broadcast carries no download ID.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                //直接取得文件地址并进行安装
                File  apkfile = new File(path + savePath, apkName);
                MyLog.d(TAG, "checkUpdate:savepath:" + apkfile.getAbsolutePath());

                if (!apkfile.exists()) { //外部路径下不存在时改用应用目录
                    MyLog.d(TAG, "checkUpdate:文件不存在");
                    apkfile = new File(context.getExternalFilesDir(null), apkName);
                    MyLog.d(TAG, "下载到内部路径"+apkfile.getAbsolutePath());
                }

               if(apkfile.exists()){
                   MyLog.d(TAG, "下载到内部存储成功");
               }




                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed to start an activity from a receiver's context, which is not
                // an activity.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri apkUri = Uri.parse("file://"+apkfile.toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    apkUri = dm.getUriForDownloadedFile(downloadId);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                install.setDataAndType(apkUri, MINETYPE_APPLCATION);

                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

                try {
                    context.startActivity(install);
                }
                catch (ActivityNotFoundException ane) {
                    MyLog.e(TAG, "安装失败");
                    Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();

                }finally {
                    // Placed in finally, so the receiver is removed whether or not an installer
                    // activity was found.
                    context.unregisterReceiver(this);
                }

            }
        }


    }


}
