package task;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.rennetec.luutinhios.utils.OnLocationListener;
import com.rennetec.luutinhios.utils.OtherUtils;

import location.LocationUpdateCallback;

/**
 * Runs when OtherUtils.requestLocation's time is up: with no fix yet, the updates stop and the
 * listener hears that the location failed.
 */
public class LocationTimeoutTask implements Runnable {
    private final Context context;
    private final LocationUpdateCallback callback;
    private final OnLocationListener listener;

    public LocationTimeoutTask(Context context, LocationUpdateCallback callback, OnLocationListener listener) {
        this.context = context;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (OtherUtils.locationPending) {
            return;
        }
        OtherUtils.locationPending = true;
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(callback);
        listener.onLocationFailed();
    }
}
