/*
 * Fetches the workspace dashboard from the server and turns it into a WorkSpaceBean.
 * getWorkSpaceDataNet returns an Observable whose work runs per subscription: it issues a GET to
 * the DASHBOARD_OUTPUT endpoint, extracts the "data" object from the response JSON, parses it with
 * fastjson and stores the bean back into the same MapBean under "data", where WorkSpaceCallback
 * reads it. The private test helper builds a MapBean from a fixed JSON body instead of the
 * network.
 */
package com.pelvolin.sellerim.workSpace.model;

import com.alibaba.fastjson.JSON;
import com.base.common.HttpRequest;
import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.pelvolin.sellerim.common.constant.SIUrl;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class WorkSpaceData {
    public static Observable<MapBean> getWorkSpaceDataNet() {
        // Nothing is sent until subscription; the work in call runs again for every subscriber.
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                // The request carries no parameters; the map stays empty.
                HashMap<String, String> parmas = new HashMap<>();
                // The returned MapBean carries the HTTP code, response code and message that
                // WorkSpaceCallback checks, so it is forwarded with the parsed bean added rather
                // than replaced.
                MapBean mapBean = NetEngine.request(NetEngine.HttpMethod.GET,
                        ApiManager.getUrl(SIUrl.DASHBOARD_OUTPUT),
                        parmas);
                // A null result from popJson falls back to an empty JSON object.
                JSONObject backObj = mapBean.popJson();
                // optJSONObject returns null when "data" is missing or is not an object, which the
                // next check covers.
                JSONObject dataObj = backObj == null ? new JSONObject():backObj.optJSONObject("data");
                if (dataObj == null){
                    dataObj = new JSONObject();
                }
                // Parsing always happens, so with no data the bean is parsed from "{}" and is an
                // instance with default fields rather than null; deciding whether that counts as
                // empty is left to the callback.
                WorkSpaceBean info = JSON.parseObject(dataObj.toString(),
                        WorkSpaceBean.class);
                // Stored under "data" because WorkSpaceCallback reads the bean back with
                // getOfType("data").
                mapBean.put("data",info);
                // Exactly one item is emitted, then the stream completes.
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }

    // Builds a canned sample response after a short delay; not called.
    private static MapBean test(){
        try {
            // If the sleep is interrupted only the stack trace is printed; the sample response is
            // still built and returned.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpResponse httpResponse = new HttpRequest.HttpResponse();
        // Encoded with the platform default charset, since getBytes() is called without one.
        httpResponse.data = ("{\n" +
                "    \"code\": \"1000\",\n" +
                "    \"info\": \"ok\",\n" +
                "    \"data\": {\n" +
                "        \"shopName\": \"店铺名称\",\n" +
                "        \"userName\": \"用户名\",\n" +
                "        \"sales\": [\n" +
                "            {\n" +
                "                \"title\": \"销售总额\",\n" +
                "                \"icon\": \"\",\n" +
                "                \"time\": \"昨日全天\",\n" +
                "                \"num\": \"120\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"订单数\",\n" +
                "                \"icon\": \"\",\n" +
                "                \"time\": \"昨日全天\",\n" +
                "                \"num\": \"120\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"总销售量\",\n" +
                "                \"icon\": \"\",\n" +
                "                \"time\": \"昨日全天\",\n" +
                "                \"num\": \"120\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"转化率\",\n" +
                "                \"icon\": \"\",\n" +
                "                \"time\": \"昨日全天\",\n" +
                "                \"num\": \"120\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"im\": {\n" +
                "            \"time\": \"昨日全天\",\n" +
                "            \"items\": [\n" +
                "                {\n" +
                "                    \"title\": \"进线量\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"留言量\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"在线率\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"回复率\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"首次响应时长\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"平均响应时长\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"及时响应率\",\n" +
                "                    \"num\": 120\n" +
                "                },\n" +
                "                {\n" +
                "                    \"title\": \"满意度\",\n" +
                "                    \"num\": 120\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"entry\": [\n" +
                "            {\n" +
                "                \"title\": \"聊天设置\",\n" +
                "                \"url\": \"qimi: \\\\chatsetting\",\n" +
                "                \"img\": \"\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"离线代理账号设置\",\n" +
                "                \"url\": \"qimi: \\\\agent\",\n" +
                "                \"img\": \"\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}")
        .getBytes();
        // The status is set by hand because no network call produced this response.
        httpResponse.httpCode = 200;
        // NetEngine converts the hand-built response into a MapBean, the type getWorkSpaceDataNet
        // emits.
        MapBean mapBean = NetEngine.convertResponse( httpResponse);
        return mapBean;
    }
}
