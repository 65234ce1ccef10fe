/*
 * Builds a city picker sheet in code. It has a dark container with a rounded top, a title, a
 * cancel button, a search field with icon and clear button, and a RecyclerView backed by
 * CityAdapter. Every size and margin is a percentage of the screen width, so the layout scales
 * with the device. The constructor starts a CityLoadTask thread with an empty list and a Handler
 * whose CityHandlerCallback holds that same list. loadCities takes such a pair: it fills the list
 * from the country.json asset, then signals what=1. dismiss slides the container down by the
 * host's height.
 */
package com.rennetec.luutinhios.widget.editwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.SearchTextWatcher;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.R;
import com.rennetec.luutinhios.custom.TextM;
import com.rennetec.luutinhios.utils.CityHandlerCallback;
import com.rennetec.luutinhios.utils.KeyboardUtils;
import com.rennetec.luutinhios.utils.OtherUtils;

import h.CityItemListener;

import j8.HostView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import l7.SwipeDismissHelper;

import m0.CityLoadTask;

import model.CityItem;

import o9.CityAdapter;

import q9.CityPickListener;

@SuppressLint("WrongConstant")
public class ViewPickCity extends RelativeLayout {
    public final CityAdapter adapter;
    public final ImageView clearButton;
    public final RelativeLayout container;
    /**
     * Must be set before dismiss runs, because its height sets how far the container slides.
     */
    public HostView host;
    public final EditText searchInput;
    public CityPickListener listener;

