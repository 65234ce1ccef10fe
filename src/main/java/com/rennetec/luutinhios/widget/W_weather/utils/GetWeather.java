/*
 * Delivers weather data to a Handler in two ways. fetchWeather runs a WeatherTask on a new thread.
 * loadCachedWeather works on the calling thread from the JSON kept in MyApp.weatherJson.
 */
package com.rennetec.luutinhios.widget.W_weather.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.rm.MyApp;

import g2.WeatherTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class GetWeather {
    public static void fetchWeather(Context context, String lat, String lon, String aqi, Handler handler) {
        new Thread(new WeatherTask(handler, lat, lon, aqi, context)).start();
    }

    /**
     * Parses the cache as a list of untyped values, copies it and sends it as message what=1. If
     * the cache is null or malformed, an exception is thrown inside the try, and the handler then
     * gets no message.
     */
    public static void loadCachedWeather(Handler handler, String lat, String lon, String aqi, Context context) {
        try {
            String dataString = MyApp.weatherJson;
            Iterator it = ((List) new Gson().fromJson(dataString, new TypeToken<ArrayList<Object>>() {

            }.getType())).iterator();
            ArrayList entries = new ArrayList();
            while (it.hasNext()) {
                entries.add(it.next());
            }
            handler.sendMessage(handler.obtainMessage(1, entries));
        } catch (Exception ignored) {
        }
    }
}
