/* Stand-in for the AMap (高德) 3D map SDK (stubs/): the map of a MapView. No tiles are drawn; the map keeps
 * its camera (target and zoom, Web Mercator over the MapView's size), its markers and its listeners.
 * A tap on the MapView reaches onMarkerClick when it hits a marker, else onMapClick with the tapped point. */
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    /** How near (dp) a tap must be to a marker to hit it. */
    private static final float HIT_DP = 24f;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    LatLng cameraTarget = new LatLng(39.9087, 116.3975);
    float cameraZoom = 10f;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    private Location myLocation;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    /** The stand-in does not animate: the camera is where the update puts it at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Adds a marker for each options; with moveToCenter the camera moves so that they all fit in the view. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        double minX = 1, maxX = 0, minY = 1, maxY = 0;
        for (MarkerOptions option : options) {
            Marker marker = addMarker(option);
            added.add(marker);
            LatLng p = marker.getPosition();
            if (p != null) {
                minX = Math.min(minX, worldX(p));
                maxX = Math.max(maxX, worldX(p));
                minY = Math.min(minY, worldY(p));
                maxY = Math.max(maxY, worldY(p));
            }
        }
        if (moveToCenter && minX <= maxX) {
            float zoom = Float.NaN;
            double tile = 256 * density();
            if ((maxX > minX || maxY > minY) && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
                double zx = maxX > minX ? log2(mapView.getWidth() / tile / (maxX - minX)) : MAX_ZOOM;
                double zy = maxY > minY ? log2(mapView.getHeight() / tile / (maxY - minY)) : MAX_ZOOM;
                zoom = (float) Math.floor(Math.min(zx, zy));
            }
            moveCamera(new CameraUpdate(fromWorld((minX + maxX) / 2, (minY + maxY) / 2), zoom));
        }
        return added;
    }

    /** The markers whose position lies inside the laid-out MapView at the current camera. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return onScreen;
        }
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float[] xy = toScreen(p);
            if (xy[0] >= 0 && xy[0] <= mapView.getWidth() && xy[1] >= 0 && xy[1] <= mapView.getHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** Kept; the stand-in draws no info windows, so it is never called. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /** Kept; the stand-in draws no info windows, so it is never asked. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Called once, when the MapView is first laid out. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    /** Turns the my-location layer on or off; on, with a location source set, the source is activated. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != source) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    private void updateLocationSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Only stored and nothing is drawn, whereas the SDK shows this position on the
                    // map as the my-location marker.
                    myLocation = location;
                }
            });
        } else if (!myLocationEnabled && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    /** A tap at view pixel (x, y): the topmost marker within reach, else the map point. */
    void onTap(float x, float y) {
        float reach = HIT_DP * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            float[] xy = toScreen(p);
            // A round reach about the marker's point stands in for the SDK's hit test against the
            // marker's drawn icon and anchor.
            if (Math.hypot(xy[0] - x, xy[1] - y) <= reach) {
                if (markerClickListener != null) {
                    // The answer is ignored and nothing more happens; in the SDK, false lets the
                    // map's own handling of the click go on.
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            double scale = worldSize();
            mapClickListener.onMapClick(fromWorld(worldX(cameraTarget) + (x - mapView.getWidth() / 2f) / scale,
                    worldY(cameraTarget) + (y - mapView.getHeight() / 2f) / scale));
        }
    }

    void destroy() {
        markers.clear();
        setMyLocationEnabled(false);
    }

    private float[] toScreen(LatLng p) {
        double scale = worldSize();
        return new float[]{(float) ((worldX(p) - worldX(cameraTarget)) * scale + mapView.getWidth() / 2f),
                (float) ((worldY(p) - worldY(cameraTarget)) * scale + mapView.getHeight() / 2f)};
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    /** Pixels across the whole world at the current zoom. */
    private double worldSize() {
        return 256 * density() * Math.pow(2, cameraZoom);
    }

    /** Web Mercator, x and y in 0..1. */
    private static double worldX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, x * 360 - 180);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
