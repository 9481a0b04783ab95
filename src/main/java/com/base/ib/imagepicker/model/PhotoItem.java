/*
 * Plain holder for one photo's id, full path and optional thumbnail path; when thumbPath is null,
 * the grid shows path instead.
 */
package com.base.ib.imagepicker.model;

/**
 * @Description: 相片对象
 */
public class PhotoItem {
    public String id;
    public String path;//图片路径
    public String thumbPath;//缩略图路径

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
