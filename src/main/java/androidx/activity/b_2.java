package androidx.activity;

import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

/**
 * The end action of ViewPickCity.dismiss: once the sheet has slid away, takes it off its host.
 */
public final class b_2 implements Runnable {
    private final ViewPickCity picker;

    public b_2(ViewPickCity picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.host.removeView(picker);
    }
}
