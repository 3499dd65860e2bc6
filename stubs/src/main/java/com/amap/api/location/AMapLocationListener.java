/* Stand-in for the AMap (高德) location SDK (stubs/): receives the fixes that AMapLocationClient reports. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
