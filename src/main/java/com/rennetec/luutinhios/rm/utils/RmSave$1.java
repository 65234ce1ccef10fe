/*
 * Gson TypeToken subclass whose getType() yields plain Object for untyped parsing.
 */
package com.rennetec.luutinhios.rm.utils;

import com.google.gson.reflect.TypeToken;

class RmSave$1 extends TypeToken<Object> {
    public RmSave$1() {}
}
