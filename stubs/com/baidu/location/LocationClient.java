// Stand-in for the Baidu location SDK's LocationClient (not served): asks the device's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener l) {
        listeners.add(l);
    }

    public void setLocOption(LocationClientOption o) {
    }

    // Hands the newest last-known fix of the enabled providers to the listeners, if there is one.
    public void start() {
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return; // no location permission: no fix
        }
        if (best == null) {
            return;
        }
        BDLocation loc = new BDLocation(best.getLatitude(), best.getLongitude(),
                best.getAccuracy(), best.getBearing());
        // A listener may stop the client; then no further listener is called.
        for (int i = 0; i < listeners.size() && started; i++) {
            listeners.get(i).onReceiveLocation(loc);
        }
    }

    public void stop() {
        started = false;
    }
}
