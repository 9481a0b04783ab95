/*
 * Lazily creates one shared holder whose RxEventBus is built once with it and handed out by
 * getEventBus, so every caller of getInstance reaches the same bus.
 */
package com.base.ib.webview.bridge;

import com.base.ib.utils.RxEventBus;

public class WebSettingsHolder {
    private static WebSettingsHolder instance;
    private RxEventBus eventBus = new RxEventBus();

    public RxEventBus getEventBus() {
        return eventBus;
    }

    public static WebSettingsHolder getInstance() {
        if (instance == null) {
            instance = new WebSettingsHolder();
        }
        return instance;
    }

    /**
     * Pairs a type string with a data string; both are set only in the constructor and read
     * through getters.
     */
    public static class PageInfo {
        private String type;

        private String data;

        public PageInfo(String type, String data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }
}
