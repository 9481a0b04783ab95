/*
 * Posts a batch of stored statistics records as one gzip-compressed JSON body to the upload
 * address from PolicyStore. It deletes each record from the database only after an HTTP 200 reply.
 * One shared instance is used, and it keeps no state between calls.
 */
package com.base.ib.statist.sender;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.HttpRequest;
import com.base.common.Logger;
import com.base.ib.statist.PolicyStore;
import com.base.ib.statist.bean.StatistBean;
import com.base.ib.statist.db.StatDbManager;
import com.base.ib.statist.support.GzipUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把一块统计记录 gzip 后上传到采集策略给出的地址，成功后删除这些记录
 */
public class StatistManager {

    private static final StatistManager instance = new StatistManager();

    public static StatistManager getInstance() {
        return instance;
    }

    public void uploadBatch(Context context, int status, List<StatistBean> data) {
        String url = PolicyStore.getInstance(context).getStatistical_url();
        // With no upload address configured, nothing is sent and the records stay stored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            JSONArray logs = new JSONArray();
            for (StatistBean bean : data) {
                // Each stored log string must parse as a JSON object; one that does not throws and
                // aborts the whole batch before anything is sent.
                logs.put(new JSONObject(bean.getStatistical_log()));
            }
            JSONObject body = new JSONObject().put("status", status).put("logs", logs);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Encoding", "gzip");
            HttpRequest request = new HttpRequest(url);
            // ISO-8859-1 maps every char from 0 to 255 to exactly one byte, so the compressed
            // string becomes the request body byte for byte.
            byte[] bytes = GzipUtils.compress(body.toString()).getBytes("ISO-8859-1");
            HttpRequest.HttpResponse response = request.post(url, bytes, headers);
            // Any other status, or any exception, leaves the records in the database for a later
            // batch.
            if (response.httpCode == HttpURLConnection.HTTP_OK) {
                for (StatistBean bean : data) {
                    StatDbManager.getInstance().deleteStatistic(bean.getId());
                }
            }
        } catch (Exception e) {
            Logger.logError("StatistManager", "uploadBatch# error", e);
        }
    }
}
