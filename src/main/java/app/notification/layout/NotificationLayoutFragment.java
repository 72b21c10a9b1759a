/*
 * Hosts the notification layout picker. onCreateView inflates the binding and keeps it, then
 * onViewCreated fills its list with a NotificationStyleAdapter in a two-column grid and wires the
 * toolbar's back arrow. The fragment passes itself as the adapter's LayoutSelectionListener, so
 * every style tap reaches onLayoutSelected.
 */
package app.notification.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import app.analytics.FirebaseEvents;
import app.analytics.NotificationEvent;

import app.notifications.WeatherUtils;

import app.ui.base.BaseFragment;

import app.ui.binding.FragmentNotificationLayoutBinding;

public final class NotificationLayoutFragment extends BaseFragment implements LayoutSelectionListener {

    public static final Companion companion = new Companion();

    private FragmentNotificationLayoutBinding binding;

    public static final class Companion {

        private Companion() {}

        public final NotificationLayoutFragment newInstance() {
            Bundle bundle = new Bundle();
            NotificationLayoutFragment fragment = new NotificationLayoutFragment();
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    /**
     * Logs NOTIFICATION_LAYOUT_BACK first, then calls the activity's back-pressed dispatcher.
     */
    private static void onBackClicked(NotificationLayoutFragment it, View view) {
        FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_LAYOUT_BACK);
        it.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "notificationLayoutScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentNotificationLayoutBinding binding = FragmentNotificationLayoutBinding.inflate(inflater, container, false);
        // Kept in a field because onViewCreated, which runs after this method, reads the list and
        // toolbar from it.
        this.binding = binding;

        LinearLayout root = binding.getRoot();

        return root;
    }

    @Override
    public void onLayoutSelected(NotificationStyle layoutNoti) {
        WeatherUtils.INSTANCE.isClickAllowed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is rebuilt each time the view is created, and its constructor reads the
        // current preferences.
        NotificationStyleAdapter adapter = new NotificationStyleAdapter(requireContext(), this);

        FragmentNotificationLayoutBinding binding = this.binding;
        // Two columns, so the three styles fill one full row and a second row holding a single
        // item.
        binding.rvLayouts.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.rvLayouts.setAdapter(adapter);

        NotificationLayoutFragment fragment = this;
        binding.toolbar.setNavigationOnClickListener(clicked -> onBackClicked(fragment, clicked));
    }
}
