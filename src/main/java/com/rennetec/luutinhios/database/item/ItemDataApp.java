package com.rennetec.luutinhios.database.item;

import d7.b_2;

/**
 * One app entry; all fields are public and stay null or 0 until set.
 */
public class ItemDataApp {

    @b_2("pkg")
    public String pkg;
    @b_2("className")
    public String className;
    @b_2("appIconChange")
    public int appIconChange;
    @b_2("label")
    public String label;
    @b_2("pathIcon")
    public String pathIcon;

}
