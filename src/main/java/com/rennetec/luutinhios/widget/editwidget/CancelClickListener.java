/*
 * Hands a click on whichever view it is set on to the picker's dismiss. The picker is given at
 * construction and never changes.
 */
package com.rennetec.luutinhios.widget.editwidget;

import android.view.View;

/**
 * Dismisses the sheet.
 */
public class CancelClickListener implements View.OnClickListener {
    private final ViewPickCity picker;

    public CancelClickListener(ViewPickCity picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.dismiss();
    }
}
