package g2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.rm.MyApp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Asks the weather server for one place. The answer, a JSON array of entries, becomes the cached
 * weather (MyApp.weatherJson and the data_weather preference). The handler then gets message 1,
 * with the entries as obj, or null when the server could not be reached; the cache then stays as
 * it was.
 */
public class WeatherTask implements Runnable {
    private final Handler handler;
    private final String lat;
    private final String lon;
    private final String aqi;
    private final Context context;

    public WeatherTask(Handler handler, String lat, String lon, String aqi, Context context) {
        this.handler = handler;
        this.lat = lat;
        this.lon = lon;
        this.aqi = aqi;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList entries = null;
        // The server's address is a setting: by default the stand-in on this machine.
        String address = System.getProperty("weather.server", "http://localhost:8091") + "/weather?lat="
                + URLEncoder.encode(lat, StandardCharsets.UTF_8) + "&lon=" + URLEncoder.encode(lon, StandardCharsets.UTF_8)
                + "&aqi=" + URLEncoder.encode(aqi, StandardCharsets.UTF_8);
        try (InputStream stream = new URL(address).openStream()) {
            String json = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            entries = new Gson().fromJson(json, new TypeToken<ArrayList<Object>>() {
            }.getType());
            if (entries != null) {
                MyApp.weatherJson = json;
                context.getSharedPreferences("sharedpreferences", 0).edit().putString("data_weather", json).apply();
            }
        } catch (Exception e) {
            entries = null;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = entries;
        handler.sendMessage(message);
    }
}