    @SuppressLint("ResourceType")
    public ViewPickCity(Context context) {
        super(context);
        // Setting any click listener makes the root clickable. Taps on the strip above the
        // container then land on this view, not on the views beneath.
        setOnClickListener(new com.rennetec.luutinhios.widget.editwidget.ConsumeClickListener(this));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float f = widthPixels;
        // Base spacing is 4.5% of screen width, truncated. On a 1080-pixel-wide screen,
        // 1080*4.5/100 = 48.6 gives 48, and dp3 below is 24.
        int dp6 = (int) ((f * 4.5f) / 100.0f);
        this.container = new RelativeLayout(context);
        this.container.setBackground(OtherUtils.createTopRoundedDrawable(Color.parseColor("#1c1c1e"), (widthPixels * 21) / 100));
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
        // The 26% top margin (280 px at 1080 wide, using integer division) leaves a strip of the
        // root above the sheet uncovered.
        containerParams.setMargins(0, (widthPixels * 26) / 100, 0, 0);
        addView(this.container, containerParams);
        TextM titleText = new TextM(context);
        // Fixed ids let the RelativeLayout rules below refer to siblings; the ResourceType
        // suppression covers these literal ids.
        titleText.setId(343);
        titleText.setText(R.string.title_clock);
        titleText.setTextColor(-1);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so text sizes are raw pixels: 3.2% of 1080 is
        // 34.56 px.
        titleText.setTextSize(0, (3.2f * f) / 100.0f);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.setMargins(0, widthPixels / 50, 0, widthPixels / 25);
        titleParams.addRule(14);
        this.container.addView(titleText, titleParams);
        TextView cancelButton = new TextM(context);
        cancelButton.setId(344);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextSize(0, (4.0f * f) / 100.0f);
        cancelButton.setTextColor(Color.parseColor("#e6a651"));
        int dp3 = dp6 / 2;
        cancelButton.setPadding(dp6, dp3, dp6, dp3);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 21 and 3 are ALIGN_PARENT_END and BELOW, which put cancel at the end edge under
        // the title.
        cancelParams.addRule(21);
        cancelParams.addRule(3, titleText.getId());
        this.container.addView(cancelButton, cancelParams);
        RelativeLayout searchContainer = new RelativeLayout(context);
        searchContainer.setFocusableInTouchMode(true);
        searchContainer.setBackground(OtherUtils.createRoundedDrawable(Color.parseColor("#30ffffff"), (f * 13.5f) / 100.0f));
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(-1, -1);
        // ALIGN_TOP (6), START_OF (16) and ALIGN_BOTTOM (8) put the search box on the cancel
        // button's row. It matches that row's height and fills the space before the button.
        searchParams.addRule(6, cancelButton.getId());
        searchParams.addRule(16, cancelButton.getId());
        searchParams.addRule(8, cancelButton.getId());
        searchParams.setMargins(dp6, 0, 0, 0);
        this.container.addView(searchContainer, searchParams);
        ImageView searchIcon = new ImageView(context);
        searchIcon.setId(345);
        searchIcon.setImageResource(R.drawable.ic_search);
        searchIcon.setColorFilter(Color.parseColor("#a0a0a7"));
        searchIcon.setPadding(dp3, dp3, dp3, dp3);
        searchContainer.addView(searchIcon, dp6 * 2, -1);
        this.clearButton = new ImageView(context);
        this.clearButton.setOnClickListener(new ClearClickListener(this));
        this.clearButton.setVisibility(8);
        this.clearButton.setImageResource(R.drawable.ic_del);
        this.clearButton.setColorFilter(Color.parseColor("#a0a0a7"));
        this.clearButton.setId(346);
        // Visibility ends as INVISIBLE (4), overriding GONE (8) above. The hidden button therefore
        // still holds its slot at the end, and that space stays reserved beside the input.
        this.clearButton.setVisibility(4);
        this.clearButton.setPadding(dp3, dp3, dp3, dp3);
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(dp6 * 2, -1);
        clearParams.addRule(21);
        searchContainer.addView(this.clearButton, clearParams);
        this.searchInput = new EditText(context);
        // The transparent background lets the rounded search box show through; gravity 16 below
        // centres the text vertically.
        this.searchInput.setBackgroundColor(0);
        this.searchInput.setTextColor(-1);
        this.searchInput.setTextSize(0, (f * 3.8f) / 100.0f);
        this.searchInput.setGravity(16);
        this.searchInput.setHintTextColor(Color.parseColor("#a0a0a7"));
        this.searchInput.setHint(R.string.search);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -1);
        inputParams.addRule(17, searchIcon.getId());
        inputParams.addRule(16, this.clearButton.getId());
        searchContainer.addView(this.searchInput, inputParams);
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        RecyclerView cityListView = new RecyclerView(context);
        CityItemListener cityItemListener = new CityItemListener(this);
        this.adapter = new CityAdapter(cityItemListener);
        cityListView.setAdapter(this.adapter);
        cityListView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
        listParams.addRule(3, cancelButton.getId());
        listParams.setMargins(0, dp6, 0, 0);
        this.container.addView(cityListView, listParams);
        com.rennetec.luutinhios.widget.editwidget.DismissCallback dismissCallback = new DismissCallback(this);
        new SwipeDismissHelper(cityListView, this.container, true, dismissCallback);
        ArrayList cityList = new ArrayList();
        CityHandlerCallback handlerCallback = new CityHandlerCallback(this, cityList);
        // The Handler binds to the constructing thread's Looper, so CityHandlerCallback runs on
        // that thread. The constructor therefore needs a thread with a Looper, normally the UI
        // thread.
        Handler handler = new Handler(handlerCallback);
        CityLoadTask loadTask = new CityLoadTask(this, cityList, handler);
        new Thread(loadTask).start();
    }

    public void dismiss() {
        KeyboardUtils.hideKeyboard(getContext(), this.searchInput);
        // The end action runs once the 350 ms slide completes; the keyboard is hidden before the
        // slide starts.
        this.container.animate().scaleX(1.0f).scaleY(1.0f).translationY(this.host.getHeight()).setDuration(350L).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(new androidx.activity.b_2(this)).start();
    }

    /**
     * Always sends empty message what=1, so the handler is signalled even when nothing was added.
     * An IOException leaves the string empty and the list untouched.
     */
    public void loadCities(ArrayList cities, Handler handler) {
        String jsonString = "";
        try {
            InputStream inputStream = getContext().getAssets().open("country.json");
            // The buffer is sized from available() and filled with one read call. The bytes are
            // decoded with the platform default charset, which is UTF-8 on Android.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer);
        } catch (IOException exception) {
        }
        if (!jsonString.isEmpty()) {
            ArrayList parsedCities = (ArrayList) new Gson().fromJson(jsonString, new TypeToken<ArrayList<CityItem>>() {
            }.getType());
            // A null or empty parse adds nothing. Items are appended, so entries already in cities
            // are kept.
            if (parsedCities != null && parsedCities.size() > 0) {
                Iterator iterator = parsedCities.iterator();
                while (iterator.hasNext()) {
                    cities.add((CityItem) iterator.next());
                }
            }
        }
        handler.sendEmptyMessage(1);
    }
}
