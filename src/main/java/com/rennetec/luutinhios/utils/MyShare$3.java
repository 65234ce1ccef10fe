/*
 * TypeToken capturing ArrayList<LockedApp>; MyShare.isAppLocked uses it to parse lock_apps.
 */
package com.rennetec.luutinhios.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import w7.LockedApp;

class MyShare$3 extends TypeToken<ArrayList<LockedApp>> {
    public MyShare$3() {}
}
