/*
 * Reads a cached location from the LocationManager when the tracker is built, preferring the GPS
 * provider's last fix over the network provider's. It does not register for updates, so the values
 * stay those of that moment until getLocation is called again. canGetLocation reports whether
 * either provider was enabled, and showSettingsAlert lets the caller send the user to the location
 * settings.
 */
package talronix.lubi.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * The last fix of the LocationManager's GPS provider, or of the network provider when GPS has
 * none, read when the tracker is made.
 */
public class GPSTracker {

    private final Context mContext;
    private final Activity activity;
    /**
     * True when either provider was enabled at the last getLocation call, even if neither had a
     * fix.
     */
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
        getLocation();
    }

    /** The fix, or null when no provider is on, none has a fix or the permission is missing. */
    public Location getLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // Cleared first, so a repeat call never keeps an older fix.
        location = null;
        try {
            if (gpsEnabled) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Falls back to the network provider when GPS is off or has no cached fix.
            if (location == null && networkEnabled) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // A missing location permission lands here, leaving location null.
            e.printStackTrace();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Returns 0.0 when there is no fix, so check getLocation for null first to tell a real
        // position from none.
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /** Offers the location settings, where GPS can be switched on. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings on top of the given activity; nothing
                        // here re-reads the location when the user returns.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
