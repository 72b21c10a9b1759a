/*
 * Binds the home tab bar (layout_home_tab): the radar, now, hourly and daily tabs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.custom.home_tab_layout.ItemHomeTabLayout;

/**
 * View holder for the home tab bar. The root and containerTab are both LinearLayoutCompat but come
 * from separate values: the root is the view passed in, containerTab is looked up by id.
 */
public final class HomeTabLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final LinearLayoutCompat containerTab;

    /**
     * The four tab fields share the ItemHomeTabLayout type. Each is found by its own id, so the
     * views in the layout must be of that class.
     */
    @NonNull
    public final ItemHomeTabLayout tabRadar;

    @NonNull
    public final ItemHomeTabLayout tabNow;

    @NonNull
    public final ItemHomeTabLayout tabHourly;

    @NonNull
    public final ItemHomeTabLayout tabDaily;

    /**
     * Stores the root and five children. It is called only from bind, after every lookup has
     * returned non-null.
     */
    private HomeTabLayoutBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat containerTab,
            @NonNull ItemHomeTabLayout tabRadar,
            @NonNull ItemHomeTabLayout tabNow,
            @NonNull ItemHomeTabLayout tabHourly,
            @NonNull ItemHomeTabLayout tabDaily) {
        this.rootView = rootView;
        this.containerTab = containerTab;
        this.tabRadar = tabRadar;
        this.tabNow = tabNow;
        this.tabHourly = tabHourly;
        this.tabDaily = tabDaily;
    }

    /**
     * Keeps the LinearLayoutCompat type so callers can use its methods directly.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and does not attach.
     */
    @NonNull
    public static HomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent only for layout params and always inflates unattached.
        View root = inflater.inflate(R.layout.layout_home_tab, parent, false);
        // Attaching by hand requires a non-null parent when the flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of checks is containerTab, tabRadar, tabNow, tabHourly, tabDaily. If a layout lacks
     * tabRadar, the exception names tabRadar and the three later tabs are never looked up.
     */
    @NonNull
    public static HomeTabLayoutBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.containerTab;
            LinearLayoutCompat containerTab = ViewBindings.findChildViewById(rootView, id);
            if (containerTab == null) {
                break missingId;
            }

            id = R.id.tabRadar;
            ItemHomeTabLayout tabRadar = ViewBindings.findChildViewById(rootView, id);
            if (tabRadar == null) {
                break missingId;
            }

            id = R.id.tabNow;
            ItemHomeTabLayout tabNow = ViewBindings.findChildViewById(rootView, id);
            if (tabNow == null) {
                break missingId;
            }

            id = R.id.tabHourly;
            ItemHomeTabLayout tabHourly = ViewBindings.findChildViewById(rootView, id);
            if (tabHourly == null) {
                break missingId;
            }

            id = R.id.tabDaily;
            ItemHomeTabLayout tabDaily = ViewBindings.findChildViewById(rootView, id);
            if (tabDaily == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
            return new HomeTabLayoutBinding((LinearLayoutCompat) rootView,
                    containerTab,
                    tabRadar,
                    tabNow,
                    tabHourly,
                    tabDaily);
        }
        // Readable name of the id that stopped the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
