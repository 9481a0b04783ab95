/*
 * Drives the version-upgrade flow under Robolectric against a local server that serves
 * target/upgrade.apk. A version dialog activity is built from a JSON payload, and its button
 * starts DownloadService. Robolectric only records that start, so each test runs the service
 * itself from the recorded intent. The test then walks through the install dialog to the
 * package-installer intent. setUp publishes the package and deletes any earlier download, so each
 * test starts with no target file; tests that need a partial or complete file write it before
 * starting a download. Assertions compare the bytes on disk with the served package.
 */
package com.base.ib.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.base.ib.version.bean.AppVersionBean;
import com.base.ib.version.bean.FileInfo;
import com.base.ib.version.download.DownloadService;
import com.base.ib.version.gui.JPVersionDialogActivity;
import com.base.ib.version.manager.UpdateVersionManager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Package served for download; every byte comparison checks the downloaded file against this
     * file.
     */
    private static final Path APK = Paths.get("target/upgrade.apk");
    private StandInServer server;
    private String link;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // publish returns the download URL for this file; the retry test instead links to a name
        // that is published only after its first attempt fails.
        link = server.publish("sellerim-1.0.2.apk", APK);
        AppEngine.setExitProcess(false); // the forced update quits the app, not the test run
        // Reports external storage as mounted before any download path is resolved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removes any package left by an earlier test; the name is built exactly as apkFile()
        // builds it, so both refer to the same file.
        new File(UpdateVersionManager.getInstance().getDownloadPath(), UpdateVersionManager.getInstance().buildApkName("1.0.2") + ".apk").delete();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after every test because setUp starts a new server each time.
        server.stop();
    }

    /**
     * Builds and resumes the version dialog activity for the given action; the payload always
     * names version 1.0.2, matching the name apkFile() expects, and only the link varies.
     */
    private JPVersionDialogActivity open(String action, String downloadLink) throws Exception {
        JSONObject json = new JSONObject().put("version", "1.0.2").put("link", downloadLink).put("title", "发现新版本")
                .put("log", "修复问题").put("right_button", "立即升级");
        Intent intent = new Intent(AppEngine.getApplication(), JPVersionDialogActivity.class).setAction(action)
                .putExtra("data", new AppVersionBean(json));
        // setup() runs the activity through create, start and resume, so its dialog is already
        // showing when this returns.
        return Robolectric.buildActivity(JPVersionDialogActivity.class, intent).setup().get();
    }

    private File apkFile() {
        return new File(UpdateVersionManager.getInstance().getDownloadPath(), UpdateVersionManager.getInstance().buildApkName("1.0.2") + ".apk");
    }

    /** Runs the service that the app started, as Android would. */
    private ServiceController<DownloadService> runDownloadService() {
        // Robolectric records startService calls instead of running them; taking the next one also
        // removes it, so each recorded start is run once.
        Intent started = shadowOf(AppEngine.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 deliver the recorded intent to onStartCommand as the first start.
        return Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    /** The notification's button once it offers to download again. */
    private View retryButton() throws Exception {
        NotificationManager manager = (NotificationManager) AppEngine.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        View[] button = new View[1];
        // Polls every posted notification until one shows the retry label on push_notify_btn; the
        // one-element array carries the found view out of the lambda.
        Wait.until("retry state", () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Notifications without a custom content view are skipped; apply inflates a real
                // view, so the caller can click it later.
                TextView b = n.contentView == null ? null : n.contentView.apply(AppEngine.getApplication(), null).findViewById(R.id.push_notify_btn);
                if (b != null && "重新下载".contentEquals(b.getText())) {
                    button[0] = b;
                    return true;
                }
            }
            return false;
        });
        return button[0];
    }

    /** The first half of the package on disk, as a cut download leaves it; returns the whole package. */
    private byte[] halfOnDisk() throws Exception {
        // Writes length/2 bytes under the name the download uses; for a 1001-byte package that is
        // 500 bytes, leaving 501 for the service to fetch.
        byte[] all = Files.readAllBytes(APK);
        // setUp only deletes the file, so the folder may not exist yet.
        apkFile().getParentFile().mkdirs();
        try (FileOutputStream part = new FileOutputStream(apkFile())) {
            part.write(all, 0, all.length / 2);
        }
        return all;
    }

    private Intent installIntent() throws Exception {
        // Waits for the version dialog to be the next started activity; any other started activity
        // ahead of it is removed and dropped so it cannot block the check.
        Wait.until("install dialog", () -> {
            Intent next = shadowOf(AppEngine.getApplication()).peekNextStartedActivity();
            // A started intent without a component becomes the string "null" here, so it counts as
            // another activity and is dropped.
            if (next != null && !JPVersionDialogActivity.class.getName().equals(String.valueOf(next.getComponent() == null ? null : next.getComponent().getClassName()))) {
                shadowOf(AppEngine.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Takes the dialog intent the wait left in place; it must carry the install action.
        Intent install = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        assertEquals("action.version.install", install.getAction());
        // Starts that dialog activity and taps confirm; the activity it starts next is the
        // installer intent returned to the caller.
        Robolectric.buildActivity(JPVersionDialogActivity.class, install).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positiveButton).performClick();
        return shadowOf(AppEngine.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updateDownloadsIntoTheApkFolderThenOffersTheInstall() throws Exception {
        // The update button asks the app to start DownloadService, which runDownloadService then
        // runs.
        open("action.version.update", link);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_btn).performClick();
        runDownloadService();
        Intent install = installIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must point at the downloaded file itself, and that file must match the
        // served package byte for byte.
        assertEquals(apkFile().getAbsolutePath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(APK), Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void cutDownloadResumesWhereItStopped() throws Exception {
        byte[] all = halfOnDisk();
        // Starts the download directly, without the dialog, with the first half already on disk;
        // the final file must equal the whole package.
        UpdateVersionManager.getInstance().startDownload(link, "1.0.2");
        runDownloadService();
        installIntent();
        assertArrayEquals(all, Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void forcedUpdateShowsProgressAndCannotBeDismissed() throws Exception {
        JPVersionDialogActivity screen = open("action.version.force.update", link);
        Dialog update = ShadowDialog.getLatestDialog();
        // The force-update action must make the dialog non-cancelable and hide its close button.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(android.view.View.GONE, update.findViewById(R.id.dialog_update_closeBtn).getVisibility());
        update.findViewById(R.id.dialog_update_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.dialog_probar));
        // Unlike the other tests, DownloadService is not run by hand here; the wait removes
        // started activities until one carries ACTION_VIEW.
        Wait.until("installed in the foreground", () -> {
            Intent next = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // Once it hands off to the installer, the dialog activity must be finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void packageWholeOnDiskIsOfferedAndAFailedDownloadIsRetried() throws Exception {
        // First part: a complete package already on disk still leads to the install dialog and
        // stays equal to the served bytes.
        byte[] all = Files.readAllBytes(APK);
        apkFile().getParentFile().mkdirs();
        Files.write(apkFile().toPath(), all);
        UpdateVersionManager.getInstance().startDownload(link, "1.0.2");
        runDownloadService();
        installIntent();
        assertArrayEquals(all, Files.readAllBytes(apkFile().toPath()));

        // Second part: with the file gone, the download points at a name the server does not
        // publish yet, so the notification must come to offer a retry.
        apkFile().delete();
        UpdateVersionManager.getInstance().startDownload(server.url() + "/download/sellerim-later.apk", "1.0.2");
        ServiceController<DownloadService> service = runDownloadService();
        retryButton().performClick();
        // Published only after the retry click, so that only the retried attempt can find it.
        server.publish("sellerim-later.apk", APK);
        // The retry click records a new service start; its intent goes to the same service
        // instance with start id 2 rather than to a new service.
        service.withIntent(shadowOf(AppEngine.getApplication()).getNextStartedService()).startCommand(0, 2);
        installIntent();
        assertArrayEquals(all, Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void pausedDownloadResumesFromItsNotificationAfterTheServiceWasRecreated() throws Exception {
        byte[] all = halfOnDisk();
        // Builds the FileInfo a paused download's notification would carry: the same link, file
        // name and folder as apkFile(), and status 4 as set for the paused case.
        FileInfo paused = new FileInfo();
        paused.setLink(link);
        paused.setFileName(UpdateVersionManager.getInstance().buildApkName("1.0.2"));
        paused.setFilePath(UpdateVersionManager.getInstance().getDownloadPath());
        paused.setVersion("1.0.2");
        paused.setStatus(4);
        // The notification click goes to a newly created service, so resuming cannot rely on
        // anything held by an earlier service instance.
        Intent click = new Intent(AppEngine.getApplication(), DownloadService.class).setAction("action.notification.click").putExtra("fileInfo", paused);
        Robolectric.buildService(DownloadService.class, click).create().startCommand(0, 1);
        installIntent();
        assertArrayEquals(all, Files.readAllBytes(apkFile().toPath()));
    }
}
