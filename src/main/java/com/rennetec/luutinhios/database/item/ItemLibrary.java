/*
 * Gson record that pairs an app's package and class name with an int category.
 */
package com.rennetec.luutinhios.database.item;

import com.google.gson.annotations.SerializedName;

import o7.AppInfo;

public class ItemLibrary {

    @SerializedName("pkg")
    public String pkg;

    @SerializedName("className")
    public String className;

    @SerializedName("category")
    public int category;

    public ItemLibrary() {
    }

    /**
     * Copies the three values from an AppInfo. The no-argument constructor above lets Gson create
     * empty instances.
     */
    public ItemLibrary(AppInfo item) {
        pkg = item.getPkg();
        className = item.getClassName();
        category = item.getCategory();
    }
}
