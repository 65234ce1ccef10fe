/*
 * TypeToken subclass that fixes Object as the type handed to Gson.
 */
package com.rennetec.luutinhios.rm.utils;

import com.google.gson.reflect.TypeToken;

class RmSave$2 extends TypeToken<Object> {
    public RmSave$2() {}
}
