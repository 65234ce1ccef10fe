package com.rennetec.luutinhios.database.item;

import d7.b_2;

import java.util.ArrayList;

public class ItemDataFolder {

    @b_2("label")
    public String label;
    /**
     * Nothing here creates this list, so it may be null.
     */
    @b_2("arrApp")
    public ArrayList<ItemDataApp> arrApp;

}
