/*
 * Wraps runtime permission requests in an RxJava Observable. On each subscription it checks every
 * permission. If all are held it emits granted results at once. Otherwise it parks the subscriber
 * in the static pending field and starts PermissionActivity, whose onRequestPermissionsResult
 * builds the list, clears pending, finishes itself and then emits to that subscriber.
 * defaultHandler reduces the list to one Boolean.
 */
package com.base.ib.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 运行时权限：已全部授予时直接给出结果，否则向用户申请，结果为每项权限的 Permission
 */
public class RXPermissionManager {

    private final Activity activity;

    private RXPermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static RXPermissionManager getInstance(Context context) {
        // The Context must be an Activity, or the cast throws ClassCastException; each call
        // returns a new manager.
        return new RXPermissionManager((Activity) context);
    }

    public Observable<List<Permission>> requestForPermission(final String... permissions) {
        // Nothing is checked until subscription, and each subscription repeats the check.
        return Observable.create(new Observable.OnSubscribe<List<Permission>>() {
            @Override
            public void call(Subscriber<? super List<Permission>> subscriber) {
                boolean allGranted = true;
                for (String p : permissions) {
                    allGranted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                }
                // With no permissions passed the loop leaves allGranted true, and an empty list is
                // emitted.
                if (allGranted) {
                    List<Permission> result = new ArrayList<>();
                    for (String p : permissions) {
                        result.add(new Permission(p, true, false));
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    request(permissions, subscriber);
                }
            }
        });
    }

    /** 全部授予为 true，否则为 false **/
    public Observable.Transformer<List<Permission>, Boolean> defaultHandler(Activity host) {
        return new Observable.Transformer<List<Permission>, Boolean>() {
            @Override
            public Observable<Boolean> call(Observable<List<Permission>> source) {
                return source.map(new Func1<List<Permission>, Boolean>() {
                    @Override
                    public Boolean call(List<Permission> permissions) {
                        // An empty list maps to true.
                        for (Permission p : permissions) {
                            if (!p.granted) {
                                return false;
                            }
                        }
                        return true;
                    }
                });
            }
        };
    }

    /** 由透明的 PermissionActivity 向用户申请，结果交回给订阅者 **/
    static Subscriber<? super List<Permission>> pending;

    private void request(String[] permissions, Subscriber<? super List<Permission>> subscriber) {
        // Only one subscriber can wait: a request made before the previous result arrives replaces
        // it in pending.
        pending = subscriber;
        activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra("permissions", permissions));
    }

    /** 透明页面：申请权限，把结果交给 RXPermissionManager 后关闭 **/
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code 1 is not compared in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<Permission> result = new ArrayList<>();
            if (permissions.length == 0) { // 申请被中断时按未授予处理
                permissions = getIntent().getStringArrayExtra("permissions");
            }
            for (int i = 0; i < permissions.length; i++) {
                // Missing entries in grantResults count as denied; after an interrupted request
                // the intent's permissions are reused with an empty grantResults, so each one is
                // reported denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // The rationale flag is only looked up for denied permissions and is false for
                // granted ones.
                result.add(new Permission(permissions[i], granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])));
            }
            Subscriber<? super List<Permission>> subscriber = pending;
            // pending is cleared and the page finished before emitting, so a subscriber may start
            // a new request from onNext without it being overwritten afterward.
            pending = null;
            finish();
            if (subscriber != null) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }
    }
}
