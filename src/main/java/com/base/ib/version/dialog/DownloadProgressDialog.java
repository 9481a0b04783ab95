/*
 * Shows a download progress dialog while a DownloadThread reports back through a Handler. The
 * constructor packs the link, version, path and name into a FileInfo and creates the handler;
 * startDownload must follow to start the thread and show the dialog. Each message carries the
 * FileInfo: status 1 moves the progress bar, status 2 installs the APK if UpdateVersionManager
 * accepts it and deletes it otherwise, and status 3 deletes it. Statuses 2 and 3 then post
 * "event.finish" and "event_exit_app". The cancel button goes to CancelClickListener, which reads
 * downloadTask.
 */
package com.base.ib.version.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.base.common.AppEngine;
import com.base.ib.version.bean.FileInfo;
import com.base.ib.version.download.DownloadThread;
import com.base.ib.version.manager.ApkInstaller;
import com.base.ib.version.manager.UpdateVersionManager;
import com.base.ib.view.CustomDialog;
import com.pelvolin.lib.R;

import org.simple.eventbus.EventBus;

public class DownloadProgressDialog {

    private CustomDialog progressDialog;
    private DownloadHandler handler;
    private FileInfo fileInfo;
    /**
     * Package-private so CancelClickListener can cancel it; it stays null until startDownload
     * runs.
     */
    DownloadThread downloadTask;

    public DownloadProgressDialog(Activity activity, String filePath, String fileName, String version, String link) {
        // Views are inflated with the application context, so progressBar.getContext() later
        // returns that context.
        LayoutInflater inflater = LayoutInflater.from(AppEngine.getApplication());
        View loadingDialogView = inflater.inflate(R.layout.dialog_progress, null);
        ProgressBar progressBar = (ProgressBar) loadingDialogView.findViewById(R.id.dialog_probar);
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(activity);
        builder.setIcon(R.drawable.update_icon);
        builder.setTitle("正在下载");
        builder.setContentView(loadingDialogView);
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this, activity));

        progressDialog = builder.create();
        // The no-argument Handler binds to the constructing thread's Looper, so this must be
        // constructed on the main thread for progress bar updates to be allowed.
        handler = new DownloadHandler(progressBar);
        fileInfo = new FileInfo();
        fileInfo.setLink(link);
        fileInfo.setVersion(version);
        fileInfo.setFilePath(filePath);
        fileInfo.setFileName(fileName);
    }

    public void startDownload() {
        // Each call creates a new thread. Calling twice starts a second download and replaces the
        // reference that CancelClickListener cancels.
        downloadTask = new DownloadThread(fileInfo, handler);
        downloadTask.start();
        progressDialog.show();
    }


    private static class DownloadHandler extends Handler {

        private ProgressBar progressBar;

        public DownloadHandler(ProgressBar progressBar) {
            super();
            this.progressBar = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a FileInfo; a message carrying any other object fails this cast.
            FileInfo info = (FileInfo) msg.obj;
            int status = info.getStatus();
            switch (status) {
                case 1:
                    if (progressBar != null) {
                        progressBar.setProgress(info.getProgress());
                    }
                    break;
                case 2:
                    // The check compares the downloaded archive's package, version name and
                    // version code with the expected version and the installed build.
                    if (UpdateVersionManager.getInstance().isApkValid(info.getVersion(), info.getFileName())) {
                        ApkInstaller.install(progressBar.getContext(), info.getFileName());
                    } else {
                        // 删除无效apk
                        UpdateVersionManager.getInstance().deleteApk(info.getFileName());
                    }
                    EventBus.getDefault().post("", "event.finish");
                    EventBus.getDefault().post("", "event_exit_app");
                    break;
                case 3:
                    UpdateVersionManager.getInstance().deleteApk(info.getFileName());
                    EventBus.getDefault().post("", "event.finish");
                    EventBus.getDefault().post("", "event_exit_app");
                    break;
                default:
                    break;
            }
        }
    }

}
