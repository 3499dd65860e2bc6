/* Stand-in for the AMap (高德) 3D map SDK (stubs/): a marker on the map, made from its MarkerOptions. */
package com.amap.api.maps.model;

public final class Marker {
    private final LatLng position;
    private String snippet;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    /** A copy of the marker's position (null when the marker was added without one). */
    public LatLng getPosition() {
        return position == null ? null : new LatLng(position.latitude, position.longitude);
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
