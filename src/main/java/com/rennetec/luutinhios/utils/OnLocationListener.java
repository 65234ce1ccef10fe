package com.rennetec.luutinhios.utils;

/**
 * Told where the phone is, as {latitude, longitude}, or that no place could be had.
 */
public interface OnLocationListener {
    void onLocationResult(String[] latLon);

    void onLocationFailed();
}
