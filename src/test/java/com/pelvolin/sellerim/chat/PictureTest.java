/*
 * Robolectric tests of sending pictures from ChatActivity through the "+" panel,
 * PhotoSelectDialogActivity and ImagePickerActivity, with FakeMediaStore registered as the "media"
 * provider so that the picker's album lists FakeMediaStore.IMAGES. Robolectric records started
 * activities but doesn't run them, so each step reads the next started intent and builds that
 * activity by hand. image writes small red JPEG files for the album. answer completes the
 * permission screen with a chosen result. pictures collects the chat's messages of type "6", and
 * the tests check their count and state after each pick.
 */
package com.pelvolin.sellerim.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.base.common.AppEngine;
import com.base.ib.imagepicker.gui.ImagePhotoGalleryActivity;
import com.base.ib.imagepicker.gui.ImagePickerActivity;
import com.base.ib.imagepicker.gui.PhotoSelectDialogActivity;
import com.base.ib.permissions.RXPermissionManager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.ChatActivity;
import com.pelvolin.sellerim.support.FakeMediaStore;
import com.pelvolin.sellerim.support.Screen;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics gives bitmaps real pixels, which the red-pixel check in the first test needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {

    private StandInServer server;
    private ChatActivity chat;
    private ActivityController<ChatActivity> opened;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signInAndConnect(server, "shop01", "shop01pass");
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // IMAGES is static, so it is emptied before each test to drop files added by earlier
        // tests.
        FakeMediaStore.IMAGES.clear();
        Intent open = new Intent(AppEngine.getApplication(), ChatActivity.class).putExtra("uid", "b2001").putExtra("title", "买家小王");
        opened = Robolectric.buildActivity(ChatActivity.class, open).setup();
        chat = opened.get();
        // Waits only until the adapter exists; the tests count messages themselves.
        Wait.until("history", () -> ((ListView) chat.findViewById(R.id.messages)).getAdapter() != null);
    }

    @After
    public void tearDown() throws Exception {
        opened.pause().stop().destroy();
        server.stop();
    }

    private static String image(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 16×16 bitmap filled with red and written as JPEG at quality 90; the stream is
            // closed before the path is returned, so the file is complete.
            Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** The permission screen that the app opens, answered as the seller would (no answer: the request was interrupted). */
    private static void answer(Activity host, int... result) {
        Intent ask = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        // The app starts its permission screen instead of asking the user directly.
        assertEquals(RXPermissionManager.PermissionActivity.class.getName(), ask.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RXPermissionManager.PermissionActivity.class, ask).setup().get();
        // The request code is taken from the screen's own request. With no result given, both
        // arrays are empty, as for an interrupted request; otherwise the storage permission is
        // answered with the given result.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                result.length == 0 ? new String[0] : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, result);
    }

    private List<Message> pictures() {
        ListView list = chat.findViewById(R.id.messages);
        List<Message> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Message m = (Message) list.getAdapter().getItem(i);
            // Message type is compared as a string.
            if ("6".equals(m.getMsgType())) out.add(m);
        }
        return out;
    }

    /** The "+" panel's picture item, through the picker, to its grid. */
    private ActivityController<ImagePickerActivity> openAlbum() {
        chat.findViewById(R.id.im_add_more).performClick();
        GridView items = chat.findViewById(R.id.add_more_container);
        // Position 0 of the "+" grid is the picture item.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent select = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        assertEquals(PhotoSelectDialogActivity.class.getName(), select.getComponent().getClassName());
        PhotoSelectDialogActivity dialog = Robolectric.buildActivity(PhotoSelectDialogActivity.class, select).setup().get();
        // The picker is started by the dialog, so its intent is read from the dialog's shadow and
        // not from the application's.
        Intent album = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), album.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePickerActivity.class, album).setup();
    }

    private void pickAll(ActivityController<ImagePickerActivity> controller) throws Exception {
        ImagePickerActivity picker = controller.get();
        GridView grid = picker.findViewById(R.id.gridview);
        // The grid is ready once it shows every file in IMAGES.
        Wait.until("album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == FakeMediaStore.IMAGES.size());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is selected through a click on its item_layout.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_layout).performClick();
        }
        picker.findViewById(R.id.ok_button).performClick();
        assertTrue(picker.isFinishing());
        // The finished picker is destroyed here, so callers don't have to.
        controller.pause().stop().destroy();
    }

    @Test
    public void twoPickedPicturesAreShownUploadedAndSentAsTheirAddresses() throws Exception {
        // Granted up front, so no permission screen comes between the picker's steps.
        shadowOf(AppEngine.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.IMAGES.add(image("one"));
        FakeMediaStore.IMAGES.add(image("two"));
        pickAll(openAlbum());
        Wait.until("two picture messages", () -> pictures().size() == 2);
        // Each picture is uploaded first and then sent, and SUCCESS for both means both steps
        // worked.
        Wait.until("both uploaded and confirmed", () -> pictures().get(0).getMessageState() == Message.State.SUCCESS
                && pictures().get(1).getMessageState() == Message.State.SUCCESS);
        assertEquals(2, server.fileCount());
        List<String> held = server.conversation("shop01", "b2001");
        // The last held message is an img tag pointing at the server's files path, with a
        // word-character name, a .jpg ending and no other attributes.
        assertTrue(held.get(held.size() - 1).matches("<img src=\"http://127\\.0\\.0\\.1:\\d+/files/\\w+\\.jpg\"/>"));
        assertTrue(held.get(held.size() - 2).startsWith("<img src=\"http://127.0.0.1:"));
        ListView list = chat.findViewById(R.id.messages);
        Wait.until("the picture drawn in its row", () -> {
            View photo = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_img);
            // Until the row is measured the image has no width and no pixel to read.
            if (photo == null || photo.getWidth() == 0) return false;
            int middle = Screen.middlePixel(photo);
            // The middle pixel must be close to the red written by image(): red above 200 and
            // green below 60.
            return Color.red(middle) > 200 && Color.green(middle) < 60;
        });
    }

    @Test
    public void failedUploadIsMarkedFailedAndNotSent() throws Exception {
        shadowOf(AppEngine.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the stand-in refuses a picture with no content
        FakeMediaStore.IMAGES.add(File.createTempFile("empty", ".jpg").getAbsolutePath());
        int held = server.conversation("shop01", "b2001").size();
        pickAll(openAlbum());
        Wait.until("marked failed", () -> pictures().size() == 1 && pictures().get(0).getMessageState() == Message.State.FAILURE);
        // The failed picture is still listed, but nothing new reached the conversation and no file
        // was stored.
        assertEquals(held, server.conversation("shop01", "b2001").size());
        assertEquals(0, server.fileCount());
    }

    @Test
    public void refusedPermissionEndsThePickerWithoutACrash() throws Exception {
        shadowOf(AppEngine.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.im_add_more).performClick();
        GridView items = chat.findViewById(R.id.add_more_container);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent select = shadowOf(AppEngine.getApplication()).getNextStartedActivity();
        PhotoSelectDialogActivity dialog = Robolectric.buildActivity(PhotoSelectDialogActivity.class, select).setup().get();
        // Refusing the permission on the selection dialog finishes it.
        answer(dialog, PackageManager.PERMISSION_DENIED);
        assertTrue(dialog.isFinishing());

        // The picker is opened directly, and it asks for the permission too.
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent(AppEngine.getApplication(), ImagePickerActivity.class)).setup();
        answer(picker.get(), PackageManager.PERMISSION_DENIED);
        assertTrue(picker.get().isFinishing());
        picker.pause().stop().destroy();
        assertTrue(picker.get().isDestroyed());

        chat.findViewById(R.id.im_add_more).performClick();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        PhotoSelectDialogActivity again = Robolectric.buildActivity(PhotoSelectDialogActivity.class,
                shadowOf(AppEngine.getApplication()).getNextStartedActivity()).setup().get();
        // Called with no result, as for an interrupted request, which also finishes the dialog.
        answer(again);
        assertTrue(again.isFinishing());
        // Empties the list of started activities; none of them may be the picker.
        for (Intent next; (next = shadowOf(AppEngine.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(ImagePickerActivity.class.getSimpleName()));
        }
    }

    @Test
    public void previewKeepsOnlyThePagesBesideTheOneShown() throws Exception {
        shadowOf(AppEngine.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        for (int i = 0; i < 5; i++) FakeMediaStore.IMAGES.add(image("picture" + i));
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent(AppEngine.getApplication(), ImagePickerActivity.class).putExtra("num", 5)).setup();
        ImagePickerActivity picker = controller.get();
        GridView grid = picker.findViewById(R.id.gridview);
        Wait.until("album", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        for (int i = 0; i < 5; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_layout).performClick();
        }
        Screen.tap(picker.findViewById(R.id.preview));
        Activity gallery = Robolectric.buildActivity(ImagePhotoGalleryActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        ViewGroup pager = gallery.findViewById(R.id.pager);
        android.support.v4.view.ViewPager shown = (android.support.v4.view.ViewPager) pager;
        // Swipes until the last of the five pages, index 4, is shown, giving up after 10 swipes.
        for (int swipes = 0; swipes < 10 && shown.getCurrentItem() < 4; swipes++) {
            long down = SystemClock.uptimeMillis();
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // Eleven events 30 ms apart drag from 0.9 to 0.1 of the pager's width, a leftward
                // drag of 0.8 of its width over 300 ms.
                MotionEvent e = MotionEvent.obtain(down, down + 30 * step, action, pager.getWidth() * (0.9f - 0.08f * step), pager.getHeight() / 2f, 0);
                pager.dispatchTouchEvent(e);
                e.recycle();
            }
            // Gives the pager a second to settle on its new page.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(4, shown.getCurrentItem());
        // ViewPager keeps by default the shown page and at most one page on each side; on the last
        // page that is two, so three is the upper bound.
        assertTrue("pages kept: " + pager.getChildCount(), pager.getChildCount() <= 3);
        controller.pause().stop().destroy();
    }
}
