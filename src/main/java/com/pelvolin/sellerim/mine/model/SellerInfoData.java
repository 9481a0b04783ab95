/*
 * Fetches the current seller's profile as an RxJava Observable and turns the response's "data"
 * object into a SellerInfoBean. Each subscription runs the GET request synchronously inside
 * OnSubscribe.call, on whatever thread the subscriber uses. Callers therefore need subscribeOn
 * with a background scheduler to keep the network call off the main thread. A private helper
 * builds a canned response through the same NetEngine conversion.
 */
package com.pelvolin.sellerim.mine.model;

import com.alibaba.fastjson.JSON;
import com.base.common.HttpRequest;
import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.pelvolin.sellerim.common.constant.SIUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SellerInfoData {

    public static Observable<MapBean> getSellerInfoDataNet() {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(final Subscriber<? super MapBean> subscriber) {
                Map<String, String> map = new HashMap<>();
                MapBean result = NetEngine.request(NetEngine.HttpMethod.GET, ApiManager.getUrl(SIUrl.API_WHOAMI), map);
                JSONObject jsonObject = result.popJson();
                // A missing body or a missing "data" object both fall back to an empty JSONObject,
                // so parsing "{}" still yields a SellerInfoBean with default field values rather
                // than null.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                SellerInfoBean sellerInfo = JSON.parseObject(data.toString(), SellerInfoBean.class);
                // The parsed bean goes back into the same MapBean under "data", so subscribers
                // read the typed bean from there alongside the rest of the response.
                result.put("data", sellerInfo);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * 模拟假数据
     */
    private static MapBean test() {
        try {
            // Sleeps two seconds to imitate network latency, then returns a fixed JSON body with
            // HTTP 200, converted the same way as a real response.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        HttpRequest.HttpResponse httpResponse = new HttpRequest.HttpResponse();
        httpResponse.data = ("{\n" +
                "    \"code\": 1000,\n" +
                "    \"info\":\"ok\",\n" +
                "    \"data\":{\n" +
                "            \"avatar\": \"https://cdn.example/face/150101/0/0/default_204x204.jpg\",\n" +
                "            \"maxCapability\": 100,\n" +
                "            \"shopName\": \"**旗舰店\", \n" +
                "            \"nickName\":\"测试昵称\",\n" +
                "            \"menus\": [\n" +
                "            {\n" +
                "                \"title\": \"消息提醒设置\",\n" +
                "                \"url\": \"qimi://sellerIM?type=4\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"消息提醒设置阿萨德\",\n" +
                "                \"url\": \"\"\n" +
                "            }\n" +
                "        ]\n" +
                "        }\n" +
                "}").getBytes();
        httpResponse.httpCode = 200;
        return NetEngine.convertResponse(httpResponse);
    }

}
