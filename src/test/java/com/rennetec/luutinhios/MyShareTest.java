/*
 * Checks MyShare, the settings store kept in the "sharedpreferences" preferences file. It covers
 * defaults before anything is written, values read back after setters, hidden and locked app lists
 * stored as JSON, the fixed category list, and notification counts. Several tests write JSON
 * straight into the preferences under keys such as lock_apps and count_noti, so they also pin down
 * the stored key names and the JSON field names pkg, className and count.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennetec.luutinhios.database.item.ItemDataApp;
import com.rennetec.luutinhios.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import n7.CategoryItem;
import n7.NotiItem;
import o7.AppItem;
import w7.LockedApp;

@RunWith(RobolectricTestRunner.class)
public class MyShareTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same file MyShare uses, read and written directly to check and prepare its keys.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("sharedpreferences", 0);

    private static LockedApp locked(String pkg, String className) {
        LockedApp app = new LockedApp();
        app.pkg = pkg;
        app.className = className;
        return app;
    }

    private static AppItem app(String pkg, String className) {
        ItemDataApp data = new ItemDataApp();
        data.pkg = pkg;
        data.className = className;
        return new AppItem(data);
    }

    @Test
    public void settingsHaveTheirDefaultsAndKeepWhatIsSet() {
        // Defaults with nothing stored: an empty language, the colour label at -1 and all three
        // screen sizes at zero.
        assertEquals("", MyShare.getLanguage(context));
        assertTrue(MyShare.getTemp(context));
        assertTrue(MyShare.getThemeLauncher(context));
        assertFalse(MyShare.isWeatherAnimEnabled(context));
        assertFalse(MyShare.isPhoneStyle8(context));
        assertEquals(-1, MyShare.getColorLabel(context));
        assertEquals(2.75f, MyShare.getLabelSize(context), 0f);
        assertEquals(15f, MyShare.getIconSize(context), 0f);
        assertArrayEquals(new int[]{0, 0, 0}, MyShare.getScreenSizes(context));
        assertTrue(MyShare.isNavigationBarShown(context));
        assertEquals(0, MyShare.getNavSize(context));

        MyShare.setScreenSizes(context, new int[]{1080, 2400, 96});
        MyShare.setLanguage(context, "vi");
        MyShare.setThemeLauncher(context, false);
        // The location is stored as two strings under location_lat and location_lon, which are
        // read directly below.
        MyShare.setLocation(context, "21.0285", "105.8542");
        assertArrayEquals(new int[]{1080, 2400, 96}, MyShare.getScreenSizes(context));
        assertEquals("vi", MyShare.getLanguage(context));
        assertFalse(MyShare.getThemeLauncher(context));
        assertEquals("21.0285", prefs.getString("location_lat", ""));
        assertEquals("105.8542", prefs.getString("location_lon", ""));
    }

    @Test
    public void hiddenAppsRoundTripAndNullIsAnEmptyList() {
        assertTrue(MyShare.getHiddenApps(context).isEmpty());
        MyShare.setHiddenApps(context, new ArrayList<>(Arrays.asList(locked("a.mail", "a.mail.Main"))));
        LockedApp hidden = (LockedApp) MyShare.getHiddenApps(context).get(0);
        assertEquals("a.mail", hidden.pkg);
        assertEquals("a.mail.Main", hidden.className);
        // Null is written as an empty string instead of removing the key, and that empty string
        // reads back as an empty list.
        MyShare.setHiddenApps(context, null);
        assertEquals("", prefs.getString("hide_apps", null));
        assertTrue(MyShare.getHiddenApps(context).isEmpty());
    }

    @Test
    public void anAppIsLockedOnlyWithAPasswordAndAMatchOnPackageAndClass() {
        // A lock list alone is not enough; the app only counts as locked once password_lock_app is
        // set.
        prefs.edit().putString("lock_apps", "[{\"pkg\":\"a.mail\",\"className\":\"a.mail.Main\"}]").apply();
        assertFalse(MyShare.isAppLocked(context, app("a.mail", "a.mail.Main")));
        prefs.edit().putString("password_lock_app", "1234").apply();
        assertTrue(MyShare.isAppLocked(context, app("a.mail", "a.mail.Main")));
        // Package and class must both match, so a match on only one of them is not locked.
        assertFalse(MyShare.isAppLocked(context, app("a.mail", "a.mail.Other")));
        assertFalse(MyShare.isAppLocked(context, app("a.other", "a.mail.Main")));
        prefs.edit().putString("lock_apps", "[]").apply();
        // An empty list unlocks the app again, even with the password still set.
        assertFalse(MyShare.isAppLocked(context, app("a.mail", "a.mail.Main")));
    }

    @Test
    public void categoriesComeInOrderWithTheirNames() {
        ArrayList<CategoryItem> categories = MyShare.getCategories(context);
        // Suggestions (-2) come first and undefined (-1) last, with 0 to 7 in order between them.
        int[] ids = {-2, 0, 1, 2, 3, 4, 5, 6, 7, -1};
        int[] names = {R.string.suggest, R.string.game, R.string.audio, R.string.video, R.string.image,
                R.string.social, R.string.news, R.string.maps, R.string.productivity, R.string.undefined};
        assertEquals(ids.length, categories.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], categories.get(i).id);
            assertEquals(context.getString(names[i]), categories.get(i).name);
        }
        // Checks the resolved text as well, which pins the English string of R.string.suggest.
        assertEquals("Suggestions", categories.get(0).name);
    }

    @Test
    public void notificationCountsAreReadBack() {
        // With no counts stored, the read gives null rather than an empty list.
        assertNull(MyShare.getNotiCountInfo(context));
        prefs.edit().putString("count_noti", "[{\"pkg\":\"a.mail\",\"count\":3},{\"pkg\":\"a.sms\",\"count\":12}]").apply();
        // A raw ArrayList, so entries are cast to NotiItem; the order of the stored JSON array is
        // kept.
        ArrayList counts = MyShare.getNotiCountInfo(context);
        assertEquals(2, counts.size());
        assertEquals("a.sms", ((NotiItem) counts.get(1)).pkg);
        assertEquals(12, ((NotiItem) counts.get(1)).count);
    }
}
