/*
 * Shows people of a chosen role near a point on an AMap map, with a swipeable pager below it that
 * lists the same people. Each query goes through getFujin, and its result reaches mHandler as
 * message 1001. The handler fills latLngs and list_fujin in result order, rebuilds the pager
 * adapter and calls addMarkersToMap, which draws one marker per result plus one for loc_latlng
 * when it is set. Role tabs, the restore button and map taps clear the map and the four lists
 * before asking again. screenMarkers, list_fujin and the pager share one index, which clickHandler
 * and onMarkerClick use to keep the selected marker and the shown page in step.
 */
package com.tellerio.wuyou.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.FujinWorker;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.FujinPagerAdapter;
import com.tellerio.wuyou.map.GaoLocUtils;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own listener for map clicks, marker clicks, info windows and map load;
 * registerListener attaches these once the map exists.
 */
@ContentView(R.layout.index_fujin)
public class FujinFragment extends BaseFragment implements AMap.OnMapClickListener,AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener,AMap.InfoWindowAdapter,AMap.OnMapLoadedListener,ViewPager.OnPageChangeListener{

    @ViewInject(R.id.mapView)
    private MapView mapView;
    private AMap aMap;
    private GaoLocUtils gaoLocUtils;

    /**
     * Decoded in onViewCreated and recycled in onDestroyView. nearbyIcon is for unselected
     * results, selectedNearbyIcon for the result matching the current page, and myLocationIcon for
     * loc_latlng.
     */
    private BitmapDescriptor nearbyIcon;
    private BitmapDescriptor selectedNearbyIcon;
    private BitmapDescriptor myLocationIcon;
    private MarkerOptions markerOption;//附近人
    /**
     * optionsList holds the result markers' options, and markerOptionlst is that list plus the
     * own-location option, which is what gets drawn. addMarkersToMap only appends to both, so
     * callers clear them before a new query.
     */
    private ArrayList<MarkerOptions> optionsList = new ArrayList<MarkerOptions>();
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

    @ViewInject(R.id.vp_fujin)
    private LazyViewPager vp_fujin;
    FujinPagerAdapter adapter;

    /**
     * Point where the own-location marker is drawn and the camera centres. init and restore set it
     * from the stored coordinates, onMapClick replaces it with the tapped point, and it is handed
     * to each new pager adapter.
     */
    private LatLng loc_latlng;
    private FujinWorker fujinWorker;
    /**
     * Role filter sent with every query: 5 for the first load, then 1 to 4 once a tab is chosen.
     */
    private int type = 5;
    /**
     * Raised by every getFujin call. A response is used only while its number is still the latest,
     * so a slow answer to an earlier tab or tap cannot overwrite a newer one.
     */
    private int requestSeq;
    private List<FujinWorker.ListEntity> list_fujin=new ArrayList<>();

    @ViewInject(R.id.tv_worker)
    private TextView tv_worker;
    @ViewInject(R.id.tv_gongtou)
    private TextView tv_gongtou;
    @ViewInject(R.id.tv_yezhu)
    private TextView tv_yezhu;
    @ViewInject(R.id.tv_supplier)
    private TextView tv_supplier;

