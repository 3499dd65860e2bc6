/* Stand-in for the AMap (高德) 3D map SDK (stubs/): the source of the map's my-location layer. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    /** Called by the map when its my-location layer turns on; the source then feeds fixes to the listener. */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
