// Stand-in for Google Maps (a renderer and a Play services device service, not served): only the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
