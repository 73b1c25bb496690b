// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps SDK).
// A real map needs Google Play services, which these machines lack, so getMapAsync would
// never call back. Only the members the app calls are provided, plus the test accessors
// named in GoogleMap.
package com.google.android.gms.maps;

/**
 * Called by SupportMapFragment.getMapAsync once the map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
