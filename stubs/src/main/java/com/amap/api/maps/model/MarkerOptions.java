/* Stand-in for the AMap (高德) 3D map SDK (stubs/): the description of a marker before it is added to the map. */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String snippet;
    BitmapDescriptor icon;
    boolean draggable;
    int period = 20;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Marker ignores draggable, period and flat; the SDK applies them.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Frame period of the marker's icon animation. */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }
}
