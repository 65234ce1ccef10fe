package com.rennetec.luutinhios;

import android.app.Activity;
import android.os.Bundle;

import com.rennetec.luutinhios.utils.MyShare;
import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

import j8.HostView;

/**
 * The app's start: a HostView with the city picker on it. The picked city becomes the location.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostView host = new HostView(this);
        setContentView(host);
        ViewPickCity picker = new ViewPickCity(this);
        picker.host = host;
        picker.listener = city -> MyShare.setLocation(this, city.lat, city.lon);
        host.addView(picker, -1, -1);
    }
}
