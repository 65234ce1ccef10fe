/*
 * Static getters and setters over one SharedPreferences file named "sharedpreferences", opened in
 * mode 0 (private) on every call rather than kept. Scalars are stored directly, and each getter
 * returns a default when its key is missing. Lists are stored as Gson JSON strings and parsed back
 * through TypeTokens. Writes use apply(), which updates memory at once and saves to disk in the
 * background.
 */
package com.rennetec.luutinhios.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.R;
import com.rennetec.luutinhios.rm.MyApp;

import n7.CategoryItem;
import n7.NotiItem;
import o7.AppInfo;
import w7.LockedApp;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MyShare {
    /**
     * Expects at least three values in the order width, height, noti. A shorter array throws
     * ArrayIndexOutOfBoundsException before apply() runs, so nothing is written. getScreenSizes
     * reads the values back in the same order.
     */
    public static void setScreenSizes(Context context, int[] sizes) {
        context.getSharedPreferences("sharedpreferences", 0).edit().putInt("width_s", sizes[0]).putInt("height_s", sizes[1]).putInt("noti_s", sizes[2]).apply();
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getString("set_language", "");
    }

    public static boolean getTemp(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getBoolean("temp_value", true);
    }

    public static boolean getThemeLauncher(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getBoolean("theme_launcher", true);
    }

    public static boolean isWeatherAnimEnabled(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getBoolean("anim_weather", false);
    }

    /**
     * Returns null, not an empty list, when count_noti is missing or empty, so callers must check
     * for null. Otherwise the stored JSON is parsed as a list of NotiItem.
     */
    public static ArrayList getNotiCountInfo(Context context) {
        String string = context.getSharedPreferences("sharedpreferences", 0).getString("count_noti", "");
        if (string.isEmpty()) {
            return null;
        }
        Gson jsonUtils = new Gson();
        // The anonymous TypeToken keeps the element type, so Gson builds NotiItem objects instead
        // of generic maps.
        return (ArrayList) jsonUtils.fromJson(string, new TypeToken<ArrayList<NotiItem>>() {}.getType());
    }

    public static boolean isPhoneStyle8(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getBoolean("style_phone_8", false);
    }

    public static void setThemeLauncher(Context context, boolean isT) {
        context.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("theme_launcher", isT).apply();
    }

    /**
     * The default -1 is 0xFFFFFFFF, which is opaque white as an Android color int.
     */
    public static int getColorLabel(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getInt("color_label", -1);
    }

    /**
     * Returns true only when a lock password is set and lock_apps holds an entry whose package and
     * class name both equal the app's.
     */
    public static boolean isAppLocked(Context context, AppInfo app) {
        ArrayList appLockedsT;
        String passW = context.getSharedPreferences("sharedpreferences", 0).getString("password_lock_app", "");
        // With no password stored, locking counts as off, whatever lock_apps contains.
        if(passW.isEmpty()) {
            return false;
        }

        String arrApps = context.getSharedPreferences("sharedpreferences", 0).getString("lock_apps", "");
        if(arrApps.isEmpty()) {
            appLockedsT = null;
        } else {
            appLockedsT = (ArrayList) new Gson().fromJson(arrApps, new MyShare$3().getType());
        }
        if(appLockedsT == null || appLockedsT.size() == 0) {
            return false;
        }
        Iterator it = appLockedsT.iterator();
        while (it.hasNext()) {
            LockedApp appLocked = (LockedApp) it.next();
            // Both fields must match. An app with the same package but a different class name,
            // such as a second launcher activity, is not locked.
            if (appLocked.pkg.equals(app.getPkg()) && appLocked.className.equals(app.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setLocation(Context context, String lat, String lon) {
        context.getSharedPreferences("sharedpreferences", 0).edit().putString("location_lat", lat).apply();
        context.getSharedPreferences("sharedpreferences", 0).edit().putString("location_lon", lon).apply();
    }

    public static float getLabelSize(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getFloat("label_size", 2.75f);
    }

    /**
     * Returns {width, height, noti}; each is 0 if setScreenSizes was never called.
     */
    public static int[] getScreenSizes(Context context) {
        return new int[]{context.getSharedPreferences("sharedpreferences", 0).getInt("width_s", 0), context.getSharedPreferences("sharedpreferences", 0).getInt("height_s", 0), context.getSharedPreferences("sharedpreferences", 0).getInt("noti_s", 0)};
    }

    public static float getIconSize(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getFloat("icon_size", 15f);
    }

    /**
     * Unlike getNotiCountInfo, a missing or empty hide_apps gives a new empty list instead of
     * null.
     */
    public static ArrayList getHiddenApps(Context context) {
        String arrApps = context.getSharedPreferences("sharedpreferences", 0).getString("hide_apps", "");
        return arrApps.isEmpty() ? new ArrayList() : (ArrayList) new Gson().fromJson(arrApps, new TypeToken<ArrayList<LockedApp>>() {
        }.getType());
    }

    public static void setHiddenApps(Context context, ArrayList<LockedApp> arrHiddens) {
        // A null list is stored as the empty string, and getHiddenApps reads that back as an empty
        // list.
        context.getSharedPreferences("sharedpreferences", 0).edit().putString("hide_apps", arrHiddens == null ? "" : new Gson().toJson(arrHiddens)).apply();
    }

    public static boolean isNavigationBarShown(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getBoolean("show_navigation_bar", true);
    }

    public static void setLanguage(Context context, String isT) {
        context.getSharedPreferences("sharedpreferences", 0).edit().putString("set_language", isT).apply();
    }

    public static int getNavSize(Context context) {
        return context.getSharedPreferences("sharedpreferences", 0).getInt("size_navi", 0);
    }

    /**
     * Builds a new list on each call, with labels from string resources so they follow the current
     * locale. Ids 0 to 7 and -1 equal Android's ApplicationInfo category constants, from game 0
     * through productivity 7, and undefined -1. The suggestion id -2 falls outside that set. The
     * order is fixed: suggest first, undefined last.
     */
    public static ArrayList<CategoryItem> getCategories(Context context) {
        ArrayList<CategoryItem> arrCategories = new ArrayList<>();
        arrCategories.add(new CategoryItem(-2, context.getString(R.string.suggest)));
        arrCategories.add(new CategoryItem(0, context.getString(R.string.game)));
        arrCategories.add(new CategoryItem(1, context.getString(R.string.audio)));
        arrCategories.add(new CategoryItem(2, context.getString(R.string.video)));
        arrCategories.add(new CategoryItem(3, context.getString(R.string.image)));
        arrCategories.add(new CategoryItem(4, context.getString(R.string.social)));
        arrCategories.add(new CategoryItem(5, context.getString(R.string.news)));
        arrCategories.add(new CategoryItem(6, context.getString(R.string.maps)));
        arrCategories.add(new CategoryItem(7, context.getString(R.string.productivity)));
        arrCategories.add(new CategoryItem(-1, context.getString(R.string.undefined)));
        return arrCategories;
    }

    /**
     * GetWeather.loadCachedWeather parses MyApp.weatherJson, so this must run first for the stored
     * data to be used.
     */
    public static void restoreWeatherData(Context context) {
        String data = context.getSharedPreferences("sharedpreferences", 0).getString("data_weather", "");
        // Nothing is restored when data_weather is missing or empty.
        if (!data.isEmpty()) {
            MyApp.weatherJson = data;
        }
    }
}
