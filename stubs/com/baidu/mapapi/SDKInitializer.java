// Stand-in for the Baidu map SDK's SDKInitializer (not served): keeps the context and coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;
    static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context c) {
        context = c;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
