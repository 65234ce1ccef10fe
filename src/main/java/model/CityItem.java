package model;

/**
 * A city of country.json: its name and its coordinates.
 */
public class CityItem {
    public String name;
    public String lat;
    public String lon;
}
