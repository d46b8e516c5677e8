/*
 * Static helpers that read screen size from the context's display metrics, hide the soft keyboard,
 * and check device location. getLastKnownLocation and isLocationAvailable both need a provider to
 * be enabled and a location permission to be granted. openLocationSettings opens the system page
 * where providers are turned on. No state is kept between calls.
 */
package com.galdeza.shockwave.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device Util
 */
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

	/**
	 * 获取屏幕较短的一边
	 */
	public static int getMinScreenSize(Context context) {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// Width and height follow the current orientation, so the minimum is the same edge in
		// portrait and landscape: 1080x1920 and 1920x1080 both give 1080. The result equals
		// getScreenShortEdge.
		return Math.min(w, h);
	}


	/**
	 * 自动隐藏输入法
	 */

	public static void hideKeyboard(final Context context) {
		// A null context returns without doing anything.
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The context must be an Activity, because the focused view is read from its window.
			View view = ((Activity) context).getCurrentFocus();
			// With no focused view there is no window token to pass, so nothing is hidden.
			if (view != null) {
				// HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with SHOW_FORCED.
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

    public static int getScreenShortEdge(final Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }


    /**
     * Longer screen edge in pixels, whatever the orientation.
     */
    public static int getScreenLongEdge(final Context context) {
        return Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }


    public static int getHeightFor16x9(final Context context) {
        // Height of a 16:9 area whose width is the short edge. Multiplying before dividing keeps
        // integer precision; 1080 * 9 / 16 = 9720 / 16 = 607 after truncating 607.5.
        return getScreenShortEdge(context) * 9 / 16;
    }


    public static Location getLastKnownLocation(final Context context) {

        Location location = null;
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // GPS is tried first and needs the fine permission; a disabled provider or a missing
        // permission leaves location null.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        // Network is only a fallback when GPS gave no fix, and the coarse permission is enough for
        // it. If both steps fail the method returns null, so callers must handle null.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && location == null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return location;
    }

    public static boolean isLocationAvailable(Context context) {
        boolean locationEnabled = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        // With no LocationManager the result stays false.
        if (locationManager != null) {

            boolean gpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            locationEnabled = gpsProviderEnabled || networkProviderEnabled;

            boolean fineLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocationGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean locationPermissionGranted = fineLocationGranted || coarseLocationGranted;

            // True only when at least one provider is on and at least one of the fine or coarse
            // permissions is granted; for example GPS on with no permission gives false.
            locationEnabled = locationEnabled && locationPermissionGranted;
        }
        return locationEnabled;
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context; without the flag Android throws for those contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
