/*
 * Wraps an AMap location client that gets an address-bearing fix and copies it into the static
 * fields of DataInfo. Building an instance sets high-accuracy mode and starts locating at once.
 * Each callback is posted as a message to mHandler. On a zero error code the handler derives a
 * short city name, stores latitude, longitude and address, then stops the client. isLocation
 * restarts locating, stopLoc pauses it, and onDestroy releases the client, after which isLocation
 * returns false and stopLoc does nothing.
 */
package com.tellerio.wuyou.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tellerio.wuyou.Entity.DataInfo;

import org.xutils.common.util.LogUtil;

public class GaoLocUtils implements AMapLocationListener {
    /**
     * Message codes for mHandler; only MSG_LOCATION_FINISH and MSG_LOCATION_STOP have a case in
     * handleMessage.
     */
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP = 2;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    Context context;
    /**
     * Field initializers run before this body, so mHandler already exists when initOption posts to
     * it. The no-argument Handler binds to the calling thread's Looper, so this object must be
     * built on a thread that has one, such as the main thread.
     */
    public GaoLocUtils(Context context){
        this.context = context;
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The listener is registered before initOption starts the client, so it is in place for
        // the first fix.
        locationClient.setLocationListener(this);
        initOption();
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null callbacks are dropped. Every other location, failed ones included, goes through the
        // handler, so processing runs on the handler's thread.
        if (aMapLocation != null) {
            Message locationMsg = mHandler.obtainMessage();
            locationMsg.obj = aMapLocation;
            locationMsg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(locationMsg);
        }
    }

    /**
     * 开始定位
     *
     */
    private void initOption() {
        locationOption.setNeedAddress(true);
        // Interval is 5000 ms, but the first successful MSG_LOCATION_FINISH calls stopLocation, so normally
        // only one fix is kept per start.
        locationOption.setLocationCacheEnable(true);
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        mHandler.sendEmptyMessage(MSG_LOCATION_START);
    }
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_FINISH:
                    LogUtil.e("完成定位");
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // A non-zero error code is logged and handling ends here. DataInfo is left
                    // unchanged and the client is not stopped, so a later fix can still arrive.
                    if (loc.getErrorCode() != 0) {
                        LogUtil.e(loc.getErrorCode() + "");
                        break;
                    }
                    // For Hainan addresses the city comes from the first six characters. An
                    // address beginning "海南省三亚市" becomes "三亚市" after removing "海南省", and "三亚"
                    // after removing "市". The "县" and "黎" removals trim other names the same way;
                    // each replace removes every occurrence within that prefix.
                    if (loc.getAddress().contains("海南省")) {
                        String city = loc.getAddress().substring(0, 6).replace("海南省", "");
                        if (city.contains("市")) {
                            city = city.replace("市", "");
                        }
                        if (city.contains("县")) {
                            city = city.replace("县", "");
                        }
                        if (city.contains("黎")) {
                            city = city.replace("黎", "");
                        }
                        DataInfo.GEO_CITY = city;
                    } else {
                        // Elsewhere the SDK's city field is used, and GEO_CITY changes only when
                        // it contains "市"; otherwise the previous value stays.
                        if (loc.getCity().contains("市")) {
                            DataInfo.GEO_CITY = loc.getCity().replace("市","");
                        }
                    }

                    LogUtil.e(loc.getAddress());
                    LogUtil.e(loc.getErrorCode() + "");
                    // Coordinates are stored as decimal strings, which Geocoder parses back with
                    // Double.parseDouble.
                    DataInfo.LAT = loc.getLatitude()+"";
                    DataInfo.LNG = loc.getLongitude()+"";
                    DataInfo.LOC_ADDRESS = loc.getAddress();
                    LogUtil.e(loc.getLatitude()+","+loc.getLongitude());
                    // Stops after the first successful fix; isLocation() starts it again.
                    locationClient.stopLocation();
                    break;
                case MSG_LOCATION_STOP:
                    LogUtil.e("停止定位");
                    break;
            }
        }
    };
    /**
     * 停止定位
     *
     */
    public void stopLoc() {
        // Pauses without releasing, so isLocation can start the same client again.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void onDestroy() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling both fields turns stopLoc and isLocation into no-ops afterward; locating
            // again needs a new GaoLocUtils.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 重新开始定位，定位客户端存在时返回true
     */
    public boolean isLocation(){
        // Returns true whenever the client exists, whether or not it was already running. The next
        // successful fix goes through mHandler and stops the client again.
        if (null != locationClient) {
            locationClient.isStarted();
            locationClient.startLocation();
            return true;
        }else {
            return false;
        }
    }
}
