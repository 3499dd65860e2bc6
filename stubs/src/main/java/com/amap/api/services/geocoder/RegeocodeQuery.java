/* Stand-in for the AMap (高德) search SDK (stubs/): a reverse geocoding request (point to address). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    /** radius in metres; latLonType GeocodeSearch.AMAP ("autonavi"). */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
