/*
 * Runs a single APK download in the background and mirrors its state in a custom progress
 * notification. Start intents carry fileName, filePath, link and version, and notification button
 * taps carry a serialized FileInfo snapshot. Both paths update one FileInfo held by the service
 * and hand it to a new DownloadThread. The thread mutates that same object and posts it to
 * NotificationHandler, which redraws the notification for the status codes 1 (downloading), 4
 * (paused), 2 (done) and 3 (failed). On status 2 it removes the notification and asks
 * UpdateVersionManager to install or delete the file. Pause works only because the service and the
 * thread share that FileInfo instance.
 */
package com.base.ib.version.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.ToastUtils;
import com.base.ib.version.bean.FileInfo;
import com.base.ib.version.manager.UpdateVersionManager;
import com.pelvolin.base.R;

import java.io.File;

public class DownloadService extends Service {

    private FileInfo fileInfo;
    private DownloadThread downloadThread;

    /**
     * The field initializer runs on the thread that creates the service, so the no-argument
     * Handler is bound to that thread's looper and all notification updates run there.
     */
    private NotificationHandler notificationHandler = new NotificationHandler();

    private static class NotificationHandler extends Handler {

        NotificationManager notificationManager;
        NotificationCompat.Builder builder;
        RemoteViews remoteViews;

        public NotificationHandler() {
            notificationManager = (NotificationManager) AppEngine.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(AppEngine.getApplication());
            builder.setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setSmallIcon(R.mipmap.app_icon);
            initRemoteViews();
        }

        /**
         * 设置RemoteViews
         */
        private void initRemoteViews() {
            remoteViews = new RemoteViews(AppEngine.getApplication().getPackageName(), R.layout.push_notify_progress_view);
            remoteViews.setImageViewResource(R.id.push_notify_image, R.mipmap.app_icon);
        }


