package h;

import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

import model.CityItem;

/**
 * A tapped city goes to the picker's listener, and the sheet dismisses.
 */
public class CityItemListener {
    private final ViewPickCity picker;

    public CityItemListener(ViewPickCity picker) {
        this.picker = picker;
    }

    public void onCityClick(CityItem city) {
        picker.listener.onCityPicked(city);
        picker.dismiss();
    }
}
