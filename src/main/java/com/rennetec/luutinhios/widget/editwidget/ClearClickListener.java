package com.rennetec.luutinhios.widget.editwidget;

import android.view.View;

/**
 * Empties the search, which brings the full list back.
 */
public class ClearClickListener implements View.OnClickListener {
    private final ViewPickCity picker;

    public ClearClickListener(ViewPickCity picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.searchInput.setText("");
    }
}
