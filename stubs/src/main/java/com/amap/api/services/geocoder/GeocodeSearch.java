/* Stand-in for the AMap (高德) search SDK (stubs/): the geocoding server can't be had, so searches are
 * answered from a small table of places: the position configured for the location stand-in (System
 * properties amap.lat, amap.lng, amap.province, amap.city, amap.district, when amap.lat is set) and a few
 * cities. Reverse: the nearest place within 100 km. Forward: the places whose city (with or without 市)
 * or district the address text names, district matches first. Answers come on the main looper to the
 * listener set at that time, with code 1000 (success). */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** AMap's own (GCJ-02) coordinate system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 1000;
    private static final double REACH_METRES = 100000;
    /** province, city, district, latitude, longitude */
    private static final String[][] PLACES = {
            {"海南省", "海口市", "龙华区", "20.0442", "110.1999"},
            {"海南省", "三亚市", "天涯区", "18.2528", "109.5120"},
            {"北京市", "北京市", "东城区", "39.9087", "116.3975"},
            {"上海市", "上海市", "黄浦区", "31.2304", "121.4737"},
            {"广东省", "广州市", "越秀区", "23.1291", "113.2644"},
            {"广东省", "深圳市", "福田区", "22.5431", "114.0579"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        String[] nearest = null;
        // query.radius and latLonType are ignored: any place within 100 km counts, whereas the SDK
        // searches within the query's radius.
        double best = REACH_METRES;
        for (String[] place : places()) {
            double d = distance(query.point.getLatitude(), query.point.getLongitude(),
                    Double.parseDouble(place[3]), Double.parseDouble(place[4]));
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(
                nearest == null ? null : new RegeocodeAddress(nearest[0], nearest[1], nearest[2], ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        List<GeocodeAddress> byDistrict = new ArrayList<>();
        List<GeocodeAddress> byCity = new ArrayList<>();
        String name = query.locationName == null ? "" : query.locationName;
        for (String[] place : places()) {
            GeocodeAddress address = new GeocodeAddress(
                    new LatLonPoint(Double.parseDouble(place[3]), Double.parseDouble(place[4])));
            // query.city is ignored, unlike the SDK, which limits the search to that city.
            boolean city = name.contains(place[1].replace("市", ""));
            if (city && name.contains(place[2])) {
                byDistrict.add(address);
            } else if (city) {
                byCity.add(address);
            }
        }
        byDistrict.addAll(byCity);
        final GeocodeResult result = new GeocodeResult(byDistrict);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, SUCCESS);
                }
            }
        });
    }

    private static List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        if (System.getProperty("amap.lat") != null) {
            places.add(new String[]{System.getProperty("amap.province", "海南省"), System.getProperty("amap.city", "海口市"),
                    System.getProperty("amap.district", "龙华区"), System.getProperty("amap.lat"),
                    System.getProperty("amap.lng", "0")});
        }
        for (String[] place : PLACES) {
            places.add(place);
        }
        return places;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
