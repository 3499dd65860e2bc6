/* Stand-in for the AMap (高德) location SDK (stubs/): the location device can't be had, so the client
 * reports the configured position of this machine. System properties amap.lat, amap.lng, amap.province,
 * amap.city, amap.district and amap.address set it; the defaults are Haikou (海南省海口市龙华区).
 * Each startLocation() reports one fix to the listener, on the main looper. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean destroyed;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || destroyed || listener == null) {
                return;
            }
            String province = System.getProperty("amap.province", "海南省");
            String city = System.getProperty("amap.city", "海口市");
            String district = System.getProperty("amap.district", "龙华区");
            String address = System.getProperty("amap.address", province + (province.equals(city) ? "" : city) + district);
            double lat = Double.parseDouble(System.getProperty("amap.lat", "20.0442"));
            double lng = Double.parseDouble(System.getProperty("amap.lng", "110.1999"));
            listener.onLocationChanged(new AMapLocation(lat, lng, option.needAddress ? city : "",
                    option.needAddress ? address : "", 0));
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts a single fix and never uses the option's interval; the SDK by default keeps reporting
     * at that interval until stopLocation.
     */
    public void startLocation() {
        if (destroyed) {
            return;
        }
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }
}
