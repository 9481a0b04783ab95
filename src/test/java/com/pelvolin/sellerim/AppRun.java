/*
 * Resolves the manifest's launcher activity through the package manager and hands it to Phone to
 * start and track. It then prints every visible non-empty TextView of the final screen, depth
 * first, and renders that screen's decor view into a bitmap the size of the display.
 */
package com.pelvolin.sellerim;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.common.AppEngine;
import com.pelvolin.sellerim.support.Phone;
import com.pelvolin.sellerim.support.StandIn;
import com.pelvolin.sellerim.support.Wait;
import com.pelvolin.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app in its host, Robolectric, as Android would: the stand-in server, the Application from the manifest,
 * the launcher activity, then each activity the app starts or finishes, on the phone's activity stack (Phone).
 * With -Dsellerim.account/-Dsellerim.password the login screen is filled in and submitted. Prints the texts of the last screen and saves target/screen.png.
 * Not part of the normal test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        StandInServer server = StandIn.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppEngine.getApplication().getPackageName());
            // Takes the first activity matching MAIN and LAUNCHER in this package; get(0) throws
            // if the manifest declares none.
            ResolveInfo info = AppEngine.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Phone phone = new Phone();
            Activity screen = phone.launch(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            String account = System.getProperty("sellerim.account");
            // getIdentifier returns 0 when no id has this name, and the findViewById check skips
            // login when the current screen lacks the field.
            int id = screen.getResources().getIdentifier("login_inputAccount", "id", screen.getPackageName());
            if (account != null && screen.findViewById(id) != null) {
                ((EditText) screen.findViewById(id)).setText(account);
                ((EditText) screen.findViewById(R.id.login_inputPass)).setText(System.getProperty("sellerim.password", ""));
                screen.findViewById(R.id.login_submit).performClick();
                // The screen shown after submitting comes from phone.follow(), and the printout
                // and image use it.
                screen = phone.follow();
            }
            Thread.sleep(300);
            Wait.until("the screen to settle", () -> true);
            System.out.println("== " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
            save(screen.getWindow().getDecorView(), new File("target/screen.png"));
        } finally {
            // Runs even if launch or login throws, so the server always stops.
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button and EditText extend TextView, so their non-empty texts are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Measures and lays out the root at exactly the display size, so the image covers the
        // whole display even if the window was never laid out.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it does not exist before writing the PNG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
