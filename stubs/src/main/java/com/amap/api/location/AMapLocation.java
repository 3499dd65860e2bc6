/* Stand-in for the AMap (高德) location SDK (stubs/): one position fix with its address parts. */
package com.amap.api.location;

/**
 * Unlike the SDK's, this class does not extend android.location.Location.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String city, String address, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** Full address text, province first, e.g. "海南省海口市龙华区". */
    public String getAddress() {
        return address;
    }

    /** 0 means the fix succeeded. */
    public int getErrorCode() {
        return errorCode;
    }
}
