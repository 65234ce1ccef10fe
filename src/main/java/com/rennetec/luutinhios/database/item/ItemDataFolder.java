/*
 * Gson record for a labelled folder that holds a list of ItemDataApp entries.
 */
package com.rennetec.luutinhios.database.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemDataFolder {

    @SerializedName("label")
    public String label;
    @SerializedName("arrApp")
    public ArrayList<ItemDataApp> arrApp;

}
