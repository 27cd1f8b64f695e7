/*
 * Exercises AuthorityModule as JavaScript would, with the app started through AppTest. Permission
 * requests go through MainActivity's real request path: the test reads the request Robolectric
 * recorded, then answers it by returning a result to the intent the request started, which
 * Activity turns into onRequestPermissionsResult. Also checks already-held permissions, the
 * notification setting, and a static callback registered by request code.
 */
package com.qk.qyx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qk.qyx.callback.QyxCallbackManagerImpl;
import com.qk.qyx.modules.authority.AuthorityModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class AuthorityModuleTest extends AppTest {
    /**
     * The platform values of PERMISSION_GRANTED and PERMISSION_DENIED.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;

    /** Asks as JavaScript does, checks the request, then answers it as the user, through the system to MainActivity. */
    private TestPromise askAndAnswer(String method, String[] permissions, int... answer) throws Exception {
        TestPromise promise = new TestPromise();
        // Looked up by name with a single Promise parameter, so the method name string must match
        // a public module method.
        AuthorityModule.class.getMethod(method, com.facebook.react.bridge.Promise.class).invoke(module(AuthorityModule.class), promise);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The module is expected to ask with code 123654 and exactly these permissions in this
        // order.
        assertEquals(123654, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        // Nothing is settled until the answer arrives.
        assertEquals(0, promise.calls);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answer);
        // Answering the intent that requestPermissions started is how Activity routes the answer
        // to onRequestPermissionsResult, as on a device.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals(1, promise.calls);
        return promise;
    }

    @Test
    public void notificationStatusFollowsTheSystemSetting() throws Exception {
        start();
        TestPromise on = new TestPromise();
        module(AuthorityModule.class).checkNotifyStatus(on);
        // With the shadow's default setting the module resolves the enabled message.
        assertEquals("有通知权限", on.value);

        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        TestPromise off = new TestPromise();
        module(AuthorityModule.class).checkNotifyStatus(off);
        // Turned off, the promise is settled exactly once, with no value.
        assertEquals(1, off.calls);
        assertNull(off.value);
    }

    @Test
    public void heldPermissionResolvesItsMessageWithoutAsking() {
        start();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPromise album = new TestPromise();
        module(AuthorityModule.class).checkAlbumJurisdiction(album);
        assertEquals("有读写权限", album.value);
        // Held already, so no request was made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsAskedForAndTheAnswerResolves() throws Exception {
        start();
        String[] camera = {Manifest.permission.CAMERA};
        assertEquals("success", askAndAnswer("checkCameraStatus", camera, GRANTED).value);
        assertNull(askAndAnswer("checkCameraStatus", camera, DENIED).value);
        // An empty result array, as well as a denial, resolves null.
        assertNull(askAndAnswer("checkCameraStatus", camera).value);
    }

    @Test
    public void calendarAsksForBothAndOneDenialResolvesNull() throws Exception {
        start();
        // READ_CALENDAR is already held, yet both are asked for, WRITE first; one DENIED among the
        // answers resolves null.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        String[] calendar = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        assertNull(askAndAnswer("checkCalendarStatus", calendar, GRANTED, DENIED).value);
    }

    @Test
    public void staticCallbackReceivesResultsForItsCode() {
        start();
        final List<Integer> received = new ArrayList<>();
        // Registered on the static registry under 4242, the callback sees both kinds of result for
        // that code.
        QyxCallbackManagerImpl.registerStaticCallback(4242, new QyxCallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                received.add(resultCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                received.add(grantResults[0]);
            }
        });
        activity.onActivityResult(4242, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(4242, new String[] {Manifest.permission.CAMERA}, new int[] {DENIED});
        // 4243 has no callback, so only two entries arrive, in call order.
        activity.onActivityResult(4243, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertEquals(Activity.RESULT_OK, (int) received.get(0));
        assertEquals(DENIED, (int) received.get(1));
    }
}
