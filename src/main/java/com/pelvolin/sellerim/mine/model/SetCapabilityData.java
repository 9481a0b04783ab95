/*
 * Posts the seller's reception limit to the capability endpoint and wraps the outcome in an RxJava
 * Observable. The POST runs synchronously on the subscribing thread, emits one MapBean and then
 * completes. A private helper returns a canned success response after a one-second delay.
 */
package com.pelvolin.sellerim.mine.model;

import com.base.common.HttpRequest;
import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.pelvolin.sellerim.common.constant.SIUrl;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SetCapabilityData {


    /**
     * 设置商家的接待能力
     *
     * @param limit 接待能力 整数
     */
    public static Observable<MapBean> getSetCapabilityDataNet(final String limit) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(final Subscriber<? super MapBean> subscriber) {
                Map<String, String> map = new HashMap<>();
                // The limit is sent exactly as given; nothing here checks that it is an integer or
                // in range, so that check is left to the caller or the server.
                map.put("limit", limit);
                MapBean result = NetEngine.request(NetEngine.HttpMethod.POST, ApiManager.getUrl(SIUrl.SELLERINFO_SETCAPABILITY), map);
                // Copies the submitted limit into the result so subscribers can read the value
                // that was sent.
                result.put("limit", limit);
                result.put("data", result);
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
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        HttpRequest.HttpResponse httpResponse = new HttpRequest.HttpResponse();
        httpResponse.data = ("{\n" +
                "    \"code\": 1000,\n" +
                "    \"info\":\"ok\",\n" +
                "    \"data\": {}\n" +
                "}").getBytes();
        httpResponse.httpCode = 200;
        return NetEngine.convertResponse(httpResponse);
    }

}
