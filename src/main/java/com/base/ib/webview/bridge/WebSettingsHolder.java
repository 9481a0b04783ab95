package com.base.ib.webview.bridge;

import com.base.ib.utils.RxEventBus;

public class WebSettingsHolder {
    private static WebSettingsHolder instance;
    private RxEventBus settings = new RxEventBus();

    public RxEventBus getSettings() {
        return settings;
    }

    public static WebSettingsHolder getInstance() {
        if (instance == null) {
            instance = new WebSettingsHolder();
        }
        return instance;
    }

    public static class PageInfo {
        private String url;

        private String data;

        public PageInfo(String url, String data) {
            this.url = url;
            this.data = data;
        }

        public String getUrl() {
            return url;
        }

        public String getData() {
            return data;
        }
    }
}
