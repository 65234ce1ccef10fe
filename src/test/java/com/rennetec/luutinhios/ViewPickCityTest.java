/*
 * Drives the city picker that MainActivity shows first: the city list from the country.json asset,
 * search filtering with its clear button, picking a city, cancelling, and drag-to-dismiss. Setup
 * finds the picker by its position in the view tree and loads the expected names straight from the
 * asset with Gson, so list contents are compared against the source data. Filtering and animations
 * run on the main looper, so the helpers idle it before reading rows or checking a dismissal.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rennetec.luutinhios.widget.editwidget.ViewPickCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import j8.HostView;
import model.CityItem;

/** The city picker as the app's start shows it. */
@RunWith(RobolectricTestRunner.class)
public class ViewPickCityTest {
    private Activity activity;
    private HostView host;
    private ViewPickCity picker;
    private RecyclerView list;
    private final List<String> names = new ArrayList<>();

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The picker is reached by position: the content view's first child is the host, the
        // host's first child is the picker, and the list is child 3 of the picker's container.
        host = (HostView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        picker = (ViewPickCity) host.getChildAt(0);
        list = (RecyclerView) picker.container.getChildAt(3);
        for (CityItem city : new Gson().fromJson(new InputStreamReader(activity.getAssets().open("country.json")), CityItem[].class)) {
            names.add(city.name);
        }
        // The adapter is filled after setup returns, so each test starts only once it has items.
        Wait.until(() -> picker.adapter.getItemCount() > 0);
    }

    private List<String> rows() {
        // Lets pending filter results reach the adapter first.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < picker.adapter.getItemCount(); i++) {
            // Binds every position into a fresh holder instead of reading on-screen children,
            // because the RecyclerView only lays out the rows that fit; each holder's itemView is
            // a TextView.
            RecyclerView.ViewHolder holder = picker.adapter.createViewHolder(list, 0);
            picker.adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    private void drag(float distance) {
        long time = SystemClock.uptimeMillis();
        // A down at y 50, two moves to half and then full distance, and an up at the end; drag(40)
        // gives 50, 70, 90 and 90.
        float[] ys = {50, 50 + distance / 2, 50 + distance, 50 + distance};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time, sit at x 100 and are spaced 20 ms apart.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, actions[i], 100, ys[i], 0));
        }
        // Half a second lets the spring-back or dismiss animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void assertDismissed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Dismissed means the container sits a full host height down, within half a pixel, and the
        // picker is detached from its parent.
        assertEquals(host.getHeight(), picker.container.getTranslationY(), 0.5f);
        assertNull(picker.getParent());
    }

    @Test
    public void listsTheCitiesOfCountryJson() {
        assertEquals(24, names.size());
        assertEquals(names, rows());
        assertTrue(list.getChildCount() > 0);
        assertEquals(names.get(0), ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchFiltersTheListAndClearBringsItBack() {
        picker.searchInput.setText("aN");
        List<String> matching = new ArrayList<>();
        for (String name : names) {
            // The expected matches come from a case-insensitive substring test, which is why the
            // query is typed as "aN".
            if (name.toLowerCase(Locale.ROOT).contains("an")) {
                matching.add(name);
            }
        }
        // Guards that the query really filters: more than one name matches, but not all of them.
        assertTrue(matching.size() > 1 && matching.size() < names.size());
        assertEquals(matching, rows());
        assertEquals(View.VISIBLE, picker.clearButton.getVisibility());

        picker.clearButton.performClick();
        assertEquals("", picker.searchInput.getText().toString());
        assertEquals(names, rows());
        // Once the text is empty the clear button is hidden with INVISIBLE, so it keeps its space
        // in the layout.
        assertEquals(View.INVISIBLE, picker.clearButton.getVisibility());

        picker.searchInput.setText("zzz");
        assertTrue(rows().isEmpty());
    }

    @Test
    public void tappingACityMakesItTheLocationAndDismisses() {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shown first so the test can check that picking a city hides the keyboard.
        keyboard.showSoftInput(picker.searchInput, 0);
        picker.searchInput.setText("hanoi");
        rows();
        // Taps the first filtered row; the coordinates stored afterwards show that it is Hanoi.
        list.getChildAt(0).performClick();
        assertEquals("21.0285", activity.getSharedPreferences("sharedpreferences", 0).getString("location_lat", ""));
        assertEquals("105.8542", activity.getSharedPreferences("sharedpreferences", 0).getString("location_lon", ""));
        assertTrue(!shadowOf(keyboard).isSoftInputVisible());
        assertDismissed();
    }

    /**
     * Child 1 of the container acts as the cancel control.
     */
    @Test
    public void cancelDismisses() {
        ((ViewGroup) picker.container).getChildAt(1).performClick();
        assertDismissed();
    }

    @Test
    public void aShortDragSpringsBackAndALongSwipeDismisses() {
        // A 40 px drag is too short, so the container returns to 0 and the picker stays attached
        // to the host.
        drag(40);
        assertEquals(0f, picker.container.getTranslationY(), 0f);
        assertSame(host, picker.getParent());
        // A drag of half the host height counts as a swipe and dismisses the picker.
        drag(host.getHeight() / 2f);
        assertDismissed();
    }
}
