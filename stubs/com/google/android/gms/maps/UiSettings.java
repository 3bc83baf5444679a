// Stand-in for Google Maps (a renderer and a Play services device service, not served): only the members the app calls.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
