/*
 * All four LocationListener callbacks have empty bodies, so fixes, status changes and provider
 * switches reaching this object change no state. The context passed in is kept in a field.
 */
package info.selmevia.android.AppNoteMini;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The listener that AppUtils.requestLocation registers; nothing in the app reads a fix yet.
 */
class LocationUpdateListener implements LocationListener {
	final Context context;

	LocationUpdateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
