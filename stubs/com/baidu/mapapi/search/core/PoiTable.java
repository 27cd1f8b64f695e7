// Stand-in for the Baidu search server's data: reads the POI table file named by "baidu.poi.table".
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiTable {
    private static final double EARTH_RADIUS_M = 6371008.8;

    // Entries within radiusMetres of centre, nearest first; read afresh each call, missing file = empty.
    public static List<PoiInfo> near(LatLng centre, double radiusMetres) {
        List<PoiInfo> found = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(System.getProperty("baidu.poi.table", "stubs/baidu-poi.txt")),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            return found;
        }
        for (String line : lines) {
            String[] f = line.split("\t", -1);
            if (line.trim().isEmpty() || line.startsWith("#") || f.length < 7) {
                continue;
            }
            try {
                PoiInfo p = new PoiInfo(f[0], new LatLng(Double.parseDouble(f[1].trim()),
                        Double.parseDouble(f[2].trim())), f[3], f[4], f[5], f[6]);
                if (distance(centre, p.getLocation()) <= radiusMetres) {
                    found.add(p);
                }
            } catch (NumberFormatException e) {
                continue; // malformed line
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(distance(centre, a.getLocation()),
                distance(centre, b.getLocation())));
        return found;
    }

    // Great-circle (haversine) distance in metres.
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
