/*
 * The famous-city list of the search screen: one row per city with its name, the already chosen
 * ones marked selected; a tap hands the city to the listener.
 */
package famouscities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.zenvedor.havashenasisdk.models.FamousCity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FamousCityAdapter extends RecyclerView.Adapter<FamousCityAdapter.CityHolder> {
    /**
     * The adapter's own copy of the cities. setCities replaces it whole and redraws every row.
     */
    private final List<FamousCity> cities = new ArrayList<>();
    /**
     * Null until set. Taps are ignored while it is null.
     */
    private Function1<? super FamousCity, Unit> onCityClickListener;

    public final void setOnCityClickListener(Function1<? super FamousCity, Unit> listener) {
        this.onCityClickListener = listener;
    }

    public final void setCities(List<? extends FamousCity> list) {
        // Copying into the owned list means later changes to the caller's list don't reach the
        // rows until setCities is called again.
        cities.clear();
        cities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's one-line row layout, whose only text view is android.R.id.text1.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        FamousCity city = cities.get(position);
        holder.name.setText(city.getAddress_name());
        // Set on every bind because rows are recycled; otherwise a reused row could keep the
        // selected state of the city it showed before.
        holder.itemView.setSelected(city.getSelected());
        // Replaced on every bind so a recycled row hands over its current city. The null check
        // runs at tap time, so a listener set after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (onCityClickListener != null) {
                onCityClickListener.invoke(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static final class CityHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CityHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
