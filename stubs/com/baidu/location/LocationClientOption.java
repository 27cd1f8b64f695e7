// Stand-in for the Baidu location SDK's LocationClientOption (not served): the settings, on which the device's last known fix does not depend.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode m) {
    }

    public void setCoorType(String t) {
    }

    public void setScanSpan(int span) {
    }

    public void setOpenGps(boolean b) {
    }

    public void setLocationNotify(boolean b) {
    }

    public void setIgnoreKillProcess(boolean b) {
    }

    public void SetIgnoreCacheException(boolean b) {
    }

    public void setWifiCacheTimeOut(int ms) {
    }

    public void setEnableSimulateGps(boolean b) {
    }
}
