/* Stand-in for Google Maps (play-services-maps), which draws only with Google Play services: called members only. */
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
