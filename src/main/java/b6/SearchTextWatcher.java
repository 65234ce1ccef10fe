package b6;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

/**
 * Filters the city list by the typed text. The clear button shows only while there is text.
 */
public class SearchTextWatcher implements TextWatcher {
    private final ViewPickCity picker;

    public SearchTextWatcher(ViewPickCity picker) {
        this.picker = picker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        picker.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        picker.adapter.filter(s.toString());
    }
}
