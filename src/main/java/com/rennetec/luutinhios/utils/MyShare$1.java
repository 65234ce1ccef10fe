/*
 * TypeToken capturing ArrayList<Object>, so Gson parses an array of untyped elements.
 */
package com.rennetec.luutinhios.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class MyShare$1 extends TypeToken<ArrayList<Object>> {
    public MyShare$1() {}
}
