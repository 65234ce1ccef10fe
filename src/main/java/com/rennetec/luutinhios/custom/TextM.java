package com.rennetec.luutinhios.custom;

import android.content.Context;
import android.widget.TextView;

/**
 * The TextView that the app's views use for their texts.
 */
public class TextM extends TextView {
    public TextM(Context context) {
        super(context);
    }
}
