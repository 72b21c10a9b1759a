/*
 * The drawer's list of saved places: one WeatherCardView per address with its cached weather, the
 * home address marked. bindData keeps the list, the home id and the tap listener; bindItems
 * rebuilds the rows from them (after a unit or home change). setExpanded shows or folds the rows.
 */
package ir.zenvedor.havashenasi.ui.home.sub_view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import app.home.location.WeatherCardView;
import app.model.WeatherData;
import ir.zenvedor.havashenasisdk.models.Address;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListLocationViewNavigation extends LinearLayout {
    private List<WeatherData> listData;
    private long homeAddressId;
    private Function1<? super Address, Unit> listener;
    private boolean expanded = true;

    public ListLocationViewNavigation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
    }

    public List<WeatherData> getListData() {
        return listData;
    }

    public long getHomeAddressId() {
        return homeAddressId;
    }

    public void setHomeAddressId(long homeAddressId) {
        this.homeAddressId = homeAddressId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    public void bindData(List<WeatherData> data, long homeAddressId, Function1<? super Address, Unit> listener) {
        this.listData = data;
        this.homeAddressId = homeAddressId;
        this.listener = listener;
        bindItems();
    }

    public void bindItems() {
        removeAllViews();
        if (listData == null) return;
        for (WeatherData item : listData) {
            WeatherCardView card = new WeatherCardView(getContext(), null);
            card.bindWeather(item, homeAddressId, listener);
            card.setVisibility(expanded ? VISIBLE : GONE);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
