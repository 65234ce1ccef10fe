/*
 * Keeps two lists. allCities holds every loaded city, and cities holds the filtered rows that the
 * RecyclerView shows. setCities replaces the full list and applies the last search again, so
 * cities that arrive after the user has typed come in already filtered. Each row is a TextM sized
 * from the screen width, and a tap passes the row's city to the listener.
 */
package o9;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennetec.luutinhios.custom.TextM;

import java.util.ArrayList;
import java.util.Locale;

import h.CityItemListener;
import model.CityItem;

/**
 * The city list of ViewPickCity, a row each, showing the name. Only the cities whose names hold
 * the search text are shown, whatever their case.
 */
public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CityItemListener listener;
    private final ArrayList<CityItem> allCities = new ArrayList<>();
    private final ArrayList<CityItem> cities = new ArrayList<>();
    /**
     * Stored lowercased. While it is empty, every name contains it, so all cities show.
     */
    private String search = "";

    public CityAdapter(CityItemListener listener) {
        this.listener = listener;
    }

    public void setCities(ArrayList<CityItem> list) {
        allCities.clear();
        allCities.addAll(list);
        filter(search);
    }

    public void filter(String text) {
        search = text.toLowerCase(Locale.ROOT);
        cities.clear();
        for (CityItem city : allCities) {
            // Both sides use the root locale, so "Ha" and "ha" match alike whatever the device
            // language.
            if (city.name.toLowerCase(Locale.ROOT).contains(search)) {
                cities.add(city);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextM row = new TextM(parent.getContext());
        int widthPixels = parent.getResources().getDisplayMetrics().widthPixels;
        row.setTextColor(-1);
        // The text size is 4% of the screen width: a 1080-pixel screen gives 43.2-pixel text.
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.0f * widthPixels) / 100.0f);
        // On 1080 pixels the sides get 54 pixels and the top and bottom get 36.
        row.setPadding(widthPixels / 20, widthPixels / 30, widthPixels / 20, widthPixels / 30);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityItem city = cities.get(position);
        ((TextView) holder.itemView).setText(city.name);
        // The listener is set again on every bind because a recycled row may now show a different
        // city.
        holder.itemView.setOnClickListener(view -> listener.onCityClick(city));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
