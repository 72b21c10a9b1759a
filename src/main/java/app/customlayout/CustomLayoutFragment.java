/*
 * Screen for reordering and toggling the home sections before saving them. onCreateView inflates
 * the binding. onViewCreated then loads the stored layout, dropping RADAR when radar is hidden,
 * and gives it to CustomLayoutAdapter with drag support from ItemMoveCallback and ItemTouchHelper.
 * The adapter's change listener turns the done button on. onClick saves the adapter's current
 * list, posts CHANGE_LAYOUT_HOME, goes back and shows a toast. onClick relies on binding, adapter
 * and preferencesHelper already being set by those two lifecycle methods.
 */
package app.customlayout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CustomLayoutEvent;
import app.analytics.FirebaseEvents;
import app.core.StringRes;
import app.events.AppEvent;
import events.MessageEvent;
import features.FeatureToggle;
import app.notifications.ItemMoveCallback;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.base.BaseFragment;
import app.ui.binding.CustomLayoutBinding;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class CustomLayoutFragment extends BaseFragment implements android.view.View.OnClickListener {
    private List<SubViewHome> subViews;
    private CustomLayoutAdapter adapter;
    private PreferencesHelper preferencesHelper;
    private CustomLayoutBinding binding;
    public static final Companion Companion = new Companion();

    /**
     * Logs the back analytics event before routing through the activity's back dispatcher, so the
     * fragment closes the same way as a system back press.
     */
    private static final void onBackClicked(CustomLayoutFragment fragment, View view) {
        CustomLayoutEvent customLayoutEvent = CustomLayoutEvent.CUSTOM_LAYOUT_BACK;
        FirebaseEvents.logClick(customLayoutEvent);
        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    public CustomLayoutFragment() {
        List<SubViewHome> initialSubViews = new ArrayList<>();
        // One list object lives for the fragment's whole life and is cleared in onViewCreated, so
        // a recreated view does not duplicate entries.
        this.subViews = initialSubViews;
    }

    @Override
    public String getScreenName() {
        return "customLayoutScreen";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here but not used
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomLayoutBinding inflated = CustomLayoutBinding.inflate(inflater, container, false);
        this.binding = inflated;

        RelativeLayout root = inflated.getRoot();
        return (View) root;
    }

    @Override
    public void onClick(View v) {
        WeatherUtils utils = WeatherUtils.INSTANCE;
        // Returns without doing anything when WeatherUtils.isClickAllowed is false.
        if (!utils.isClickAllowed()) return;

        int viewId = v.getId();
        CustomLayoutBinding currentBinding = this.binding;

        if (viewId == currentBinding.doneButton.getId()) {
            FirebaseEvents.logClick(CustomLayoutEvent.CUSTOM_LAYOUT_DONE);

            PreferencesHelper helper = this.preferencesHelper;
            CustomLayoutAdapter adapter = this.adapter;

            // Saves the adapter's current order, not the subViews field. While radar is hidden,
            // the saved list therefore has no RADAR entry.
            List<SubViewHome> homes = (List) adapter.getHomes();

            String getJson = GsonUtils.toJson(homes);
            helper.setHomeListView(getJson);

            // The layout is written before the event is posted, so receivers that read the stored
            // layout on this event see the new order.
            EventBus.getDefault().post(new MessageEvent(AppEvent.CHANGE_LAYOUT_HOME, null));
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
            ToastUtils.showShort(StringRes.layout_saved_message);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppContainer inst = AppContainer.Companion.getInstance();
        Context context = this.requireContext();
        this.preferencesHelper = inst.getOrCreatePreferencesHelper(context);
        this.subViews.clear();

        Object storedSubViews = GsonUtils.fromJson(this.preferencesHelper.getHomeListView(), GsonUtils.getListType(SubViewHome.class));
        if (FeatureToggle.INSTANCE.isRadarHidden()) {
            Collection<SubViewHome> filtered = new ArrayList<>();

            // Only RADAR entries are dropped; all other entries keep their stored order.
            for (Object item : (Iterable) storedSubViews) {
                SubViewHome home = (SubViewHome) item;
                if (!Objects.equals(home.getName(), "RADAR")) {
                    filtered.add(home);
                }
            }

            this.subViews.addAll(filtered);
        } else {
            this.subViews.addAll((Collection) storedSubViews);
        }

        final CustomLayoutBinding viewBinding = this.binding;

        viewBinding.toolbar.setNavigationOnClickListener((l) -> onBackClicked(this, l));

        // The button starts disabled and half transparent until the adapter reports a change.
        viewBinding.doneButton.setEnabled(false);
        viewBinding.doneButton.setAlpha(0.5F);
        viewBinding.doneButton.setOnClickListener(this);

        Context adapterContext = this.requireContext();
        CustomLayoutAdapter.OnOrderChangedListener orderChangedListener = new CustomLayoutAdapter.OnOrderChangedListener() {
            @Override
            public void onOrderChanged(boolean hasChanges) {
                // The button is dimmed and disabled again when the adapter reports that the order
                // matches its starting state.
                viewBinding.doneButton.setAlpha(hasChanges ? 1.0F : 0.5F);
                viewBinding.doneButton.setEnabled(hasChanges);
            }
        };
        this.adapter = new CustomLayoutAdapter(adapterContext, orderChangedListener);
        RecyclerView recyclerView = viewBinding.recyclerView;
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        recyclerView.setAdapter(this.adapter);

        ItemMoveCallback dragCallback = new ItemMoveCallback(this.adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(viewBinding.recyclerView);

        // The adapter receives the same helper that was just attached to the RecyclerView.
        this.adapter.setItemTouchHelper(itemTouchHelper);

        // The adapter is filled last, after the listener, the layout manager and drag support are
        // in place.
        this.adapter.updateHomes((List) this.subViews);
    }

    public static final class Companion {

        private Companion() {
        }

        public final CustomLayoutFragment newInstance() {
            CustomLayoutFragment fragment = new CustomLayoutFragment();
            // The arguments Bundle is empty, so nothing in it is consumed by onCreate.
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
