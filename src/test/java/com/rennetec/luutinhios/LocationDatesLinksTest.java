/*
 * Exercises OtherUtils under Robolectric in four areas: location requests answered from the last
 * known fix, a fused update or a time-out; place names from a shadowed Geocoder; month, weekday
 * and date strings, plus a day-or-night check driven through the default time zone; and
 * downloading a link list from a local HTTP file server. The shared listener records every answer
 * as text in answers, so each test asserts the whole sequence of callbacks, and that is how the
 * answer-once rules are checked. AnsweringGeocoder is registered through @Config for the whole
 * class, and its static answer must be set before each place-name lookup.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.rennetec.luutinhios.utils.OnLocationListener;
import com.rennetec.luutinhios.utils.OtherUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import location.LocationUpdateCallback;
import stubs.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationDatesLinksTest.AnsweringGeocoder.class)
public class LocationDatesLinksTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Grows by one entry per listener call, either "lat,lon" or "failed", in call order; asserting
     * the full list catches both missing and duplicate answers.
     */
    private final List<String> answers = new ArrayList<>();
    private final OnLocationListener listener = new OnLocationListener() {
        @Override
        public void onLocationResult(String[] latLon) {
            answers.add(latLon[0] + "," + latLon[1]);
        }

        @Override
        public void onLocationFailed() {
            answers.add("failed");
        }
    };

    /** A Geocoder that answers what the test sets. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static because Robolectric creates the shadow itself; the value outlives each lookup and
         * each test, so whoever reads a place name sets it first.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returned as is for any coordinates and count, so one list drives every case,
            // including an empty one.
            return answer;
        }
    }

    /**
     * Only latitude and longitude are set, and the provider is "fused" unless the caller changes
     * it, as the gps fix below does.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void requestLocationAnswersOnceFromTheLastFixTheUpdatesOrTheTimeOut() {
        // With no location permission granted, the request is expected to fail at once rather than
        // wait for the time-out.
        OtherUtils.requestLocation(context, listener);
        assertEquals(Arrays.asList("failed"), answers);

        // Coarse permission alone is enough for the request to answer from the last known GPS fix.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = fix(21.5, 105.25);
        gps.setProvider("gps");
        shadowOf(manager).setLastKnownLocation("gps", gps);
        OtherUtils.requestLocation(context, listener);
        // Read by index because the list already holds the earlier failure.
        assertEquals("21.5,105.25", answers.get(1));

        // With no last fix, the first fused update answers, once, and the time-out stays silent.
        shadowOf(manager).setLastKnownLocation("gps", null);
        OtherUtils.requestLocation(context, listener);
        // The second result below must not answer again, and a fresh callback made after the
        // time-out is ignored too, so the answer-once state the test relies on is not held by a
        // callback instance alone.
        LocationUpdateCallback callback = new LocationUpdateCallback(context, listener);
        callback.onLocationResult(LocationResult.create(Arrays.asList(fix(10.75, 106.5))));
        callback.onLocationResult(LocationResult.create(Arrays.asList(fix(1, 2))));
        // Eleven seconds passes the ten-second time-out, but the listener has already answered, so
        // no failure is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Arrays.asList("failed", "21.5,105.25", "10.75,106.5"), answers);

        // With no update in 10 seconds, the time-out tells the listener it failed, once.
        OtherUtils.requestLocation(context, listener);
        // A later request expires 5 seconds after it is made, as the first did.
        assertEquals(5000, OtherUtils.locationRequest.getDurationMillis());
        // Nine seconds is still inside the time-out, so the count stays at three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(3, answers.size());
        // Two more seconds make eleven, past the ten-second limit, so the time-out answers with a
        // failure and the late update that follows adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        new LocationUpdateCallback(context, listener).onLocationResult(LocationResult.create(Arrays.asList(fix(1, 2))));
        assertEquals(Arrays.asList("failed", "21.5,105.25", "10.75,106.5", "failed"), answers);
    }

    /**
     * Each lookup reuses the same Address, so changing it between asserts changes the geocoder's
     * answer: the sub-admin area first, then the admin area when the sub-admin area is empty, then
     * an empty string when neither is usable.
     */
    @Test
    public void adminAreaNamePrefersTheSubAdminArea() {
        Address address = new Address(Locale.US);
        address.setAdminArea("Hanoi");
        address.setSubAdminArea("Ba Dinh");
        AnsweringGeocoder.answer = Arrays.asList(address);
        assertEquals("Ba Dinh", OtherUtils.getAdminAreaName(context, "21.03", "105.83"));
        address.setSubAdminArea("");
        assertEquals("Hanoi", OtherUtils.getAdminAreaName(context, "21.03", "105.83"));
        address.setAdminArea(null);
        assertEquals("", OtherUtils.getAdminAreaName(context, "21.03", "105.83"));
        // A latitude that is not a number is expected to give an empty name as well.
        assertEquals("", OtherUtils.getAdminAreaName(context, "north", "105.83"));
        AnsweringGeocoder.answer = new ArrayList<>();
        // An empty result list from the geocoder also gives an empty name rather than an
        // exception.
        assertEquals("", OtherUtils.getAdminAreaName(context, "21.03", "105.83"));
    }

    @Test
    public void datesUseTheNamesFromTheStrings() {
        // Months are zero-based like Calendar.MONTH, and index 12 is expected to still give
        // December.
        assertEquals("January", OtherUtils.getMonthName(0, context));
        assertEquals("November", OtherUtils.getMonthName(10, context));
        assertEquals("December", OtherUtils.getMonthName(11, context));
        assertEquals("December", OtherUtils.getMonthName(12, context));
        // Weekdays take Calendar constants, where SUNDAY is 1 and SATURDAY is 7; the value 9 is
        // expected to give Sunday.
        assertEquals("Monday", OtherUtils.getWeekdayName(Calendar.MONDAY, context));
        assertEquals("Saturday", OtherUtils.getWeekdayName(Calendar.SATURDAY, context));
        assertEquals("Sunday", OtherUtils.getWeekdayName(Calendar.SUNDAY, context));
        assertEquals("Sunday", OtherUtils.getWeekdayName(9, context));
        Calendar day = Calendar.getInstance();
        // The month is zero-based, so MARCH is the third month; set leaves the milliseconds as
        // they were, which a date-only format does not show.
        day.set(2030, Calendar.MARCH, 5, 6, 30, 0);
        assertEquals("March 5, 2030", OtherUtils.formatDate(context, day.getTimeInMillis()));
        // Same date as formatDate, with " - In" appended.
        assertEquals("March 5, 2030 - In", OtherUtils.formatDateIn(context, day.getTimeInMillis()));
        assertEquals("07", OtherUtils.padTwoDigits(7));
        assertEquals("12", OtherUtils.padTwoDigits(12));

        // isDaytime reads the real clock: time zones move the local time to noon, 03:00 and 20:00.
        TimeZone zone = TimeZone.getDefault();
        // Minutes since UTC midnight, from 0 to 1439, taken from the same real clock that
        // isDaytime reads.
        int utcMinutes = (int) (System.currentTimeMillis() / 60000 % 1440);
        try {
            for (int target : new int[]{12 * 60, 3 * 60, 20 * 60}) {
                // Picks the offset in minutes, kept between -720 and 719, that moves local time
                // onto the target; at 10:00 UTC (600) the noon target gives floorMod(840, 1440) -
                // 720 = 120, which is UTC+2, and the 03:00 target gives 300 - 720 = -420, which is
                // UTC-7.
                int offset = Math.floorMod(target - utcMinutes + 720, 1440) - 720;
                TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
                // Only noon counts as daytime; 03:00 and 20:00 must both read as night.
                assertEquals(target == 12 * 60, OtherUtils.isDaytime());
            }
        } finally {
            // Restores the JVM-wide default zone, so later tests see the real one even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void downloadsTheLinkListFromTheFileServer() throws Exception {
        // Port 0 lets the system pick a free port, which reaches OtherUtils through the
        // links.server property.
        HttpServer server = FileServer.start(0, Paths.get("stubs"));
        System.setProperty("links.server", "http://localhost:" + server.getAddress().getPort());
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what));
        // The entry already in the list shows that the download appends to it instead of replacing
        // it.
        ArrayList<Object> links = new ArrayList<>(Arrays.asList("kept"));
        try {
            OtherUtils.downloadLinkList(links, handler);
            assertEquals(5, links.size());
            assertEquals("kept", links.get(0));
            // Compared as text taken from the served list, so it does not depend on the port the
            // server actually got.
            assertEquals("http://localhost:8092/anim/snow.zip", links.get(4));
            server.stop(0);
            // With the server stopped, the second download adds nothing and five entries remain.
            OtherUtils.downloadLinkList(links, handler);
            assertEquals(5, links.size());
            shadowOf(Looper.getMainLooper()).idle();
            // Messages are handled on the main looper, so it is idled first; both calls, the one
            // that succeeded and the one that failed, are expected to post what = 1.
            assertEquals(Arrays.asList(1, 1), messages);
        } finally {
            server.stop(0);
            // Cleared so the property does not leak into other tests running in the same JVM.
            System.clearProperty("links.server");
        }
    }
}
