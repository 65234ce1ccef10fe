package com.rennetec.luutinhios.widget.editwidget;

import l7.SwipeDismissHelper;

/**
 * Dismisses the sheet once it has been swiped down far enough.
 */
public class DismissCallback implements SwipeDismissHelper.Callback {
    private final ViewPickCity picker;

    public DismissCallback(ViewPickCity picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss() {
        picker.dismiss();
    }
}
