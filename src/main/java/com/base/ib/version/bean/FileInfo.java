/*
 * Holds one installation-package download: its source link, version, save location and how far it
 * has got. Only status and progress are volatile, so only writes to them are guaranteed visible to
 * another thread reading them.
 */
package com.base.ib.version.bean;

import java.io.Serializable;

/**
 * 下载中的安装包：地址、版本、保存位置与进度；状态 0 未开始 1 下载中 2 完成 3 失败 4 暂停
 */
public class FileInfo implements Serializable {
    private String link;
    private String version;
    private String filePath;
    private String fileName;
    /** 下载线程与服务线程都会读写 **/
    private volatile int status;
    private volatile int progress;
    /**
     * contentLength and currentFileLength have setters but no getters, so they cannot be read back
     * through this class.
     */
    private long contentLength;
    private long currentFileLength;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setCurrentFileLength(long currentFileLength) {
        this.currentFileLength = currentFileLength;
    }
}
