package com.rennetec.luutinhios.widget.editwidget;

import android.view.View;

/**
 * Makes the sheet take the taps on it, so that they go no further than the sheet.
 */
public class ConsumeClickListener implements View.OnClickListener {
    public ConsumeClickListener(ViewPickCity picker) {
    }

    @Override
    public void onClick(View view) {
    }
}
