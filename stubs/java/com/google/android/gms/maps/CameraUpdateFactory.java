// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK).
// A real map needs Google Play services, which these machines lack, so getMapAsync would
// never call back. Only the members the app calls are provided, plus the test accessors
// named in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