    /**
     * Builds the screen from a fresh result. arg1 carries the request number, and the message is
     * dropped if a newer request began after it was posted.
     */
    protected Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1001){
                if(msg.arg1!=requestSeq){
                    return;
                }
                FujinWorker fujinWorker=(FujinWorker)msg.obj;
                // Coordinates arrive as strings and are parsed to doubles. latLngs and list_fujin
                // are appended in the same order, so index i in both is the same person.
                for (int i=0;i<fujinWorker.getList().size();i++){
                    latLngs.add(new LatLng(Double.parseDouble(fujinWorker.getList().get(i).getLat()),Double.parseDouble(fujinWorker.getList().get(i).getLng())));
                    list_fujin.add(fujinWorker.getList().get(i));
                }
                // Recentres the camera on loc_latlng after every result, not only when the map
                // first loads.
                onMapLoaded();
                if(fujinWorker.getList().size()==0){
                    vp_fujin.setVisibility(View.GONE);
                }else {
                    vp_fujin.setVisibility(View.VISIBLE);
                    // A new adapter over list_fujin is made for each result set.
                    adapter = new FujinPagerAdapter(list_fujin,mContext,loc_latlng);
                    vp_fujin.setAdapter(adapter);
                    vp_fujin.setOffscreenPageLimit(2);//设置缓存两个页面。一前一后
                    vp_fujin.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                        @Override
                        public void onPageSelected(int position) {
                            // Repaints the markers so the one for the newly shown page becomes
                            // selected.
                            clickHandler.sendEmptyMessage(1001);
                        }@Override
                         public void onPageScrollStateChanged(int state) {
                    }
                    });
                }
                // Runs whether or not the list is empty, so the own-location marker is drawn even
                // with no results.
                addMarkersToMap(0);
            }
        }
    };
    /**
     * latLngs keeps the order of list_fujin, and screenMarkers holds the markers of every redraw in
     * that order.
     */
    List<LatLng> latLngs=new ArrayList<>();
    List<Marker> screenMarkers=new ArrayList<>();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // MapView needs onCreate before init calls getMap; any exception here is only printed.
            mapView.onCreate(savedInstanceState);// 此方法必须重写
        } catch (Exception e) {
            e.printStackTrace();
        }

        gaoLocUtils=new GaoLocUtils(mContext);

        nearbyIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.near_red));
        selectedNearbyIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.near_blue));
        myLocationIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.near_my));
        // The first query uses the stored coordinates and type 5; its answer comes later through
        // the callback.
        getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
        init();
    }
    private void init_role(){
        tv_worker.setTextColor(getResources().getColor(R.color.text_normal));
        tv_gongtou.setTextColor(getResources().getColor(R.color.text_normal));
        tv_yezhu.setTextColor(getResources().getColor(R.color.text_normal));
        tv_supplier.setTextColor(getResources().getColor(R.color.text_normal));
    }
    /**
     * The role tabs. iv_restore is bound to click_1 only: xUtils keeps one method per view and
     * listener, so binding it here too would leave restore unrun.
     */
    @Event(value = {R.id.tv_worker,R.id.tv_gongtou,R.id.tv_yezhu,R.id.tv_supplier})
    private void click(View v){
        // Drops everything drawn or collected for the previous tab. The switch then sets the role
        // number, highlights the chosen tab and fetches.
        if(aMap!=null){
            aMap.clear();
        }
        optionsList.clear();
        markerOptionlst.clear();
        latLngs.clear();
        list_fujin.clear();
        // Sets all four tabs back to the normal colour so that only the chosen one ends up
        // highlighted.
        init_role();
        switch (v.getId()){
            case R.id.tv_worker:
                type=1;
                tv_worker.setTextColor(getResources().getColor(R.color.main_bg));
                getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
            break;
            case R.id.tv_gongtou:
                type=2;
                tv_gongtou.setTextColor(getResources().getColor(R.color.main_bg));
                getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
                break;
            case R.id.tv_yezhu:
                type=3;
                tv_yezhu.setTextColor(getResources().getColor(R.color.main_bg));
                getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
                break;
            case R.id.tv_supplier:
                type=4;
                tv_supplier.setTextColor(getResources().getColor(R.color.main_bg));
                getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
                break;
        }
    }
    @Event(value = {R.id.iv_restore})
    private void click_1(View v){
        // Clears the map and lists like the tab handler but keeps type and the tab colours, so
        // restore fetches the same role again.
        if(aMap!=null){
            aMap.clear();
        }
        optionsList.clear();
        markerOptionlst.clear();
        latLngs.clear();
        list_fujin.clear();
        switch (v.getId()){
            case R.id.iv_restore:
                //地图停留在你出来的位置
                restore();
                break;
        }
    }
    private void getFujin(String lat, String lng, int identity, int type){
        // seq is captured per call, so both this callback and mHandler can tell whether this
        // response is still the newest.
        final int seq=++requestSeq;
        mNetWork.fujin(lat, lng, identity, type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                if(seq!=requestSeq){
                    return;
                }
                fujinWorker=gson.fromJson(result,FujinWorker.class);
                // A response without a list skips the handler. addMarkersToMap then draws only the
                // own-location marker, because the lists were cleared before the request, and the
                // pager is hidden.
                if(fujinWorker.getList()!=null){
                    // The request number travels in arg1 so that mHandler can check it again when
                    // the message is handled.
                    mHandler.obtainMessage(1001,seq,0,fujinWorker).sendToTarget();
                }else {
                    addMarkersToMap(0);
                    vp_fujin.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }@Override
                  public void onCancelled(CancelledException cex) {
              }
            @Override
            public void onFinished() {
            }
        });
    }
    private void init() {
        // Only the first call fetches the map, opens it over DataInfo.HAIKOU at zoom 13, hides the
        // built-in zoom and location buttons, and registers the listeners. Later calls only
        // refresh loc_latlng.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DataInfo.HAIKOU, 13));
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            registerListener();
        }
        // loc_latlng is only set when both coordinate strings are present. Otherwise
        // addMarkersToMap draws no own-location marker.
        if(!CommonUtil.isNull(DataInfo.LAT)&&!CommonUtil.isNull(DataInfo.LNG)){
            loc_latlng=new LatLng(Double.parseDouble(DataInfo.LAT),Double.parseDouble(DataInfo.LNG));
        }
    }
    /**
     * Turns latLngs into marker options, adds each option in markerOptionlst to the map, and keeps
     * the returned Marker objects. The own-location Marker is then taken out of screenMarkers (out
     * of the list only, it stays on the map), so that screenMarkers index i matches list_fujin
     * index i and pager page i. For example, 3 results with a known location draw 4 markers, and
     * screenMarkers ends with 3.
     */
    private void addMarkersToMap(int position) {
        for (int i=0;i<latLngs.size();i++){
            //添加标记
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLngs.get(i));
            markerOption.draggable(true)
                    .period(50);//动画
            markerOption.icon(nearbyIcon);
            if(!optionsList.contains(markerOption)){
                optionsList.add(markerOption);
            }
        }
        LogUtil.e(latLngs.size()+"");

        MarkerOptions myLocationOption = new MarkerOptions();
        myLocationOption.position(loc_latlng);
        myLocationOption.draggable(true)
                .period(50);//动画
        myLocationOption.icon(myLocationIcon);
        markerOptionlst.addAll(optionsList);
        // The own-location option is drawn only when a location is known; with loc_latlng null it
        // is built above but never used.
        if(loc_latlng!=null){
            markerOptionlst.add(myLocationOption);
        }
        LogUtil.e(markerOptionlst.size()+"");
        //标记按结果的顺序放进一个集合内（屏幕外的也在），用以切换选择的时候图标变化
        screenMarkers = new ArrayList<>();
        for (MarkerOptions markerOptions : markerOptionlst) {
            screenMarkers.add(aMap.addMarker(markerOptions));
        }
        LogUtil.e(screenMarkers.size()+"");
        try{
            for (Iterator<Marker> it = screenMarkers.iterator(); it.hasNext();) {
                Marker marker = it.next();
                // Positions are compared by value (getPosition returns a copy). The matching marker
                // is removed through the iterator, so the list can be changed while it is walked.
                if(loc_latlng!=null&&marker.getPosition().latitude==loc_latlng.latitude&&marker.getPosition().longitude==loc_latlng.longitude){//删除当前位置  一个附近资源的Marker
                    it.remove();
                }
            }
        }catch (ConcurrentModificationException e){
            e.printStackTrace();
            CommonUtil.myToastA(mContext,"操作频繁，请慢点来");
        }
    }
    /**
     * Resets loc_latlng to the stored coordinates and fetches again with the current type. With no
     * stored location nothing is fetched, and the map that click_1 cleared stays empty.
     */
    private void restore(){
        if(!CommonUtil.isNull(DataInfo.LAT)&&!CommonUtil.isNull(DataInfo.LNG)){
            loc_latlng=new LatLng(Double.parseDouble(DataInfo.LAT),Double.parseDouble(DataInfo.LNG));
            getFujin(DataInfo.LAT, DataInfo.LNG, DataInfo.ROLE,type);
        }
    }
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLoadedListener(this);
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point becomes the new centre: the own-location marker is drawn there and it
        // goes to the next pager adapter. The query sends its coordinates as strings built by
        // concatenation.
        loc_latlng=new LatLng(latLng.latitude,latLng.longitude);
        if (aMap != null) {
            aMap.clear();
        }
        //清除图标list
        optionsList.clear();
        markerOptionlst.clear();
        //清除定位坐标list
        latLngs.clear();
        list_fujin.clear();
        //加载附近人数据
        //    传坐标...
        getFujin(latLng.latitude+"",latLng.longitude+"",DataInfo.ROLE,type);
    }

    //marker点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the tapped marker's index in screenMarkers and shows that page. The own-location
        // marker is not in the list, so tapping it leaves the pager alone. i % size equals i here,
        // because i is always below size.
        if (aMap != null) {
            for (int i = 0; i < screenMarkers.size(); i++) {
                if (marker.equals(screenMarkers.get(i))) {
                    vp_fujin.setCurrentItem(i % screenMarkers.size());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Returning false keeps the map's default marker-click handling.
        return false;
    }
    //气泡的点击事件
    @Override
    public void onInfoWindowClick(Marker marker) {
    }
    //返回自定义的气泡 ,自定义InfoWindow 效果
    //作用   如果返回值null。则使用默认样式。
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
    //自定义InfoWindow 的 内容
     @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
    @Override
    public void onMapLoaded() {
        // Does nothing until both the map and a location exist; the second camera move also sets
        // zoom 13.
        if(aMap!=null&&loc_latlng!=null) {
            LogUtil.e("缩放");
            //缩放地图 到定位点
            aMap.moveCamera(CameraUpdateFactory.newLatLng(loc_latlng));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc_latlng, 13));
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        clickHandler.sendEmptyMessage(1001);
    }

    @Override
    public void onPageScrollStateChanged(int state) {        
    }
    /**
     * Paints the marker at the current page index blue and every other marker red. The page number
     * is taken modulo list_fujin.size(); while the list is empty (cleared for a new query) nothing
     * is painted. For example, with 3 results and page 4, marker 1 is painted blue.
     */
    private Handler clickHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1001&&!list_fujin.isEmpty()){
                int position=vp_fujin.getCurrentItem();
                for (int i=0;i<screenMarkers.size();i++){
                    if((position%list_fujin.size())==i){
                        screenMarkers.get(i).setIcon(selectedNearbyIcon);
                    }else {
                        screenMarkers.get(i).setIcon(nearbyIcon);
                    }
                }
            }
        }
    };


    /**
     * resume, pause, saveInstanceState and destroy pass lifecycle events to the MapView. They are
     * public methods, not fragment overrides, so the map gets these events only when they are
     * called.
     */
    public void resume(){
        mapView.onResume();
    }
    public void pause(){
        mapView.onPause();
    }
    public void saveInstanceState(Bundle outState)
    {
        mapView.onSaveInstanceState(outState);
    }
    public void destroy(){
        mapView.onDestroy();
        if(gaoLocUtils!=null){
            gaoLocUtils.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The three icons are decoded again in onViewCreated, so a rebuilt view gets fresh bitmaps
        // after this recycle.
        nearbyIcon.recycle();
        myLocationIcon.recycle();
        selectedNearbyIcon.recycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop each time the fragment stops; destroy releases gaoLocUtils
        // entirely.
        if(gaoLocUtils!=null){
            gaoLocUtils.stopLoc();
        }
    }
}
