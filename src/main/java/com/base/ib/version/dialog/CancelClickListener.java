/*
 * Handles the cancel button of DownloadProgressDialog: it marks the running download thread
 * cancelled, finishes the hosting activity and posts the "event_exit_app" event.
 */
package com.base.ib.version.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import org.simple.eventbus.EventBus;

class CancelClickListener implements DialogInterface.OnClickListener {

    final DownloadProgressDialog downloadDialog;
    final Activity activity;

    CancelClickListener(DownloadProgressDialog downloadDialog, final Activity act) {
        this.downloadDialog = downloadDialog;
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // downloadTask is set only by startDownload, so cancelling before that leaves no thread to
        // stop.
        if (downloadDialog.downloadTask != null) {
            downloadDialog.downloadTask.setCancelled(true);
        }
        if (activity != null) {
            activity.finish();
        }
        EventBus.getDefault().post("", "event_exit_app");
    }
}
