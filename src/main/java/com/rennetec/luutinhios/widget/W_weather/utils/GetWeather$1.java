/*
 * TypeToken subclass capturing Object as the target type for Gson.
 */
package com.rennetec.luutinhios.widget.W_weather.utils;

import com.google.gson.reflect.TypeToken;

class GetWeather$1 extends TypeToken<Object> {
    public GetWeather$1() {}
}
