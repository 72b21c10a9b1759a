/*
 * Shows the saved addresses in a list where the user can open one, reorder them, choose a home
 * address, toggle the current-location entry and delete entries. LocationsViewModel loads,
 * restores, reorders and deletes addresses and feeds LiveData that the fragment renders through
 * AddressAdapter, while PreferencesHelper holds the home address id. An edit mode kept in the
 * adapter is switched by the edit button: leaving it that way saves changes, while back or adding
 * a location cancels it and restores the list. Outcomes build up as flags in RESULT_ARGS and are
 * published as a fragment result when the view is destroyed.
 */
package app.ui.locations;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

import app.address.SearchLocationFragment;
import app.analytics.FirebaseEvents;
import app.analytics.ManageLocationEvent;
import app.core.AttrIds;
import ir.zenvedor.havashenasi.R;
import app.core.StringRes;
import com.blankj.utilcode.util.NetworkUtils;
import dialogs.NoInternetDialog;
import app.notifications.ItemMoveCallback;
import app.notifications.WeatherUtils;
import app.prefs.AppContainer;
import app.ui.base.BaseFragment;
import app.ui.locations.ManageLocationBinding;

import com.afollestad.materialdialogs.MaterialDialog;

import app.util.ActivityExtensions;
import extensions.ViewExtensions;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasi.helper.realtimenotification.RealtimeNotificationHelper;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningHelper;
import ir.zenvedor.havashenasi.services.WidgetsControllerService;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import theme.ThemeColors;


public final class ManageLocationFragment extends BaseFragment implements AddressActionListener {
    /**
     * Entry point for creating the fragment, since the Factory constructor is private.
     */
    public static final Factory Factory = new Factory();
    /**
     * Key under which RESULT_ARGS is delivered in onDestroyView; listeners must register with this
     * key to read the flags below.
     */
    private static final String RESULT_KEY = "manage_locations_result";
    private final String RESULT_ADDRESS_LIST_CHANGED = "address_list_changed";
    private final String RESULT_ADDRESS_SELECTED = "address_id";
    private final String RESULT_CURRENT_LOCATION_STATE_CHANGED = "current_location_state_changed";
    /**
     * Accumulates results for the whole life of the fragment; entries are only ever added, so a
     * later put of the selected address id overwrites an earlier one.
     */
    private final Bundle RESULT_ARGS = BundleKt.bundleOf();
    private ManageLocationBinding binding;
    private LocationsViewModel viewModel;
    private PreferencesHelper preferencesHelper;
    private AddressAdapter adapter;
    /**
     * Kept so a second delete request is ignored while this dialog is showing, and so onDestroy
     * can dismiss it.
     */
    private MaterialDialog deleteDialog;

