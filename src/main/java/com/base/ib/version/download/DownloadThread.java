/*
 * Downloads a file over HTTP into an APK on storage, resuming from the bytes already on disk
 * through a Range request. Progress, completion, pause and failure are all reported by posting the
 * shared FileInfo to the given Handler, one message per change of whole percentage. The loop ends
 * at end of stream, when cancelled is set, or when another thread sets status 4 on the FileInfo.
 */
package com.base.ib.version.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ToastUtils;
import com.base.ib.version.bean.FileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

    private FileInfo fileInfo;
    private Handler mHandler;
    /**
     * Volatile because it is set from another thread while run() is looping. It is checked before
     * each read.
     */
    private volatile boolean cancelled;
    /**
     * All three checks in the constructor run, so each failing condition shows its own toast.
     * run() then reports failure instead of connecting.
     */
    private boolean ready;

    public DownloadThread(FileInfo fileInfo, Handler mHandler) {
        this.fileInfo = fileInfo;
        this.mHandler = mHandler;
        ready = true;
        if (TextUtils.isEmpty(fileInfo.getLink())) {
            ToastUtils.showShortToast("下载地址为空，请刷新后再试");
            ready = false;
        }
        if (!CommonUtils.isExternalStorageMounted()) {
            ToastUtils.showShortToast("未检测到SD卡，无法下载安装！");
            ready = false;
        }
        if (!CommonUtils.isNetworkAvailable()) {
            ToastUtils.showShortToast("网络不可用，无法下载安装！");
            ready = false;
        }
    }

    private void sendProgress(FileInfo fileInfo) {
        Message msg = Message.obtain();
        // msg.obj is the same mutable FileInfo, so the handler reads whatever values it holds when
        // the message is handled.
        msg.obj = fileInfo;
        mHandler.sendMessage(msg);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile raf = null;

        if (!ready) {
            Logger.logError("continuedownloadtask", "isReady false");
            fileInfo.setStatus(3);
            sendProgress(fileInfo);
            return;
        }
        String filePath = fileInfo.getFilePath() + File.separator + fileInfo.getFileName() + ".apk";
        try {
            // Mode "rwd" creates the file if it is absent and writes content synchronously to
            // storage.
            raf = new RandomAccessFile(filePath, "rwd");
            Logger.logDebug("continuedownloadtask", "filelength:" + raf.length());
            // 从已下载的长度处续传
            raf.seek(raf.length());
            URL url = new URL(fileInfo.getLink());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // For example, 4096 bytes already on disk produce "bytes=4096-".
            conn.setRequestProperty("Range", "bytes=" + raf.length() + "-");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.connect();
            // HTTP 416 with a non-empty file is treated as a download that is already complete.
            if (conn.getResponseCode() == 416 && raf.length() > 0) { // 已完整下载
                fileInfo.setCurrentFileLength(raf.length());
                fileInfo.setProgress(100);
                fileInfo.setStatus(2);
                sendProgress(fileInfo);
                return;
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 服务器不支持续传，从头写入
                // A 200 reply sends the whole body. Truncating to 0 also moves the file pointer
                // back to 0, so writes start at the beginning.
                raf.setLength(0);
            }
            Logger.logDebug("continuedownloadtask", "contentLength:" + conn.getContentLength());
            long currentLength = raf.length();
            // The full size is the remaining body length plus the bytes already saved. For
            // example, 6000 remaining plus 4096 on disk gives 10096.
            final long totalLength = conn.getContentLength() + currentLength;
            fileInfo.setContentLength(totalLength);
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            byte[] buffer = new byte[1024 * 10];
            long current = raf.length();
            // Starting from the stored progress means a message is sent only when the whole
            // percentage changes.
            int rate = fileInfo.getProgress();
            while (!cancelled) {
                int len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                raf.write(buffer, 0, len);

                // The check comes after the write, so the chunk just read is kept and a resumed
                // Range request starts after it.
                if (fileInfo.getStatus() == 4) {
                    sendProgress(fileInfo);
                    break;
                }
                current += len;
                // For example, 5048 of 10096 bytes gives 50.
                int newRate = (int) (((float) current / totalLength) * 100);
                if (newRate != rate) {
                    fileInfo.setCurrentFileLength(current);
                    if (newRate == 100) {
                        fileInfo.setStatus(2);
                    } else {
                        fileInfo.setStatus(1);
                    }
                    fileInfo.setProgress(newRate);
                    sendProgress(fileInfo);
                    rate = newRate;
                }
            }
        } catch (IOException e) {
            Logger.logError("continuedownloadtask", e.getMessage());
            // Only I/O failures are reported as status 3. Other exceptions below are only logged,
            // and no message is sent.
            fileInfo.setStatus(3);
            sendProgress(fileInfo);
        } catch (Exception e) {
            Logger.logError("continuedownloadtask", e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
