package p7;

/**
 * The weather widget as saved on a page, in ItemDataSave.itemWidgetWeather.
 */
public class WeatherWidget {
}
