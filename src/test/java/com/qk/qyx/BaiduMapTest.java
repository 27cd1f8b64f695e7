/*
 * Runs the map module against a POI table written to a temporary file and named by the
 * baidu.poi.table property, with one map view created under tag 11 and a GPS fix at the first row.
 * Results are read from the JavaScript log, where events for the view appear as receiveEvent, the
 * tag, the event name and its payload.
 */
package com.qk.qyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.qk.qyx.modules.baidumap.BaiduMapModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class BaiduMapTest extends AppTest {
    private static final int TAG = 11;

    @Before
    public void startWithPoiTableAndMapView() throws Exception {
        File table = File.createTempFile("poi", ".txt");
        table.deleteOnExit();
        // Columns, tab-separated: name, latitude, longitude, address, province, city, area. All
        // rows share a longitude; by latitude they lie about 0, 0.29, 0.67 and 20 km north of the
        // fix.
        Files.write(table.toPath(), ("咖啡店甲\t31.2304\t121.4737\t南京东路1号\t上海市\t上海市\t黄浦区\n"
                + "书店\t31.2330\t121.4737\t南京东路9号\t上海市\t上海市\t黄浦区\n"
                + "咖啡店乙\t31.2364\t121.4737\t南京东路20号\t上海市\t上海市\t黄浦区\n"
                + "咖啡店远\t31.4104\t121.4737\t宝山路1号\t上海市\t上海市\t宝山区\n").getBytes("UTF-8"));
        // Set before start() and cleared after each test, so the table is in place when the app
        // comes up.
        System.setProperty("baidu.poi.table", table.getPath());
        start();
        // Index 0 is taken as the map's view manager.
        ViewManager manager = MainApplication.sApp.getReactNativeHost().getReactInstanceManager().getOrCreateViewManagers(reactContext()).get(0);
        manager.createView(TAG, new ThemedReactContext(reactContext(), activity));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // The fix sits exactly on 咖啡店甲, with the current time.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void dropPoiTable() {
        System.clearProperty("baidu.poi.table");
    }

    private static String lastEvent(String name) {
        String last = null;
        for (String call : js()) {
            // The trailing space ends the name, so one event name cannot match another that merely
            // starts with it; the last match wins.
            if (call.startsWith("receiveEvent " + TAG + " " + name + " ")) {
                last = call;
            }
        }
        return last;
    }

    @Test
    public void newMapViewSendsOnStartLocationAfterOneSecond() {
        assertEquals(null, lastEvent("onStartLocation"));
        // Advances the main looper by one second of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(lastEvent("onStartLocation") != null);
    }

    @Test
    public void grantedLocationMovesTheMapAndSendsNearbyPoisNearestFirst() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        module(BaiduMapModule.class).startLocation(new TestPromise());
        String event = lastEvent("onLocationCallback");
        // Nearest first: 0 km, then about 0.29 km, then about 0.67 km.
        assertTrue(event, event.indexOf("name=咖啡店甲") < event.indexOf("name=书店"));
        assertTrue(event, event.indexOf("name=书店") < event.indexOf("name=咖啡店乙"));
        assertTrue(event, event.contains("latitude=31.2304") && event.contains("longitude=121.4737")
                && event.contains("address=南京东路1号") && event.contains("province=上海市")
                && event.contains("city=上海市") && event.contains("area=黄浦区"));
        // The row about 20 km away is left out.
        assertFalse(event, event.contains("咖啡店远"));
    }

    @Test
    public void locationPermissionIsAskedAndItsAnswerHandled() {
        module(BaiduMapModule.class).startLocation(new TestPromise());
        // Without the permission the module asks with code 20000.
        assertEquals(20000, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] coarse = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // A denial sends onPermissionError with permission=false and no location.
        activity.onRequestPermissionsResult(20000, coarse, new int[] {-1});
        assertEquals("receiveEvent " + TAG + " onPermissionError {permission=false}", lastEvent("onPermissionError"));
        assertEquals(null, lastEvent("onLocationCallback"));

        // The grant is recorded before the GRANTED answer arrives.
        shadowOf(activity.getApplication()).grantPermissions(coarse);
        activity.onRequestPermissionsResult(20000, coarse, new int[] {0});
        assertTrue(lastEvent("onLocationCallback").contains("咖啡店甲"));
    }

    @Test
    public void searchLocationSendsMatchesWithinTenKilometresOfTheCentre() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        module(BaiduMapModule.class).startLocation(new TestPromise());
        // Matches on 咖啡 within 10 km: 甲 and 乙 qualify, 书店 lacks the word and 咖啡店远 is about 20 km
        // out.
        module(BaiduMapModule.class).searchLocation("咖啡", 0, new TestPromise());
        String event = lastEvent("onPOICallback");
        assertTrue(event, event.contains("咖啡店甲") && event.contains("咖啡店乙"));
        assertFalse(event, event.contains("书店") || event.contains("咖啡店远"));

        List<String> before = js();
        module(BaiduMapModule.class).searchLocation("茶馆", 0, new TestPromise());
        // With no match the JavaScript log gains no entry at all.
        assertEquals(before, js());
    }
}
