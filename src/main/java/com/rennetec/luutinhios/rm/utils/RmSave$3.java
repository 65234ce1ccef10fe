/*
 * TypeToken subclass declared on the raw TypeToken, with no type argument.
 */
package com.rennetec.luutinhios.rm.utils;

import com.google.gson.reflect.TypeToken;

class RmSave$3 extends TypeToken {
    public RmSave$3() {}
}
