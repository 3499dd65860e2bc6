/* Stand-in for the AMap (高德) search SDK (stubs/): a forward geocoding request (address text to point). */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    /** city is the city (name or code) the search is meant for; the stand-in searches its whole table. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
