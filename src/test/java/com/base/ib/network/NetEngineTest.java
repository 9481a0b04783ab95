package com.base.ib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.base.common.AppEngine;
import com.base.common.MapBean;
import com.base.ib.utils.ApiManager;
import com.pelvolin.sellerim.login.api.LoginApi;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetEngineTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("sellerim.server");
    }

    @Test
    public void postSendsTheFormAndGetSendsTheCommonParamsAsHeaders() {
        MapBean login = LoginApi.login("shop01", "shop01pass", "", "");
        assertEquals("1000", login.getCode());
        assertEquals("登录成功", login.getMsg());
        assertEquals(200, login.getHttpCode());
        assertNotNull(login.get("userBean"));

        // nobody is signed in on this device: the GET's jpUid/jpSign headers match no session
        MapBean whoami = NetEngine.request(NetEngine.HttpMethod.GET, ApiManager.getUrl("SellerInfo/whoami"), new HashMap<String, String>());
        assertEquals("3004", whoami.getCode());
        assertEquals("com.pelvolin.sellerim.login.gui.IMLoginActivity",
                shadowOf(AppEngine.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
