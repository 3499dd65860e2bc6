/*
 * Shows an AMap map in one of three modes chosen by the "type" extra. Mode 1 marks the current
 * position from DataInfo.LAT/LNG and lets tv_send return DataInfo.LOC_ADDRESS with its coordinates
 * as the result. Mode 2 marks the latitude/longitude extras, and mode 3 geocodes the "location"
 * text and marks the first match. onCreate reads the extras and sets latLng, while map setup in
 * init is posted through mHandler so it runs afterwards and can use latLng. MapView lifecycle
 * calls are forwarded from the activity's own.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.map.GaoLocUtils;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,AMap.OnMarkerClickListener, AMap.OnMapClickListener{

    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;

    /**
     * Holds the options added by addMarkersToMap. Each call appends one option and passes the
     * whole list to the map again.
     */
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
    private AMap aMap;
    //    聊天位置
    private int type;
    private double lat;
    private double lng;
    private String addr;
    private LatLng latLng;
    private GaoLocUtils gaoLocUtils;
    private GeocodeSearch geocodeSearch;

    /**
     * Message 100 goes through the main looper queue, so init runs only after onCreate returns, by
     * which time latLng has been set from the extras.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100){
                init();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is forwarded to the MapView before the posted init calls getMap.
        mapView.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        //初始化定位
        gaoLocUtils = new GaoLocUtils(mActivity);
        mHandler.sendEmptyMessage(100);

        type = getIntent().getIntExtra("type",0);
        // Missing coordinates read as 0, so a mode 2 call without extras marks latitude 0,
        // longitude 0.
        lat = getIntent().getDoubleExtra("latitude", 0);
        lng = getIntent().getDoubleExtra("longitude",0);
        addr = getIntent().getStringExtra("location");

        if (type == 1){
            // DataInfo.LAT and DataInfo.LNG are kept as strings and parsed here; while they are
            // empty no marker is placed.
            if (!CommonUtil.isNull(DataInfo.LAT) && !CommonUtil.isNull(DataInfo.LNG))
                latLng = new LatLng(Double.parseDouble(DataInfo.LAT), Double.parseDouble(DataInfo.LNG));
        }else if (type == 2){
            tv_send.setVisibility(View.GONE);
            latLng = new LatLng(lat,lng);
        }else if (type == 3){//地址
            tv_send.setVisibility(View.GONE);
            // Mode 3 never sets latLng; its marker is added only from the geocode callback, using
            // a local list.
            geocodeSearch = new GeocodeSearch(mActivity);
            GeocodeQuery query = new GeocodeQuery(addr, "");
            geocodeSearch.getFromLocationNameAsyn(query);

            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    // 1000 is the AMap search success code. Other codes, and results with no
                    // address, leave the map without a marker.
                    if (rCode == 1000) {
                        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                                geocodeResult.getGeocodeAddressList().size() > 0) {
                            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                            // If the map is not yet set up when the answer arrives, the result is
                            // dropped.
                            if (aMap != null) {
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CommonUtil.convertToLatLng(address.getLatLonPoint()), 15));
                                ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
                                MarkerOptions    markerOption = new MarkerOptions();
                                markerOption.position(CommonUtil.convertToLatLng(address.getLatLonPoint()));
                                markerOption.snippet(addr);
                                //设置是否可拖拽
                                markerOption.draggable(true).period(50);
                                //设置自定义的图标
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.near_my)));
                                markerOption.setFlat(true);//设置marker平贴地图效果
                                markerOptionlst.add(markerOption);
                                // Passing true lets the map move its camera to take in the added
                                // markers.
                                aMap.addMarkers(markerOptionlst, true);
                            }

                        } else {
                            return;
                        }

                    }
                }
            });
        }
    }

    private void init() {
        // The null guard makes init run only once, even if message 100 were sent again.
        if (aMap == null) {
            aMap = mapView.getMap();
            // The camera starts on DataInfo.HAIKOU at zoom 13 until a marker repositions it.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DataInfo.HAIKOU, 13f));
            UiSettings setting = aMap.getUiSettings();
            setting.setScaleControlsEnabled(true);
            setting.setMyLocationButtonEnabled(true);
            registerListener();
        }

    }

    private void registerListener() {
        // restore must run while aMap is set. It turns on the my-location layer with a
        // LocationSource whose activate only calls addMarkersToMap and never reports a location.
        restore();
        aMap.setOnMapClickListener(this);
        // 对amap添加点击marker监听
        aMap.setOnMarkerClickListener(this);
        // 对amap添加点击infoWindow监听
        aMap.setOnInfoWindowClickListener(this);
        // 对amap添加infoWindow点击监听
        aMap.setInfoWindowAdapter(this);
        addMarkersToMap();// 往地图上添加marker
    }

    private void addMarkersToMap() {
        // latLng is null in mode 3, in mode 1 without stored coordinates and for unknown types,
        // and in those cases nothing is added.
        if (latLng == null) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.snippet(addr);
            markerOption.draggable(true).period(50);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.near_my)));
            markerOption.setFlat(true);//设置marker平贴地图效果
            markerOptionlst.add(markerOption);
        List<Marker> markerlst = aMap.addMarkers(markerOptionlst, true);
        // Only the first returned marker gets its snippet set. The info window adapter returns
        // null for both views, leaving the map's default window.
        markerlst.get(0).setSnippet(addr);

    }

    @Event({R.id.iv_back,R.id.tv_send})
    private void click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                // tv_send is visible only in mode 1. LOC_ADDRESS stays empty until a location fix
                // has filled it, so sending waits for that.
                if (CommonUtil.isNull(DataInfo.LOC_ADDRESS)){
                    Toast.makeText(this,"定位还没有成功...请耐心等待",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(this,ChatActivity.class);
                    intent.putExtra("location",DataInfo.LOC_ADDRESS);
                    intent.putExtra("latitude",DataInfo.LAT);
                    intent.putExtra("longitude",DataInfo.LNG);
                    // -1 is RESULT_OK. The coordinates go back as the strings held in DataInfo,
                    // not as doubles.
                    setResult(-1,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates are stopped whenever the screen is no longer visible, and released in
        // onDestroy.
        if (gaoLocUtils != null){
            gaoLocUtils.stopLoc();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (gaoLocUtils != null){
            gaoLocUtils.onDestroy();
        }
    }

    private void restore() {
        if (aMap != null) {
            aMap.setMyLocationEnabled(true);
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
                    addMarkersToMap();// 往地图上添加marker
                }

                @Override
                public void deactivate() {

                }
            });

        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }
}
