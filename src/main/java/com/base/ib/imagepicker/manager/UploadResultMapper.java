/*
 * Turns the buffered upload results into one JSON string keyed by each local path, with the remote
 * URL as the value on success and "-1" on failure.
 */
package com.base.ib.imagepicker.manager;

import com.base.common.MapBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadResultMapper implements Function<List<Object>, ObservableSource<?>> {


    /**
     * The same list given to onPhotosSelected; index i here must match index i of the results.
     */
    final ArrayList<String> paths;
    final ImagePickerManager manager;

    UploadResultMapper(ImagePickerManager imagePickerManager, ArrayList<String> photoList) {
        this.manager = imagePickerManager;
        this.paths = photoList;
    }

    @Override
    public ObservableSource<?> apply(@NonNull List<Object> results) throws Exception {
        return buildResultJson(results);
    }

    public ObservableSource<?> buildResultJson(@NonNull List<Object> results) throws Exception {
        JSONObject json = new JSONObject();
        // State is "1" whenever uploads ran, even if every upload failed; for example
        // {"state":"1","/sdcard/a.jpg":"-1"}.
        json.put("state", "1");

        for (int i = 0; i < results.size(); i++) {

            // The cast holds because UploadFileMapper emits only MapBean values.
            MapBean result = (MapBean) results.get(i);
            // Code "1000" marks success, and the URL is the prefix plus the first path entry, so
            // prefix "P" and path ["x.jpg"] give "Px.jpg". A success with an empty path array adds
            // no key for that image.
            if("1000".equals(result.getCode())){
                JSONObject data = result.getOfType("data");
                JSONArray path = data.optJSONArray("path");
                if (path != null && path.length() > 0) {
                    String url = path.optString(0);
                    String prefix = data.optString("prefix", "http://s1.cdn.example");
                    url = prefix + url;
                    json.put(paths.get(i), url);
                }
            }else{
                //-1 代表上传失败
                json.put(paths.get(i), "-1");
            }
        }

        return Observable.just(json.toString());
    }
}