        /**
         * 设置点击打开的intent
         */
        private PendingIntent buildActivityIntent(int notifyId) {
            Intent notificationIntent = new Intent();
            return PendingIntent.getActivity(AppEngine.getApplication(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * 更新Notification
         */
        private void updateNotification(String fileName, String rateText, int progress, String btnText, int notifyId, PendingIntent pendingIntent) {

            remoteViews.setTextViewText(R.id.push_notify_rate, rateText);
            remoteViews.setTextViewText(R.id.push_notify_time, TimeUtils.formatTime(System.currentTimeMillis()));
            remoteViews.setTextViewText(R.id.push_notify_btn, btnText);

            remoteViews.setProgressBar(R.id.push_notify_progressbar, 100, progress, false);

            remoteViews.setOnClickPendingIntent(R.id.push_notify_btn, pendingIntent);
            builder.setContentIntent(buildActivityIntent(notifyId));

            Notification notification = builder.build();
            // notifyId is ORed into the notification flags. 32 matches Notification.FLAG_NO_CLEAR,
            // used while downloading or paused. 16 matches FLAG_AUTO_CANCEL, used once finished or
            // failed.
            notification.flags |= notifyId;
            notification.contentView = remoteViews;
            // The file name is the notification tag and 0 the id, so each file gets one
            // notification. cancel in the finished case must use the same pair.
            notificationManager.notify(fileName, 0, notification);
        }

        private PendingIntent createClickIntent(FileInfo fileInfo) {
            Intent intent = new Intent(AppEngine.getApplication(), DownloadService.class);
            intent.setAction("action.notification.click");
            intent.putExtra("fileInfo", fileInfo);
            // With request code 0 and FLAG_UPDATE_CURRENT, every call replaces the extras of the
            // same PendingIntent. The button therefore carries the FileInfo state from the most
            // recent update.
            return PendingIntent.getService(AppEngine.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        @Override
        public void handleMessage(Message msg) {
            // A status with no case here, such as 0, leaves the notification unchanged.
            FileInfo fileInfo = (FileInfo) msg.obj;
            switch (fileInfo.getStatus()) {
                case 1: // 下载中
                    updateNotification(fileInfo.getFileName(), "已下载" + fileInfo.getProgress() + "%", fileInfo.getProgress(), "暂停", 32, createClickIntent(fileInfo));
                    break;
                case 4: // 已暂停
                    updateNotification(fileInfo.getFileName(), "已下载" + fileInfo.getProgress() + "%", fileInfo.getProgress(), "开始", 32, createClickIntent(fileInfo));
                    break;
                case 2: // 下载完成
                    updateNotification(fileInfo.getFileName(), "下载完成", fileInfo.getProgress(), "完成", 16, createClickIntent(fileInfo));
                    // The finished state is drawn and then removed straight away, so it is not
                    // left in the shade.
                    notificationManager.cancel(fileInfo.getFileName(), 0);//下载完成后移除Notification
                    if (UpdateVersionManager.getInstance().isApkValid(fileInfo.getVersion(), fileInfo.getFileName())) {
                        UpdateVersionManager.getInstance().showInstallDialog(false, fileInfo.getFileName());
                    } else {
                        UpdateVersionManager.getInstance().deleteApk(fileInfo.getFileName());
                    }
                    break;
                case 3: // 下载失败
                    updateNotification(fileInfo.getFileName(), "下载失败", fileInfo.getProgress(), "重新下载", 16, createClickIntent(fileInfo));
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("downloadservice", "downloadservice 启动");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "action.notification.click".equals(intent.getAction())) {
            FileInfo mFileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            // When the service was recreated and lost its state, it rebuilds its FileInfo from the
            // tapped snapshot with status 0.
            if (fileInfo == null) {
                resetFileInfo(mFileInfo);
            }
            // The branch is chosen by the snapshot's status, meaning the button state that was
            // shown, not by the current fileInfo.
            if (mFileInfo.getStatus() == 4) {
                Logger.logDebug("downloadservice", "回复下载");
                fileInfo.setStatus(1);
                startDownload();
            } else if (mFileInfo.getStatus() == 1) {
                Logger.logDebug("downloadservice", "暂停下载");
                // No call is made here. The running thread sees status 4 on the shared object
                // after its next write, reports it and stops.
                fileInfo.setStatus(4);
            } else if (mFileInfo.getStatus() == 3) {
                Logger.logDebug("downloadservice", "下载错误，重新下载");
                //重新创建fileinfo
                resetFileInfo(mFileInfo);
                // The partial file is deleted first, so the new thread sends Range bytes=0- and
                // writes from the start.
                deleteApk();//先删除错误apk
                startDownload();
            }
        } else {
            initFileInfo(intent);
            if (fileInfo.getStatus() == 0) {
                Logger.logDebug("downloadservice", "下载 开始");
                startDownload();
            } else if (fileInfo.getStatus() == 4) {
                Logger.logDebug("downloadservice", "回复下载");
                fileInfo.setStatus(1);
                startDownload();
            } else if (fileInfo.getStatus() == 1) {
                Logger.logDebug("downloadservice", "暂停下载");
                ToastUtils.showShortToast("正在下载中");
            } else {
                Logger.logDebug("downloadservice", "下载完成");
                // Reached for any status other than 0, 1 and 4, because initFileInfo has already
                // replaced a finished (2) or failed (3) record with a fresh one at status 0.
                downloadThread = null;
            }
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * 删除apk
     */
    private void deleteApk() {
        // Builds the same path the thread writes to: filePath, separator, fileName plus ".apk".
        File apkFile = new File(fileInfo.getFilePath(), fileInfo.getFileName() + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private void startDownload() {
        // The thread gets the service's own fileInfo reference, not a copy, so later setStatus
        // calls here reach it.
        downloadThread = new DownloadThread(fileInfo, notificationHandler);
        downloadThread.start();
    }

    private void initFileInfo(Intent intent) {
        // An existing record that is downloading or paused is kept, so a repeated start request
        // does not lose its progress.
        if (fileInfo == null || fileInfo.getStatus() == 2 || fileInfo.getStatus() == 3) {
            fileInfo = new FileInfo();
            fileInfo.setFileName(intent.getStringExtra("fileName"));
            fileInfo.setFilePath(intent.getStringExtra("filePath"));
            fileInfo.setLink(intent.getStringExtra("link"));
            fileInfo.setVersion(intent.getStringExtra("version"));
            fileInfo.setStatus(0);
        }
    }

    /**
     * Only link, name, path and version are copied. Progress and lengths from the snapshot are not
     * carried over, and the status restarts at 0.
     */
    private void resetFileInfo(FileInfo mFileInfo) {
        fileInfo = new FileInfo();
        fileInfo.setLink(mFileInfo.getLink());
        fileInfo.setFileName(mFileInfo.getFileName());
        fileInfo.setFilePath(mFileInfo.getFilePath());
        fileInfo.setVersion(mFileInfo.getVersion());
        fileInfo.setStatus(0);
    }


}
