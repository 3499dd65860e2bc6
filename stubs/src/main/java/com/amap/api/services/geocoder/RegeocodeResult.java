/* Stand-in for the AMap (高德) search SDK (stubs/): the answer to a RegeocodeQuery. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    /** null when no known place is near the point. */
    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
