package q9;

import model.CityItem;

/**
 * Told the city that the user picked in ViewPickCity.
 */
public interface CityPickListener {
    void onCityPicked(CityItem city);
}
