/*
 * Reads the bundled asset icon.json, parses it with Gson into IconItem objects and posts them to
 * the given handler as one message with what set to 1. If reading fails, the text is empty or
 * parsing yields null, nothing is sent.
 */
package com.rennetec.luutinhios.widget.icon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.utils.OtherUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import model.IconItem;

public abstract class GetData {
    public static void loadIcons(Context context, Handler handler) {
        LocationRequest locationRequest = OtherUtils.locationRequest;
        String json = "";
        try {
            InputStream stream = context.getAssets().open("icon.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            json = new String(bytes);
        } catch (IOException e) {
        }
        // json stays empty when the IOException above is swallowed, so a failed read skips
        // parsing.
        if (!json.isEmpty()) {
            // The anonymous TypeToken keeps the element type, so Gson builds IconItem objects.
            ArrayList entries = (ArrayList) new Gson().fromJson(json, new TypeToken<ArrayList<IconItem>>() {}.getType());
            if (entries != null) {
                ArrayList icons = new ArrayList<>();
                for (Object entry : entries) {
                    icons.add((IconItem) entry);
                }
                Message message = new Message();
                // Receivers distinguish this result by what equal to 1 and cast obj to a list of
                // IconItem.
                message.what = 1;
                message.obj = icons;
                handler.sendMessage(message);
                return;
            }
        }
    }
}
