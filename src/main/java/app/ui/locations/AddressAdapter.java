/*
 * Shows saved addresses in a list: the current-location address gets a detailed row (view type 1)
 * and every other address a compact row (type 2). setAddresses loads the data and sorts it by
 * priority, keeping priorities from priorityMap once that map is filled. setEditModeAndRefresh
 * switches edit mode; while it is on, the current-location row may be taken out and later put back
 * at the top. Row taps, delete, home choice and the current-location switch go out through
 * AddressActionListener and the Function3 callback, while drags reorder the list and rewrite
 * priorities. Both ids use -1 for none, and a home chosen in edit mode becomes the current id when
 * edit mode ends.
 */
package app.ui.locations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.analytics.FirebaseEvents;
import app.analytics.ManageLocationEvent;
import app.base.BindingViewHolder;
import app.core.DrawableIds;
import extensions.ViewExtensions;
import app.notifications.DateFormatter;
import app.notifications.ItemMoveCallback;
import app.notifications.WeatherTextFormatter;
import app.prefs.AppContainer;
import app.ui.binding.CompactRowBinding;
import app.ui.binding.SettingsRowBinding;

import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for rendering saved address rows in either edit or read-only mode.
 */
public final class AddressAdapter
    extends RecyclerView.Adapter<AddressAdapter.AddressHolder<? extends ViewBinding>>
    implements ItemMoveCallback.ItemTouchAdapter {

  private boolean editMode;
  /**
   * Gets the edit flag last passed to setEditModeAndRefresh only after that call's own work, so on
   * leaving edit mode it still holds true and lets applyCurrentLocationState put the removed row
   * back.
   */
  private boolean restorePending;
  private boolean orderChanged;
  private boolean homeSetByUser;
  /**
   * Starts true and is refreshed from preferences only when edit mode is entered while a
   * current-location row is present.
   */
  private boolean currentLocationEnabled;
  private Address touchedAddress;
  /**
   * Holds the current-location address taken out of the list in edit mode while its preference is
   * off, until that row is restored.
   */
  private Address pendingAddress;
  private AddressActionListener listener;
  private final Context context;

  private final ArrayList<Address> addresses;
  /**
   * Maps address id to priority. It is seeded from the first data set, rewritten after drags, and
   * emptied by reset and by every edit-mode change.
   */
  private HashMap<Long, Integer> priorityMap;
  private ItemTouchHelper itemTouchHelper;
  private final PreferencesHelper preferences;

  private long currentLocationId;
  private long homeLocationId;
  private Function3<? super Address, ? super Address, ? super Boolean, Unit> currentLocationCallback;

  /**
   * Creates an adapter with the provided callback listener.
   */
  public AddressAdapter(Context context, AddressActionListener listener) {
    this.context = context;
    currentLocationEnabled = true;
    addresses = new ArrayList<>();
    this.listener = listener;
    priorityMap = new HashMap<>();
    // homeLocationId is tested with > 0, so any value that is not positive counts as no home
    // chosen.
    currentLocationId = -1;
    homeLocationId = -1;
    preferences = new PreferencesHelper(context);
  }

  /**
   * Applies detailed row bindings for the current-location entry.
   */
  @SuppressLint("ClickableViewAccessibility")
  private <T extends ViewBinding> void bindDetailedItem(
      SettingsRowBinding binding, Address address, AddressHolder<T> holder) {

    // The label and the switch appear only when there is more than one row, and the switch is
    // hidden in edit mode.
    ViewExtensions.setVisible(binding.lblAddedLocation, getItemCount() > 1);
    ViewExtensions.setVisible(binding.swEnableCurrentLocation, getItemCount() > 1 && !editMode);
    ViewExtensions.setVisible(binding.ivHomePage, editMode);
    ViewExtensions.setVisible(binding.ivDrag, editMode);
    // The current-location row never shows a delete icon.
    ViewExtensions.hide(binding.ivDelete);
    ViewExtensions.show(binding.ivCurrentLocation);
    binding.textOne.setText(address.getAddressName());

    boolean isCurrentLocationEnabled = preferences.isCurrentLocationEnabled();
    binding.swEnableCurrentLocation.setChecked(isCurrentLocationEnabled);
    ViewExtensions.setVisible(binding.rootView, isCurrentLocationEnabled);
    ViewExtensions.setVisible(binding.viewLine, isCurrentLocationEnabled);

    binding.swEnableCurrentLocation.setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          address.setIsActive(isChecked);

          // Posting defers the choice of the next row and the callback until the toggle event is
          // finished, and reads the list and the home preference at that moment.
          binding.swEnableCurrentLocation.post(
              () -> {
                long homeAddressId = preferences.getHomeAddressId();
                Long nextId = null;
                // Only turning the switch off picks a replacement: the row must be the current
                // address whose id equals currentLocationId, and a second row must exist. E.g. ids
                // 5, 9, 12 with current 5 and stored home 7 give next id 9; with stored home 9 the
                // next id stays null.
                if (!isChecked) {
                  Long addressId = address.getId();
                  if (addressId != null && addressId == currentLocationId
                      && address.isCurrentAddress()
                      && addresses.size() >= 2) {
                    Long secondId = addresses.get(1).getId();
                    if (secondId == null || secondId != homeAddressId) {
                      nextId = addresses.get(1).getId();
                    }
                  }
                }
                Function3<? super Address, ? super Address, ? super Boolean, Unit>
                    callback = currentLocationCallback;
                if (callback != null) {
                  // Passes the first address whose id matches the chosen next id
                  Address nextAddress = null;
                  for (Address candidate : addresses) {
                    // areEqual treats two nulls as equal, so when nextId is null the first address
                    // with a null id is passed, or null if there is none.
                    if (Intrinsics.areEqual(candidate.getId(), nextId)) {
                      nextAddress = candidate;
                      break;
                    }
                  }
                  callback.invoke(address, nextAddress, isChecked);
                }
              });
          // Row and divider visibility follow the switch at once, before the posted callback runs.
          ViewExtensions.setVisible(binding.rootView, isChecked);
          ViewExtensions.setVisible(binding.viewLine, isChecked);
        });

    bindHomeIcon(binding.ivHouse, binding.ivHomePage, address);
    bindWeather(
        holder,
        binding.tvTime,
        binding.tvWeatherSummary,
        binding.tvTemperature,
        binding.ivWeatherSummary,
        address);

    // Passes null for the drag view, so the current-location row cannot be dragged.
    setClickListeners(
        holder,
        binding.rootView,
        binding.ivDelete,
        binding.ivHomePage,
        null,
        address);
  }

  /**
   * Applies compact row behavior for non-current saved addresses.
   */
  @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
  private <T extends ViewBinding> void bindCompactItem(
      CompactRowBinding binding, Address address, AddressHolder<T> holder) {

    ViewExtensions.setVisible(binding.ivHomePage, editMode);
    ViewExtensions.setVisible(binding.ivDrag, editMode);
    // Compact rows are bound only to addresses that getItemViewType reported as not current.
    ViewExtensions.setVisible(binding.ivDelete, !address.isCurrentAddress());
    binding.nameText.setText(address.getAddressName());

    bindHomeIcon(binding.ivHouse, binding.ivHomePage, address);
    bindWeather(
        holder,
        binding.tvTime,
        binding.tvWeatherSummary,
        binding.tvTemperature,
        binding.ivWeatherSummary,
        address);

    setClickListeners(
        holder,
        binding.rootView,
        binding.ivDelete,
        binding.ivHomePage,
        binding.ivDrag,
        address);
  }

  /**
   * Toggles the current-location row visibility when edit mode changes.
   */
  @SuppressLint("NotifyDataSetChanged")
  private boolean applyCurrentLocationState(boolean isEdit) {
    // Entering edit mode looks up the first current address; if its preference is off, that
    // address is removed and kept in pendingAddress, so [current, A, B] becomes [A, B].
    if (isEdit) {
      Address current = null;
      for (Address address : addresses) {
        if (address.isCurrentAddress()) {
          current = address;
          break;
        }
      }
      if (current != null) {
        currentLocationEnabled = preferences.isCurrentLocationEnabled();
        if (!currentLocationEnabled) {
          addresses.remove(current);
          pendingAddress = current;
        }
        notifyDataSetChanged();
      }
      // Returns true when a row is pending, and callers then skip their own notifyDataSetChanged.
      return pendingAddress != null;
    }

    // Leaving edit mode restores a row only if the previous call entered edit mode and a row is
    // pending. The row goes back to index 0 unless the list already starts with a current address,
    // so [A, B] becomes [current, A, B].
    if (restorePending) {
      Address pending = pendingAddress;
      if (pending != null) {
        if (!currentLocationEnabled) {
          Address first = CollectionsKt.firstOrNull(addresses);
          if (first == null || !first.isCurrentAddress()) {
            addresses.add(0, pending);
          }
        }
        // The pending row is dropped here even when it was not inserted again.
        pendingAddress = null;
        notifyDataSetChanged();
        return true;
      }
    }
    return false;
  }

  /**
   * Wires click listeners for the row, delete action, home action and drag handle.
   */
  @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
  private void setClickListeners(
      RecyclerView.ViewHolder holder,
      View rowView,
      View deleteView,
      ImageView homeView,
      View dragView,
      Address address) {
    rowView.setOnClickListener(
        view -> {
          if (listener != null) {
            listener.onItemClicked(address);
          }
        });

    deleteView.setOnClickListener(
        view -> {
          if (listener != null) {
            listener.onDeleteRequested(address);
          }
        });

    homeView.setOnClickListener(
        view -> {
          // Setting both ids marks this row in bindHomeIcon whichever id it compares against, and
          // the full refresh that follows updates the icon on every row.
          homeSetByUser = true;
          homeLocationId = currentLocationId = address.getId();
          if (listener != null) {
            listener.onHomeSelected(address);
          }
          // Explicit click tracking on home-page icon
          FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_SET_HOME_LOCATION);
          notifyDataSetChanged();
        });

    if (dragView != null) {
      dragView.setOnTouchListener(
          (v, event) -> {
            // Only ACTION_DOWN on the handle records the row, and the holder is passed to
            // itemTouchHelper only when one has been set.
            if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
              touchedAddress = address;
              if (itemTouchHelper != null) {
                itemTouchHelper.startDrag(holder);
              }
            }
            // Returning false leaves the touch event unconsumed.
            return false;
          });
    }
  }

  /**
   * Updates the weather-related text views with the current weather.
   */
  private void bindWeather(
      RecyclerView.ViewHolder holder,
      TextView timeView,
      TextView summaryView,
      TextView temperatureView,
      ThemeIconImageView iconView,
      Address address) {

    // Views with no data to show are cleared: time and summary to empty text, temperature to "--",
    // and the icon is hidden.
    WeatherEntity weatherEntity = address.getWeatherEntity();
    if (weatherEntity != null) {
      DateFormatter dateFormatter = DateFormatter.INSTANCE;
      Context context = holder.itemView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      timeView.setText(dateFormatter.formatTime(context, weatherEntity.getOffsetMillis()));

      Currently currently = weatherEntity.getCurrently();
      if (currently != null) {
        WeatherTextFormatter formatter = WeatherTextFormatter.INSTANCE;
        summaryView.setText(
            formatter.translateSummary(holder.itemView.getContext(), currently.getSummary()));

        Context context2 = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        temperatureView.setText(
            formatter.formatTemperature(context2, currently.getTemperature()));
        iconView.setWeatherStatus(currently.getIcon());
        ViewExtensions.show(iconView);
      } else {
        summaryView.setText("");
        temperatureView.setText("--");
        ViewExtensions.hide(iconView);
      }
    } else {
      timeView.setText("");
      summaryView.setText("");
      temperatureView.setText("--");
      ViewExtensions.hide(iconView);
    }
  }

  /**
   * Shows the house or home icon depending on which address is selected as home.
   */
  private void bindHomeIcon(ImageView houseIcon, ImageView homeIcon, Address address) {
    boolean isHome;
    Long id = address.getId();
    // In edit mode with a home chosen, the row is compared with homeLocationId, otherwise with
    // currentLocationId. E.g. in edit mode with home 9 and current 5, row 9 shows the house;
    // outside edit mode row 5 does.
    if (editMode && homeLocationId > 0) {
      isHome = id != null && id == homeLocationId;
    } else {
      isHome = id != null && id == currentLocationId;
    }

    ViewExtensions.setVisible(houseIcon, isHome);
    homeIcon.setImageResource((isHome ? DrawableIds.ic_selected_home : DrawableIds.ic_unselected_home));
  }

  /**
   * Stores updated sort priorities for all addresses.
   */
  private void updatePriorities(List<? extends Address> addresses) {
    int size = addresses.size();
    for (int i = 0; i < size; i++) {
      Map map = priorityMap;
      Long id = addresses.get(i).getId();
      // Ids must not be null here, because checkNotNullExpressionValue throws otherwise.
      Intrinsics.checkNotNullExpressionValue(id, "getId(...)");

      // Current-location rows get 0 and every other row its index plus one, so [A, current, B]
      // gives A=1, current=0, B=3 and the current row sorts first on the next load.
      Integer priority = addresses.get(i).isCurrentAddress() ? 0 : i + 1;
      map.put(id, priority);
    }
  }

  public final ArrayList<Address> getAddressList() {
    return this.addresses;
  }

  public final long getCurrentLocationId() {
    return currentLocationId;
  }

  public final Address findCurrentAddress() {
    Address result = null;
    for (Address address : addresses) {
      Long id = address.getId();
      // Matches by currentLocationId rather than by isCurrentAddress, and returns null when no id
      // matches.
      if (id != null && id == getCurrentLocationId()) {
        result = address;
        break;
      }
    }
    return result;
  }

  public final boolean isEditMode() {
    return editMode;
  }

  @Override
  public void onItemMove(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
    // Analytics: item order changed in manage screen

    FirebaseEvents.logClick(ManageLocationEvent.MANAGE_LOCATION_CHANGE_ORDER);

    // The change-order event above is logged on every step of a drag, not once per drag.
    int from = fromViewHolder.getBindingAdapterPosition();
    int to = toViewHolder.getBindingAdapterPosition();
    // Removing the row and then inserting it at the target index moves one row and shifts the ones
    // in between; [A, B, C] moved from 0 to 2 gives [B, C, A].
    Address item = addresses.remove(from);
    addresses.add(to, item);
    notifyItemMoved(from, to);
  }

  public final boolean isOrderChanged() {
    return orderChanged;
  }

  @Override
  public void onItemDismiss(int position) {
  }

  public final boolean isHomeSetByUser() {
    return homeSetByUser;
  }

  @Override
  public void onItemMoveFinished(int fromPosition, int toPosition) {
    // With a single row nothing is marked as changed and priorities stay as they were;
    // touchedAddress is cleared in either case.
    if (getItemCount() > 1) {
      orderChanged = true;
      updatePriorities(addresses);
    }
    touchedAddress = null;
  }

  @Override
  public void onBindViewHolder(AddressHolder<? extends ViewBinding> holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    holder.bind(position);
  }

  @Override
  public AddressHolder<? extends ViewBinding> onCreateViewHolder(
      ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    AddressHolder<? extends ViewBinding> viewHolder;
    // Type 1 matches getItemViewType for the current address; any other type gets a compact row.
    if (viewType == 1) {
      SettingsRowBinding binding = SettingsRowBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      viewHolder = new DetailedAddressHolder(binding);
    } else {
      CompactRowBinding binding = CompactRowBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      viewHolder = new CompactAddressHolder(binding);
    }
    return viewHolder;
  }

  public final void clearHomeIfRemoved(Address address) {
    Intrinsics.checkNotNullParameter(address, "address");
    Long id = address.getId();
    // Only the home choice made in this session is cleared; currentLocationId is left as it is.
    if (id != null && homeLocationId == id) {
      homeLocationId = -1L;
    }
  }

  public final void reset() {
    // Clears the edit and change flags and the saved priorities, so the next setAddresses seeds
    // priorities from its data again; both ids and any pending row are kept.
    editMode = false;
    homeSetByUser = false;
    orderChanged = false;
    priorityMap.clear();
    notifyDataSetChanged();
  }

  public final void setCurrentLocationCallback(
      Function3<? super Address, ? super Address, ? super Boolean, Unit> currentLocationStateChangeCallback) {
    Intrinsics.checkNotNullParameter(currentLocationStateChangeCallback, "currentLocationStateChangeCallback");
    this.currentLocationCallback = currentLocationStateChangeCallback;
  }

  @Override
  public int getItemCount() {
    return addresses.size();
  }

  @SuppressLint("NotifyDataSetChanged")
  public final void setAddresses(ArrayList<Address> data, long currentId) {
    Intrinsics.checkNotNullParameter(data, "data");
    // The caller's current id is taken only when no home has been chosen in this session, so a
    // choice made in edit mode survives a reload.
    if (homeLocationId <= 0) {
      this.currentLocationId = currentId;
    }

    // The first load stores each address's own priority. Later loads overwrite the incoming
    // priorities with the stored ones, so an order dragged earlier is kept, while addresses
    // missing from the map keep their own priority.
    if (priorityMap.isEmpty()) {
      for (Address address : data) {
        Map map = priorityMap;
        Long id = address.getId();
        Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
        map.put(id, address.getPriority());
      }
    } else {
      for (Address address : data) {
        Integer it = priorityMap.get(address.getId());
        if (it != null) {
          address.setPriority(it);
        }
      }
    }

    if (data.size() > 1) {
      // sortWith is a stable sort, so addresses with equal priorities keep their incoming order.
      CollectionsKt.sortWith(data, new AddressComparator());
    }

    addresses.clear();
    addresses.addAll(data);
    // In edit mode the current-location row may be removed again right after loading.
    if (!applyCurrentLocationState(editMode)) {
      notifyDataSetChanged();
    }
  }

  public final void setEditModeAndRefresh(boolean isEdit) {
    setEditing(isEdit);

    // Leaving edit mode with a home chosen makes that home the current id and clears the choice;
    // in every other case currentLocationId is reloaded from the stored home address id.
    if (!isEdit && homeLocationId > 0) {
      currentLocationId = homeLocationId;
      homeLocationId = -1;
    } else {
      Context context = this.context;
      AppContainer instance = AppContainer.Companion.getInstance();
      PreferencesHelper prefs = instance.getOrCreatePreferencesHelper(context);
      currentLocationId = prefs.getHomeAddressId();
    }
    if (!applyCurrentLocationState(isEdit)) {
      notifyDataSetChanged();
    }

    // Set after applyCurrentLocationState, so that call still sees the value left by the previous
    // mode change.
    this.restorePending = isEdit;

    // Emptied so that the next setAddresses seeds priorities from fresh data.
    priorityMap.clear();
  }

  @Override
  public int getItemViewType(int position) {
    return addresses.get(position).isCurrentAddress() ? 1 : 2;
  }

  /**
   * ViewHolder base that can render either detailed or compact layouts.
   */
  public class AddressHolder<T extends ViewBinding> extends BindingViewHolder<T> {

    public AddressHolder(T binding) {
      super(binding);
      Intrinsics.checkNotNullParameter(binding, "binding");
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
    public void bind(int position) {
      super.bind(position);
      // The binding's concrete type, not the view type, picks the bind method, and a binding of
      // neither type is left unbound.
      Object objC = addresses.get(position);
      Intrinsics.checkNotNullExpressionValue(objC, "get(...)");
      Address address = (Address) objC;

      ViewBinding view = getBinding();
      CompactRowBinding compact = view instanceof CompactRowBinding ? (CompactRowBinding) view : null;
      if (compact != null) {
        bindCompactItem(compact, address, this);
      } else {
        ViewBinding b = getBinding();
        SettingsRowBinding detailed = (b instanceof SettingsRowBinding) ? (SettingsRowBinding) b : null;
        if (detailed != null) {
          bindDetailedItem(detailed, address, this);
        }
      }
    }
  }

  public final void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
    Intrinsics.checkNotNullParameter(itemTouchHelper, "itemTouchHelper");
    this.itemTouchHelper = itemTouchHelper;
  }

  public final void setEditing(boolean isEdit) {
    this.editMode = isEdit;
  }

  public static final class AddressAdapterCompanion {
    private AddressAdapterCompanion() {
    }

    public AddressAdapterCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /** View holder that displays the current location row with additional switch controls. */
  public final class DetailedAddressHolder
      extends AddressHolder<SettingsRowBinding> {
    public DetailedAddressHolder(SettingsRowBinding settingsRowBinding) {
      super(settingsRowBinding);
    }
  }

  /** View holder that renders a saved location row for drag management. */
  public final class CompactAddressHolder extends AddressHolder<CompactRowBinding> {
    public CompactAddressHolder(CompactRowBinding compactRowBinding) {
      super(compactRowBinding);
    }
  }

  public static final AddressAdapterCompanion companion =
      new AddressAdapterCompanion(null);
}
