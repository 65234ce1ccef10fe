/*
 * TypeToken subclass whose captured type is plain Object for Gson.
 */
package com.rennetec.luutinhios.rm.utils;

import com.google.gson.reflect.TypeToken;

class RmSave$4 extends TypeToken<Object> {
    public RmSave$4() {}
}
