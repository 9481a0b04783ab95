package com.pelvolin.sellerim.support;

import com.pelvolin.stub.StandInServer;

import java.nio.file.Paths;

/** Starts the stand-in server on a free port and points the app at it. */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(0, Paths.get("stubs/server/sellers.json"));
        server.start();
        System.setProperty("sellerim.server", server.url());
        return server;
    }
}
