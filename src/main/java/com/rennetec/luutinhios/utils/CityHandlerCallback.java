package com.rennetec.luutinhios.utils;

import android.os.Handler;
import android.os.Message;

import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

import java.util.ArrayList;

/**
 * On message 1 from the loading task, hands the loaded cities to the picker's list.
 */
public class CityHandlerCallback implements Handler.Callback {
    private final ViewPickCity picker;
    private final ArrayList cityList;

    public CityHandlerCallback(ViewPickCity picker, ArrayList cityList) {
        this.picker = picker;
        this.cityList = cityList;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 1) {
            return false;
        }
        picker.adapter.setCities(cityList);
        return true;
    }
}
