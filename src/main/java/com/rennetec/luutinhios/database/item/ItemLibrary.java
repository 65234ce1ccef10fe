package com.rennetec.luutinhios.database.item;

import d7.b_2;

import o7.AppInfo;

public class ItemLibrary {

    @b_2("pkg")
    public String pkg;

    @b_2("className")
    public String className;

    @b_2("category")
    public int category;

    /**
     * Leaves pkg and className null and category 0.
     */
    public ItemLibrary() {
    }

    /**
     * Copies pkg, className and category from item; item must not be null.
     */
    public ItemLibrary(AppInfo item) {
        pkg = item.getPkg();
        className = item.getClassName();
        category = item.getCategory();
    }
}
