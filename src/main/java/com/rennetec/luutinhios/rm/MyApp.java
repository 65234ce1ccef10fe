package com.rennetec.luutinhios.rm;

import android.app.Application;

import com.rennetec.luutinhios.utils.MyShare;

public class MyApp extends Application {
    // The cached weather: the JSON array of entries that the weather server last answered.
    public static String weatherJson;

    @Override
    public void onCreate() {
        super.onCreate();
        MyShare.restoreWeatherData(this);
    }
}
