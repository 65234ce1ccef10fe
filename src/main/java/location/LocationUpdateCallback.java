package location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.rennetec.luutinhios.utils.OnLocationListener;
import com.rennetec.luutinhios.utils.OtherUtils;

/**
 * The fused provider's callback for OtherUtils.requestLocation: the first fix goes to the
 * listener and the updates stop. OtherUtils.locationPending keeps the listener to one answer.
 */
public class LocationUpdateCallback extends LocationCallback {
    private final Context context;
    private final OnLocationListener listener;

    public LocationUpdateCallback(Context context, OnLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        if (OtherUtils.locationPending || location == null) {
            return;
        }
        OtherUtils.locationPending = true;
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
        listener.onLocationResult(new String[]{"" + location.getLatitude(), "" + location.getLongitude()});
    }
}
