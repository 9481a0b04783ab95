package com.pelvolin.sellerim.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.base.common.AppEngine;
import com.base.common.Controller;
import com.base.ib.utils.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromTheManifestRunsTheStartToItsEnd() throws Exception {
        assertTrue(AppEngine.getApplication() instanceof SellerIMApp);
        assertEquals("com.pelvolin.sellerim.mainTab.gui.MainActivity", Controller.MainActivity);
        assertEquals("juanpiseller", Controller.SCHEME);
        assertEquals("https://muser.seller.example/business/login", ApiManager.getUrl("business/login"));
        for (int i = 0; i < 100 && AppManager.dataDirPath == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(AppManager.dataDirPath);
    }
}
