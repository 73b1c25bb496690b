// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK).
// A real map needs Google Play services, which these machines lack, so getMapAsync would
// never call back. Only the members the app calls are provided, plus the test accessors
// named in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera.
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
