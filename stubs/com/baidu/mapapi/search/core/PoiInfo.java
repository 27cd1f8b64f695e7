// Stand-in for the Baidu search SDK's PoiInfo (not served): one place from the POI table.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    private final String name;
    private final LatLng location;
    private final String address;
    private final String province;
    private final String city;
    private final String area;

    PoiInfo(String name, LatLng location, String address, String province, String city, String area) {
        this.name = name;
        this.location = location;
        this.address = address;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
