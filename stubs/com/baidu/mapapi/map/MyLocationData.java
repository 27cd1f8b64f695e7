// Stand-in for the Baidu map SDK's MyLocationData (not served): the user's position shown on the map.
package com.baidu.mapapi.map;

public class MyLocationData {
    public final float accuracy;
    public final float direction;
    public final double latitude;
    public final double longitude;

    MyLocationData(Builder b) {
        accuracy = b.accuracy;
        direction = b.direction;
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static class Builder {
        private float accuracy;
        private float direction;
        private double latitude;
        private double longitude;

        public Builder accuracy(float a) {
            accuracy = a;
            return this;
        }

        public Builder direction(float d) {
            direction = d;
            return this;
        }

        public Builder latitude(double lat) {
            latitude = lat;
            return this;
        }

        public Builder longitude(double lng) {
            longitude = lng;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
