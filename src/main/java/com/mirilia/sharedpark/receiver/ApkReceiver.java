/*
 * Handles download-manager broadcasts. When a download completes, it reads the id saved under
 * "downloadId" in the "info" preferences and opens the package installer on that file. On vivo
 * devices it only shows a toast instead. When the download notification is clicked, it cancels the
 * clicked downloads.
 */
package com.mirilia.sharedpark.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

/**
 * ui:提供下载好的apk安装，及取消下载操作
 */
public class ApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //下载完成
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The brand comparison is exact and case-sensitive. For a matching brand no installer
            // is launched, and the user must install from the notification shade.
            if (Build.BRAND.equals("vivo")){
                Toast.makeText(context, "请您下拉通知栏 点击安装！！！", Toast.LENGTH_LONG).show();
            }else {

                SharedPreferences info = context.getSharedPreferences("info", Context.MODE_PRIVATE);
                // A missing key gives 0. installApk then gets no Uri for it and only logs an
                // error.
                long downloadApkId = info.getLong("downloadId", 0);
                ApkReceiver.installApk(context, downloadApkId);
            }
            //下载中
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            //点击通知栏取消下载
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager.remove stops every clicked download and deletes any partial or
            // complete file.
            dm.remove(ids);
            Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    private static void installApk(Context context, long downloadApkId) {
        //获取下载管理器
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //自动安装apk

        Intent i = new Intent(Intent.ACTION_VIEW);
        //获取下载文件的Uri
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);

        // The Uri is null when the id does not name a finished download, so nothing is launched.
        if (downloadFileUri != null) {
            //兼容Android 7.0
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // setFlags must come first because it replaces all flags. The read grant is added
                // afterwards. NEW_TASK is needed because a receiver's context is not an activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The grant lets the installer read the content Uri on API 24 and later.
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            } else {
                Log.d("DownloadManager", downloadFileUri.toString());
                //低版本下载方式
                i.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                // This branch sends no read grant, only NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else {
            Log.e("DownloadManager", "download error");
        }
    }
}
