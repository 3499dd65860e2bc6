/*
 * Runs an asynchronous reverse-geocode of the coordinates already stored in DataInfo.LAT and
 * DataInfo.LNG. It writes the resulting formatted address, city, district and a combined
 * province-city-district string back into DataInfo. The constructor builds the search client,
 * registers itself as listener and issues the query, so creating an instance starts the lookup.
 * Results arrive later in onRegeocodeSearched.
 */
package com.tellerio.wuyou.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tellerio.wuyou.Entity.DataInfo;

import org.xutils.common.util.LogUtil;

public class Geocoder implements GeocodeSearch.OnGeocodeSearchListener {
    private LatLonPoint latLonPoint;
    private GeocodeSearch geocoderSearch;
    /**
     * Static, so one listener is shared by every Geocoder and replaced by each setGeocoderListener
     * call.
     */
    public static Geocoder.GeocoderInter geocoderInter;
    public Geocoder(Context context){
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Precondition: DataInfo.LAT and LNG must hold numeric strings, such as those GaoLocUtils
        // writes. parseDouble throws on null or non-numeric text, and construction then fails.
        latLonPoint = new LatLonPoint(Double.parseDouble(DataInfo.LAT), Double.parseDouble(DataInfo.LNG));
        getAddress(latLonPoint);
    }
    // 响应逆地理编码
    public void getAddress(final LatLonPoint latLonPoint) {
        // 200 is the search radius around the point, and "autonavi" names the coordinate system of
        // the input point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // DataInfo is updated only when rCode is 0 and a formatted address is present; any other
        // outcome leaves the previous values in place.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                LogUtil.e(result.getRegeocodeAddress().getFormatAddress());
                DataInfo.GEO_ADDRESS = result.getRegeocodeAddress().getFormatAddress();
                DataInfo.GEO_DISTRICT = result.getRegeocodeAddress().getDistrict();
                DataInfo.GEO_CITY = result.getRegeocodeAddress().getCity();
                String geo_prov = result.getRegeocodeAddress().getProvince();
                result.getRegeocodeAddress().getStreetNumber().getStreet();
                // Province "A", city "B" and district "C" give "A,B,C," with a trailing comma.
                // GEO_CITY here overwrites any value GaoLocUtils set.
                DataInfo.GEO_ADDRESS_PART = geo_prov+","+DataInfo.GEO_CITY+","+DataInfo.GEO_DISTRICT+",";
                System.out.println(DataInfo.GEO_ADDRESS);
            }
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
    }

    public static void setGeocoderListener(GeocoderInter geocoderListener) {
        geocoderInter = geocoderListener;
    }
    public interface GeocoderInter {
        public void sendGPS();
    }

}