    public ManageLocationFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
                // fragment is destroyed.
                onBackPressedDispatcher.addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        FragmentActivity fragmentActivity = ManageLocationFragment.this.getActivity();
                        FragmentManager supportFragmentManager;
                        List<Fragment> fragments;
                        Fragment lastFragment;
                        if (fragmentActivity != null
                                && (supportFragmentManager = fragmentActivity.getSupportFragmentManager()) != null
                                && (fragments = supportFragmentManager.getFragments()) != null) {
                            lastFragment = CollectionsKt.lastOrNull(fragments);
                        } else {
                            lastFragment = null;
                        }
                        // Only react while a manage-location screen is the topmost fragment
                        if (lastFragment != null && lastFragment instanceof ManageLocationFragment) {
                            AddressAdapter addressAdapter = adapter;
                            if (addressAdapter != null && addressAdapter.isEditMode()) {
                                // In edit mode, back cancels the edit and restores the list
                                // instead of closing the screen.
                                resetEditing();
                            } else {
                                // Disabled first so the dispatcher stops routing back presses here
                                // while the fragment is being removed.
                                setEnabled(false);
                                WeatherUtils.INSTANCE.removeFragment(requireActivity(), ManageLocationFragment.this);
                            }
                        }
                    }
                });
            }
        }
        // A place added by the search screen opened over this list: reload the list, and have
        // home show that place when this screen closes.
        getParentFragmentManager().setFragmentResultListener("search_location_result", this, (key, result) -> {
            RESULT_ARGS.putBoolean(RESULT_ADDRESS_LIST_CHANGED, true);
            RESULT_ARGS.putLong(RESULT_ADDRESS_SELECTED, result.getLong(RESULT_ADDRESS_SELECTED));
            if (viewModel != null) viewModel.reloadAddresses();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        AppContainer container = AppContainer.Companion.getInstance();
        Context context = requireContext();
        // Must be set before any address update, because updateAddresses and updateHomeAddress
        // throw if it is still null.
        preferencesHelper = container.getOrCreatePreferencesHelper(context);
        Context factoryContext = requireContext();
        ManageLocationViewModelFactory factory = new ManageLocationViewModelFactory(factoryContext);
        // Scoped to this fragment, so the view model survives view recreation but not removal of
        // the fragment.
        viewModel = new ViewModelProvider(this, factory).get(LocationsViewModel.class);
        // Not attached to the parent here; the fragment framework adds the returned root itself.
        ManageLocationBinding inflated = ManageLocationBinding.inflate(inflater, parent, false);
        binding = inflated;
        Intrinsics.checkNotNull(inflated);
        ConstraintLayout root = inflated.getRoot();
        return root;
    }

    public final boolean isEditMode() {
        AddressAdapter addressAdapter = adapter;
        return addressAdapter != null ? addressAdapter.isEditMode() : false;
    }

    @Override
    public void onDestroy() {
        // Dismissing the delete dialog keeps it from outliving the fragment that its buttons act
        // on.
        super.onDestroy();
        MaterialDialog dialog = deleteDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends whatever flags were set during this visit, possibly none, each time the view is
        // torn down.
        FragmentKt.setFragmentResult(this, RESULT_KEY, RESULT_ARGS);
    }

    private final void setupRecycler() {
        AddressAdapter addressAdapter = new AddressAdapter(getFragmentContext(), this);
        // The listener receives the toggled address, a replacement home address or null, and the
        // new enabled state.
        addressAdapter.setCurrentLocationCallback((first, second, third) -> {
            Address address = (Address) first;
            Address newHomeAddress = (Address) second;
            boolean enabled = (Boolean) third;
            FirebaseEvents.logClick(enabled ? ManageLocationEvent.MANAGE_LOCATION_MY_LOCATION_TURN_ON
                    : ManageLocationEvent.MANAGE_LOCATION_MY_LOCATION_TURN_OFF);
            // When turning the current location on or off moves the home address, it is stored as
            // not chosen by the user and the widgets are refreshed.
            if (newHomeAddress != null) {
                updateHomeAddress(newHomeAddress, false);
                WidgetsControllerService.Companion.updateWidgets(getContext(), true);
            }
            LocationsViewModel model = viewModel;
            if (model != null) {
                model.toggleCurrentLocation(address, enabled);
            }
            // Set on every toggle, even if the state ends up where it started.
            RESULT_ARGS.putBoolean(RESULT_CURRENT_LOCATION_STATE_CHANGED, true);
            return Unit.INSTANCE;
        });
        adapter = addressAdapter;
        // Swipe and drag handling for the rows; the adapter also receives the helper so it can
        // start drags from its items.
        ItemMoveCallback touchCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        ManageLocationBinding current = binding;
        RecyclerView recyclerView = null;
        // Relies on onViewCreated having already inflated the binding; with no binding the helper
        // is attached to no list.
        touchHelper.attachToRecyclerView(current != null ? current.addressList : null);
        AddressAdapter attachedAdapter = adapter;
        if (attachedAdapter != null) {
            attachedAdapter.setItemTouchHelper(touchHelper);
        }
        ManageLocationBinding layoutBinding = binding;
        RecyclerView listView;
        if (layoutBinding != null) {
            listView = layoutBinding.addressList;
        } else {
            listView = null;
        }
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        }
        ManageLocationBinding adapterBinding = binding;
        if (adapterBinding != null) {
            recyclerView = adapterBinding.addressList;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @SuppressWarnings("unchecked")
    private final void observeViewModel() {
        LocationsViewModel model = viewModel;
        if (model != null) {
            model.getAddressesLiveData().observe(getViewLifecycleOwner(), new FunctionObserver(value -> {
                ArrayList<Address> list = (ArrayList<Address>) value;
                Intrinsics.checkNotNull(list);
                updateAddresses(list);
                ManageLocationBinding current = binding;
                if (current != null) {
                    TextView editButton = current.editButton;
                    if (editButton != null) {
                        // Reordering needs at least two entries, so one address or none hides the
                        // edit button.
                        ViewExtensions.setVisible(editButton, list.size() > 1);
                    }
                }
                ManageLocationBinding emptyBinding = binding;
                if (emptyBinding != null) {
                    TextView emptyText = emptyBinding.emptyText;
                    if (emptyText != null) {
                        ViewExtensions.setVisible(emptyText, list.isEmpty());
                    }
                }
                // With one address or none there is nothing to edit, so any open edit mode is
                // cancelled.
                if (list.size() <= 1) {
                    resetEditing();
                }
                return Unit.INSTANCE;
            }));
            model.getRefreshLiveData().observe(getViewLifecycleOwner(), new FunctionObserver(value -> {
                // Only records that the list changed; the emitted value itself is not used.
                RESULT_ARGS.putBoolean(RESULT_ADDRESS_LIST_CHANGED, true);
                return Unit.INSTANCE;
            }));
            // Called after every observer is registered, so the first emission already reaches both.
            model.reloadAddresses();
        }
    }

    /**
     * Runs after edit mode has been switched off and persists what the adapter tracked as changed.
     * For example, a new home with an unchanged order saves the home, skips saving the order and
     * still shows the toast; with neither change it returns silently.
     */
    private final void saveEditing(AddressAdapter editedAdapter) {
        boolean homeChanged = false;
        if (editedAdapter.isHomeSetByUser()) {
            AddressAdapter currentAdapter = adapter;
            Address address;
            if (currentAdapter != null) {
                address = currentAdapter.findCurrentAddress();
            } else {
                address = null;
            }
            // The adapter reported a changed home, so a missing home address here throws rather
            // than storing nothing.
            Intrinsics.checkNotNull(address);
            // Passing true marks this home as chosen by the user, unlike the automatic change from
            // the current-location toggle.
            updateHomeAddress(address, true);
            RESULT_ARGS.putLong(RESULT_ADDRESS_SELECTED, address.getId().longValue());
            homeChanged = true;
        }
        if (editedAdapter.isOrderChanged()) {
            LocationsViewModel model = viewModel;
            if (model != null) {
                model.updateLocationList(editedAdapter.getAddressList());
            }
        } else if (!homeChanged) {
            return;
        }
        ToastUtils.showShort(StringRes.changesSaved);
        AddressAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            // Clears the adapter's change tracking so the next edit session starts from the saved
            // state.
            currentAdapter.reset();
        }
    }

    private final void onAddLocationClicked(View view) {
        FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_ADD_LOCATION);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Without a network connection a dialog is shown and the search screen is not opened.
            if (!NetworkUtils.isConnected()) {
                new NoInternetDialog(activity).showDialog();
                return;
            }
            AddressAdapter addressAdapter = adapter;
            if (addressAdapter != null && addressAdapter.isEditMode()) {
                // Unsaved edits are discarded before the search screen is added on top.
                resetEditing();
            }
            // Added to the back stack, so back on the search screen returns here rather than
            // closing the screen.
            FragmentUtils.add(activity.getSupportFragmentManager(), SearchLocationFragment.newInstance(),
                    R.id.dialog_container, true, AttrIds.enterAnim, AttrIds.exitAnim);
        }
    }

    private final void onBackClicked(View view) {
        FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_BACK);
        // Goes through the dispatcher so the same callback handles the press, including cancelling
        // edit mode.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    private final void onEditClicked(ManageLocationBinding layoutBinding, View view) {
        // Clicks that WeatherUtils rejects through isClickAllowed are ignored.
        if (!WeatherUtils.INSTANCE.isClickAllowed()) {
            return;
        }
        AddressAdapter addressAdapter = adapter;
        if (addressAdapter != null) {
            if (addressAdapter.isEditMode()) {
                layoutBinding.editButton.setText(getString(StringRes.edit));
                FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_DONE);
                // Edit mode is switched off before saving, so the adapter is already out of edit
                // mode when its changes are read.
                addressAdapter.setEditModeAndRefresh(false);
                saveEditing(addressAdapter);
            } else {
                layoutBinding.editButton.setText(getString(StringRes.done));
                addressAdapter.setEditModeAndRefresh(true);
                FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_EDIT);
            }
        }
    }

    /**
     * Does nothing while the adapter is null, which is why setupRecycler must run before
     * observeViewModel.
     */
    private final void updateAddresses(ArrayList<Address> addresses) {
        AddressAdapter addressAdapter = adapter;
        if (addressAdapter != null) {
            PreferencesHelper helper = preferencesHelper;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPreferencesHelper");
            }
            // The stored home id goes with the list so the adapter can mark which entry is home.
            addressAdapter.setAddresses(addresses, helper.getHomeAddressId());
        }
    }

    private final void resetEditing() {
        ManageLocationBinding current = binding;
        TextView editButton;
        if (current != null) {
            editButton = current.editButton;
        } else {
            editButton = null;
        }
        if (editButton != null) {
            // The label is reset even when not in edit mode, keeping the button in sync after the
            // list shrinks.
            editButton.setText(getString(StringRes.edit));
        }
        AddressAdapter addressAdapter = adapter;
        // Outside edit mode there are no unsaved changes, so the list is not restored; with no
        // adapter at all, the restore still runs.
        if (addressAdapter != null && !addressAdapter.isEditMode()) {
            return;
        }
        AddressAdapter editingAdapter = adapter;
        if (editingAdapter != null) {
            editingAdapter.setEditModeAndRefresh(false);
        }
        LocationsViewModel model = viewModel;
        if (model != null) {
            // The restored list comes back through the addresses observer, not as a return
            // value.
            model.reloadAddresses();
        }
    }

    @Override
    public void onDeleteRequested(Address address) {
        Dialog dialog = deleteDialog;
        // A request while the dialog is already open is ignored, so only one dialog shows at a
        // time.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LocationsViewModel model = viewModel;
        // The view model can refuse deletion, for example when the rules it keeps would be broken;
        // the user then only sees a toast.
        if (model != null && !model.hasEnoughAddresses()) {
            ToastUtils.showShort(StringRes.cannotDeleteAddress);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            // Not cancelable, so the dialog closes only through its buttons.
            builder.cancelable(false);
            builder.title(StringRes.deleteAddressTitle);
            builder.content(StringRes.deleteAddressMessage);
            builder.positiveText(StringRes.delete);
            builder.onPositive((positiveDialog, action) -> {
                FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_DELETE_ADDRESS_DELETE);
                LocationsViewModel currentModel = viewModel;
                if (currentModel != null) {
                    // The view model deletes the address and the adapter drops the row at once,
                    // without waiting for a reload.
                    currentModel.deleteAddress(address);
                }
                AddressAdapter addressAdapter = adapter;
                if (addressAdapter != null) {
                    addressAdapter.clearHomeIfRemoved(address);
                    addressAdapter.getAddressList().remove(address);
                    addressAdapter.notifyDataSetChanged();
                }
            });
            builder.negativeText(StringRes.cancel);
            builder.negativeColor(ThemeColors.INSTANCE.getNegativeColor(activity));
            builder.onNegative((negativeDialog, action) -> {
                FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_DELETE_ADDRESS_CANCEL);
                negativeDialog.dismiss();
            });
            FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_DELETE_ADDRESS);
            // The shown dialog is kept so repeated requests and onDestroy can find it.
            deleteDialog = ActivityExtensions.isAlive(activity) ? builder.show() : null;
        }
    }

    private final void updateHomeAddress(Address address, boolean isHomeSetByUser) {
        PreferencesHelper helper = preferencesHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferencesHelper");
        }
        // The old id is read before the new one is written, so the helpers below learn which home
        // was replaced.
        long previousHomeId = helper.getHomeAddressId();
        PreferencesHelper writer = preferencesHelper;
        if (writer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPreferencesHelper");
        }
        // Written every time, even if the id is unchanged, so the user-set flag is always
        // refreshed.
        writer.setHomeAddressId(address.getId().longValue(), isHomeSetByUser);
        Long newHomeId = address.getId();
        // Notify the dependent helpers only when the home address really changed
        if (newHomeId == null || previousHomeId != newHomeId.longValue()) {
            WeatherWarningHelper.INSTANCE.onAddressChanged(getFragmentContext(), address, previousHomeId);
            RealtimeNotificationHelper.INSTANCE.onHomeAddressChanged(getFragmentContext(), address, previousHomeId);
        }
    }

    @Override
    public void onHomeSelected(Address address) {
        // Delegates to the behaviour supplied by the AddressActionListener interface.
        AddressActionListener.AddressActionListenerDefaults.defaultAction(this, address);
    }

    @Override
    public void onItemClicked(Address address) {
        AddressAdapter addressAdapter = adapter;
        if (addressAdapter != null && addressAdapter.isEditMode()) {
            // Taps on rows are ignored during edit mode so that reordering does not open an
            // address.
            return;
        }
        FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_CLICK_LOCATION);
        // The chosen id reaches the caller through the result sent in onDestroyView, and going
        // back triggers that by closing the screen.
        RESULT_ARGS.putLong(RESULT_ADDRESS_SELECTED, address.getId().longValue());
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ManageLocationBinding layoutBinding = binding;
        if (layoutBinding != null) {
            // Turns off the pull gesture; the refresh listener below only runs if refreshing is
            // started some other way.
            layoutBinding.refreshLayout.setEnabled(false);
            layoutBinding.refreshLayout.setOnRefreshListener(() -> {
                LocationsViewModel model = viewModel;
                if (model != null) {
                    model.reloadAddresses();
                }
            });
            layoutBinding.addButton.setOnClickListener(this::onAddLocationClicked);
            layoutBinding.toolbar.setNavigationOnClickListener(this::onBackClicked);
            // The binding is passed along so the click handler can change the button's label.
            layoutBinding.editButton.setOnClickListener(clicked -> onEditClicked(layoutBinding, clicked));
        }
        // The adapter must exist before the observers start, otherwise the first address list
        // would be dropped.
        setupRecycler();
        observeViewModel();
    }

    @Override
    public String getScreenName() {
        return "manageLocationScreen";
    }

    public static ManageLocationFragment newInstance() {
        return Factory.newInstance();
    }

    public static final class Factory {
        private Factory() {
        }

        public final ManageLocationFragment newInstance() {
            // Starts with an empty argument bundle; the fragment reads no arguments.
            Bundle bundle = new Bundle();
            ManageLocationFragment fragment = new ManageLocationFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
