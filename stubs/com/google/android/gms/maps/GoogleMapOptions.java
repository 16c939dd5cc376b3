/* Stand-in for Google Maps, which draws only with Google Play services: called members only. */
package com.google.android.gms.maps;

/**
 * Carries no settings here, unlike Google Maps.
 */
public class GoogleMapOptions {
}
