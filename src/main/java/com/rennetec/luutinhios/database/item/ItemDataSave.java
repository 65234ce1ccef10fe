package com.rennetec.luutinhios.database.item;

import d7.b_2;

import p7.WidgetAnalog;
import p7.WidgetBattery;
import p7.WidgetCalendar;
import p7.WidgetClock;
import p7.WidgetColorClock;
import p7.WidgetContact;
import p7.WidgetCountdown;
import p7.WidgetDayCounter;
import p7.WidgetPhoto;
import p7.WidgetSystem;
import p7.WidgetWeather;

/**
 * One saved home-screen item: an app, a folder or one widget type, plus its position. Nothing here
 * stops several of these fields being set at once.
 */
public class ItemDataSave {

    @b_2("ItemDataApp")
    public ItemDataApp itemDataApp;
    @b_2("ItemDataFolder")
    public ItemDataFolder itemDataFolder;

    @b_2("itemWidgetAnalog")
    public WidgetAnalog itemWidgetAnalog;
    @b_2("itemWidgetBattery")
    public WidgetBattery itemWidgetBattery;
    @b_2("itemWidgetCalendar")
    public WidgetCalendar itemWidgetCalendar;
    @b_2("itemWidgetClock")
    public WidgetClock itemWidgetClock;
    @b_2("itemWidgetColorClock")
    public WidgetColorClock itemWidgetColorClock;
    @b_2("itemWidgetContact")
    public WidgetContact itemWidgetContact;
    @b_2("itemWidgetCountdown")
    public WidgetCountdown itemWidgetCountdown;
    @b_2("itemWidgetDayCounter")
    public WidgetDayCounter itemWidgetDayCounter;
    @b_2("itemWidgetPhoto")
    public WidgetPhoto itemWidgetPhoto;
    @b_2("itemWidgetSystem")
    public WidgetSystem itemWidgetSystem;
    @b_2("itemWidgetWeather")
    public WidgetWeather itemWidgetWeather;

    /**
     * x and y are 0 unless assigned.
     */
    @b_2("x")
    public float x;
    @b_2("y")
    public float y;

}
