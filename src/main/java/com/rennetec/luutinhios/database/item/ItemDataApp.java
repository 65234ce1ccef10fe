/*
 * Gson record for one app entry: package, class name, an int appIconChange, label and icon path,
 * each under its SerializedName key.
 */
package com.rennetec.luutinhios.database.item;

import com.google.gson.annotations.SerializedName;

public class ItemDataApp {

    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;
    @SerializedName("appIconChange")
    public int appIconChange;
    @SerializedName("label")
    public String label;
    @SerializedName("pathIcon")
    public String pathIcon;

}
