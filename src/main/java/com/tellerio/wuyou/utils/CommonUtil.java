/*
 * Gathers stateless static helpers for strings, toasts, connectivity, device data, dates, map
 * distances and area labels. No method keeps state between calls, so each depends only on its
 * parameters and the system services it queries.
 */
package com.tellerio.wuyou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：判空、提示、网络、设备信息、日期、距离等。
 */
public class CommonUtil {

    /**
     * null、"" 或 "null" 都算空
     */
    public static boolean isNull(String str) {
        // Whitespace-only strings such as " " are not treated as empty.
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /**
     * 短提示
     */
    public static void myToastA(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长提示
     */
    public static void myToastB(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connected means an active network exists and reports a connection, not that any server
        // is reachable.
        return info != null && info.isConnected();
    }

    /**
     * 是否已连网（同 isNetworkAvailable）
     */
    public static boolean isNetWorkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * SD 卡（外部存储）是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 收起软键盘
     */
    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Converts dp to pixels, adding 0.5 so the cast rounds to nearest; e.g. 3dp at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设备号（IMEI），取不到时返回 ""
     */
    public static String getIMEI(Context context) {
        // A missing telephony service, a null id and a missing phone-state permission all yield an
        // empty string, never null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * SIM 卡号（IMSI），取不到时返回 ""
     */
    public static String getIMSI(Context context) {
        // Uses the same fallbacks as getIMEI.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，如 "15"
     */
    public static String getPhoneVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 毫秒时间格式化。type：
     * 0 "yyyy-MM-dd HH:mm"，1 "yyyy"，2 "yyyy-MM"，5 "yyyy-MM-dd"，
     * 1003 "yyyy.MM"，1004 "yyyy-MM-dd"，1005 "HH:mm"，1006 月份 "M"。
     */
    public static String longToTime(long millis, int type) {
        String pattern;
        // Unknown type codes fall through to the default date-only pattern, as do 5 and 1004.
        switch (type) {
            case 0:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case 1:
                pattern = "yyyy";
                break;
            case 2:
                pattern = "yyyy-MM";
                break;
            case 1003:
                pattern = "yyyy.MM";
                break;
            case 1005:
                pattern = "HH:mm";
                break;
            case 1006:
                pattern = "M";
                break;
            case 5:
            case 1004:
            default:
                pattern = "yyyy-MM-dd";
                break;
        }
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
        // output uses the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按 pattern 解析日期，返回 Unix 秒（接口用秒）；解析不了（含 null）返回 0。
     */
    public static long getSecondsFromDate(String date, String pattern) {
        try {
            // Integer division drops the milliseconds, e.g. 1500 ms becomes 1 s; the catch covers
            // parse errors, null arguments and invalid patterns.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 两点距离（经度在前），不足 1 公里显示 “xxxm”，否则 “x.xkm”
     */
    public static String getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula on a sphere with the mean Earth radius in meters.
        double r = 6371000;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // min(1, ...) keeps the asin argument in range when rounding pushes it slightly above 1.
        double meters = 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
        // e.g. 850.4 m gives "850m" and 1534 m gives "1.5km".
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }

    /**
     * 从 latLng 到（lng, lat）的距离
     */
    public static String getDistance(LatLng latLng, double lng, double lat) {
        // LatLng stores latitude first, so its fields are swapped into the longitude-first order.
        return getDistance(latLng.longitude, latLng.latitude, lng, lat);
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        // Both types hold latitude then longitude, so the values copy across in that order.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 筛选栏显示的地区名：去掉 “全部-” 前缀，超过 4 个字截断加 “…”，没有选择时为 “地区”。
     */
    public static String getAreaName(String areaName) {
        if (isNull(areaName)) {
            return "地区";
        }
        // The prefix is three characters, hence substring(3); e.g. "全部-广东省深圳市" becomes "广东省深圳市",
        // which is then cut to "广东省深…".
        if (areaName.startsWith("全部-")) {
            areaName = areaName.substring(3);
        }
        if (areaName.length() > 4) {
            return areaName.substring(0, 4) + "…";
        }
        return areaName;
    }
}
