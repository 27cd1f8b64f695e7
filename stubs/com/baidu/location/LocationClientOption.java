// Stand-in for the Baidu location SDK's LocationClientOption (not served): stores the settings only.
package com.baidu.location;

public class LocationClientOption {
    LocationMode mode;
    String coorType;
    int scanSpan;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    long wifiCacheTimeOut;
    boolean enableSimulateGps;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode m) {
        mode = m;
    }

    public void setCoorType(String t) {
        coorType = t;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setOpenGps(boolean b) {
        openGps = b;
    }

    public void setLocationNotify(boolean b) {
        locationNotify = b;
    }

    public void setIgnoreKillProcess(boolean b) {
        ignoreKillProcess = b;
    }

    public void SetIgnoreCacheException(boolean b) {
        ignoreCacheException = b;
    }

    public void setWifiCacheTimeOut(int ms) {
        wifiCacheTimeOut = ms;
    }

    public void setEnableSimulateGps(boolean b) {
        enableSimulateGps = b;
    }
}
