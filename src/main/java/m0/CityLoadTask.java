/*
 * Wraps the picker's loadCities call, with the list and handler it was given, as a Runnable so
 * that the loading can run off the calling thread.
 */
package m0;

import android.os.Handler;

import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

import java.util.ArrayList;

/**
 * Loads the cities of country.json on its own thread.
 */
public class CityLoadTask implements Runnable {
    private final ViewPickCity picker;
    private final ArrayList cityList;
    private final Handler handler;

    public CityLoadTask(ViewPickCity picker, ArrayList cityList, Handler handler) {
        this.picker = picker;
        this.cityList = cityList;
        this.handler = handler;
    }

    @Override
    public void run() {
        picker.loadCities(cityList, handler);
    }
}
