/*
 * Tests that GetWeather fetches forecasts from a local WeatherServer, hands them to a main-looper
 * Handler and keeps the last answer in shared preferences and MyApp.weatherJson. Each test starts
 * a server on a free port and points the weather.server property at it, and next() runs the looper
 * until a message is recorded.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.rennetec.luutinhios.rm.MyApp;
import com.rennetec.luutinhios.widget.W_weather.utils.GetWeather;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private final List<Object> messages = new ArrayList<>();
    /**
     * Message 1 records its obj, which may be null; any other code records "other", so a test can
     * tell message 1 came.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what == 1 ? message.obj : "other"));
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Clears the static copy so an earlier test's answer can't leak in.
        MyApp.weatherJson = null;
        // Port 0 lets the system pick a free port, which the next line reads back.
        server = WeatherServer.start(0);
        System.setProperty("weather.server", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("weather.server");
    }

    private Object next() throws InterruptedException {
        Wait.until(() -> !messages.isEmpty());
        // Takes the oldest message first; Wait.until fails with "timed out" after about 500 rounds
        // of idling and 10 ms sleeps.
        return messages.remove(0);
    }

    private String stored() {
        // Gives "" when nothing has been saved yet.
        return app.getSharedPreferences("sharedpreferences", 0).getString("data_weather", "");
    }

    @Test
    public void fetchesEachPlaceAndHandsBackTheLastAnswerAfterARestart() throws Exception {
        GetWeather.fetchWeather(app, "21.03", "105.85", "yes", handler);
        List<?> hanoi = (List<?>) next();
        GetWeather.fetchWeather(app, "51.51", "-0.13", "no", handler);
        List<?> london = (List<?>) next();
        assertEquals(3, hanoi.size());
        assertEquals(21.03, (Double) ((Map<?, ?>) hanoi.get(0)).get("lat"), 1e-9);
        assertEquals(51.51, (Double) ((Map<?, ?>) london.get(0)).get("lat"), 1e-9);
        assertTrue(((Map<?, ?>) hanoi.get(0)).containsKey("aqi"));
        assertFalse(((Map<?, ?>) london.get(0)).containsKey("aqi"));
        // The server's base temperature falls with latitude: about 30 - 0.45 × 21.03 ≈ 20.5 for
        // Hanoi against 6.9 for London, before the sine shift.
        assertNotEquals(((Map<?, ?>) hanoi.get(0)).get("temp_c"), ((Map<?, ?>) london.get(0)).get("temp_c"));
        assertEquals(stored(), MyApp.weatherJson);
        // London's answer has replaced Hanoi's.
        assertTrue(stored().contains("51.51"));

        // The app starts anew, and the cache comes back without asking the server.
        server.stop(0);
        MyApp.weatherJson = null;
        app.onCreate();
        // Hanoi's coordinates are passed, yet London's saved answer comes back.
        GetWeather.loadCachedWeather(handler, "21.03", "105.85", "yes", app);
        assertEquals(london, next());
    }

    @Test
    public void withTheServerDownMessageOneStillComesAndTheCacheStays() throws Exception {
        GetWeather.loadCachedWeather(handler, "1", "2", "no", app);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing saved, no message is sent.
        assertTrue(messages.isEmpty());

        GetWeather.fetchWeather(app, "10.82", "106.63", "no", handler);
        next();
        String cached = stored();
        server.stop(0);
        GetWeather.fetchWeather(app, "35.68", "139.65", "no", handler);
        // The failed fetch still sends message 1, with null as its object, and leaves the saved
        // answer as it was.
        assertNull(next());
        assertEquals(cached, stored());
        assertEquals(cached, MyApp.weatherJson);
    }
}
