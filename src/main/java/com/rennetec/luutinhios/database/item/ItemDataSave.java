/*
 * Gson record for one saved item placed at an x,y position. It has a slot for an ItemDataApp, one
 * for an ItemDataFolder and one for each of eleven widget types from p7. Each slot is written
 * under its SerializedName key, so stored data only loads back while those JSON names stay the
 * same; renaming a Java field alone is harmless.
 */
package com.rennetec.luutinhios.database.item;

import com.google.gson.annotations.SerializedName;

import p7.AnalogWidget;
import p7.BatteryWidget;
import p7.CalendarWidget;
import p7.ClockWidget;
import p7.ColorClockWidget;
import p7.ContactWidget;
import p7.CountdownWidget;
import p7.DayCounterWidget;
import p7.PhotoWidget;
import p7.SystemWidget;
import p7.WeatherWidget;

public class ItemDataSave {

    @SerializedName("ItemDataApp")
    public ItemDataApp itemDataApp;
    @SerializedName("ItemDataFolder")
    public ItemDataFolder itemDataFolder;

    @SerializedName("itemWidgetAnalog")
    public AnalogWidget itemWidgetAnalog;
    @SerializedName("itemWidgetBattery")
    public BatteryWidget itemWidgetBattery;
    @SerializedName("itemWidgetCalendar")
    public CalendarWidget itemWidgetCalendar;
    @SerializedName("itemWidgetClock")
    public ClockWidget itemWidgetClock;
    @SerializedName("itemWidgetColorClock")
    public ColorClockWidget itemWidgetColorClock;
    @SerializedName("itemWidgetContact")
    public ContactWidget itemWidgetContact;
    @SerializedName("itemWidgetCountdown")
    public CountdownWidget itemWidgetCountdown;
    @SerializedName("itemWidgetDayCounter")
    public DayCounterWidget itemWidgetDayCounter;
    @SerializedName("itemWidgetPhoto")
    public PhotoWidget itemWidgetPhoto;
    @SerializedName("itemWidgetSystem")
    public SystemWidget itemWidgetSystem;
    @SerializedName("itemWidgetWeather")
    public WeatherWidget itemWidgetWeather;

    /**
     * Both coordinates are floats. A position missing from the JSON reads back as 0, because Gson
     * leaves absent keys at the field's default value.
     */
    @SerializedName("x")
    public float x;
    @SerializedName("y")
    public float y;

}
