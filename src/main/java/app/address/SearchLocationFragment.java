/*
 * Drives a location-search screen. The user types into a search field, and a shared main-thread
 * Handler debounces keystrokes into SearchLocationViewModel queries. LiveData observers push
 * results, loading state and famous cities back into two RecyclerViews and the views around them.
 * Picking a result, a famous city or a dialog choice ends in finishWithAddressId. That method
 * publishes the id under "search_location_result" and then triggers a back press, which the
 * onResume callback turns into a pop of the activity's fragment stack. onViewCreated wires
 * adapters, listeners and observers in a fixed order, and onDestroyView drains the Handler so no
 * delayed work outlives the view.
 */
package app.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import addressdialog.AddressDialog;
import app.analytics.FirebaseEvents;
import app.analytics.SearchLocationEvent;
import app.ui.base.BaseFragment;
import app.notifications.WeatherUtils;
import databinding.SearchLocationBinding;
import decoration.DividerDecoration;
import app.dialog.BaseDialog;
import extensions.ViewExtensions;
import famouscities.FamousCityAdapter;
import app.core.DrawableIds;
import app.core.ResourceIds;
import app.core.StringRes;
import suggested.SuggestedLocationFragment;
import utils.CollectionUtils;

import ir.zenvedor.havashenasi.ui.custom.EmptyAdView;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.FamousCity;
import ir.zenvedor.havashenasisdk.models.search.AddressComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class SearchLocationFragment extends BaseFragment implements AddressSelectListener {

  public static final SearchLocationFragment.Companion Companion =
      new SearchLocationFragment.Companion((DefaultConstructorMarker) null);
  private final String tag;
  /**
   * The typing debounce and the delayed find-mode toggle share this one main-looper handler. The
   * debounce clears every pending message on it, while the toggle clears only its own messages.
   */
  private final Handler handler;
  private final Lazy viewModel$delegate;
  private AddressDialog addressDialog;
  private OnBackPressedCallback backPressedCallback;
  private SearchLocationBinding binding;
  private AddressAdapter addressAdapter;
  private FamousCityAdapter famousCityAdapter;
  /**
   * Holds the text of the last explicit search (search button, IME search action or find mode) and
   * starts empty. The results observer compares it with each result's query to decide whether the
   * find-mode button appears.
   */
  private String lastQuery;

  public SearchLocationFragment() {
    this.tag = SearchLocationFragment.class.getSimpleName();
    this.handler = new Handler(Looper.getMainLooper());
    final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

      ViewModelFactoryProvider() {
        super(0);
      }

      @Override
      public final ViewModelProvider.Factory invoke() {
        // This runs on the first read of the ViewModel, so getViewModel must not be called before
        // the fragment is attached, or requireContext throws.
        Context context = SearchLocationFragment.this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        return new SearchLocationViewModelFactory(context);
      }
    }

    Function0 factoryProducer = new ViewModelFactoryProvider();
    // The owner producer returns this fragment itself, so the ViewModel lives in the fragment's
    // own ViewModelStore rather than the activity's.
    Function0 ownerProducer = new FragmentOwnerProvider(this);
    // The owner is resolved once and shared by the store provider and the creation-extras
    // provider, so both work against the same owner.
    Lazy lazyOwner$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProvider(ownerProducer));
    // Passing null as the extras producer makes CreationExtrasProvider fall back to the owner's
    // default creation extras.
    this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SearchLocationViewModel.class),
        new ViewModelStoreProvider(lazyOwner$delegate), new CreationExtrasProvider(null, lazyOwner$delegate),
        factoryProducer);
    this.lastQuery = "";
  }

  // Static accessors used by the listener and callback classes of this screen.
  public static final AddressAdapter getAddressAdapter(SearchLocationFragment fragment) {
    return fragment.addressAdapter;
  }

  public static final SearchLocationBinding getBinding(SearchLocationFragment fragment) {
    return fragment.binding;
  }

  public static final AddressDialog getAddressDialog(SearchLocationFragment fragment) {
    return fragment.addressDialog;
  }

  public static final String getLastQuery(SearchLocationFragment fragment) {
    return fragment.lastQuery;
  }

  public static final Handler getHandler(SearchLocationFragment fragment) {
    return fragment.handler;
  }

  public static final SearchLocationViewModel getViewModelOf(SearchLocationFragment fragment) {
    return fragment.getViewModel();
  }

  public static final void selectAddressId(SearchLocationFragment fragment, Long addressId) {
    fragment.finishWithAddressId(addressId);
  }

  public static final void setLoadingState(SearchLocationFragment fragment, boolean visible) {
    fragment.showProgressDelayed(visible);
  }

  public static final void setSearchEmptyState(SearchLocationFragment fragment, boolean show) {
    fragment.showResults(show);
  }

  public static final void showAddressDialogOf(SearchLocationFragment fragment, Address address) {
    fragment.showAddressDialog(address);
  }

  public static final void updateFamousCitiesOf(SearchLocationFragment fragment, List cities) {
    fragment.updateFamousCities(cities);
  }

  /**
   * The suggested-location child is added into frSuggestedLocation, and its result listened for,
   * only when the arguments carry EXTRA_SUGGEST_LOCATION set to true. Otherwise that container
   * stays empty. The listener is bound to getViewLifecycleOwner, so this must run after the view
   * exists, and the listener goes away with the view.
   */
  private final void handleSuggestedLocationArgument() {
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      if (arguments.getBoolean("EXTRA_SUGGEST_LOCATION")) {
        if (this.getChildFragmentManager().findFragmentById(ResourceIds.frSuggestedLocation) == null) {
          FragmentUtils.add(this.getChildFragmentManager(), SuggestedLocationFragment.Companion.create(),
              ResourceIds.frSuggestedLocation, false, false);
        }
        final SearchLocationFragment fragment = this;
        this.getChildFragmentManager()
            .setFragmentResultListener("suggested_location_result", this.getViewLifecycleOwner(),
                (requestKey, result) -> onSuggestedLocationResult(fragment, requestKey, result));
      }
    }

  }

  private static final void onSuggestedLocationResult(SearchLocationFragment this$0, String requestKey, Bundle bundle) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter(requestKey, "requestKey");
    Intrinsics.checkNotNullParameter(bundle, "bundle");
    // The hash comparison is a quick prefilter before the exact string check, and only the key
    // registered in handleSuggestedLocationArgument passes both.
    if (requestKey.hashCode() == -2095555893 && requestKey.equals("suggested_location_result")) {
      // getLong returns a primitive with default -1, so the boxed value is never null.
      // setSearchResult therefore always publishes, sending -1 when the child supplied no
      // address_id.
      this$0.setSearchResult((Long) bundle.getLong("address_id", -1L));
      // Dispatching back after publishing closes this screen through the onResume callback, the
      // same way finishWithAddressId does.
      ComponentActivity activity = this$0.getActivity();
      if (activity != null) {
        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        if (dispatcher != null) {
          dispatcher.onBackPressed();
        }
      }
    }
  }

  /**
   * lastQuery is updated before the request, so when results for this query arrive the observer
   * already compares against the new text.
   */
  private final void search(String query) {
    this.lastQuery = query;
    this.getViewModel().search(query);
  }

  private final SearchLocationViewModel getViewModel() {
    return (SearchLocationViewModel) this.viewModel$delegate.getValue();
  }

  /**
   * This needs famousCityAdapter, so it must run after setupRecyclerViews; if the adapter is still
   * null the city taps stay unwired.
   */
  private final void setupPopularLocationClicks() {
    FamousCityAdapter adapter = this.famousCityAdapter;
    if (adapter != null) {
      final class FamousCityClickListener extends Lambda implements Function1 {

        FamousCityClickListener() {
          super(1);
        }

        public final void onCityClicked(FamousCity it) {
          Intrinsics.checkNotNullParameter(it, "it");
          // A tap is dropped when WeatherUtils refuses the click or while the address dialog is
          // showing, so a second tap cannot start a parallel selection.
          if (WeatherUtils.INSTANCE.isClickAllowed()) {
            BaseDialog dialog = SearchLocationFragment.getAddressDialog(SearchLocationFragment.this);
            if (dialog == null || !dialog.isDialogShowing()) {
              FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_ITEM_POPULAR_LOCATION);
              // A city that is already selected is returned at once with a toast. Otherwise the
              // ViewModel resolves it to an Address, and SearchLocationAddressCallback either
              // finishes with it or opens the dialog.
              if (it.getSelected()) {
                ToastUtils.showShort(StringRes.alreadySelected);
                SearchLocationFragment.selectAddressId(SearchLocationFragment.this, it.getId());
              } else {
                SearchLocationAddressCallback addressCallback = new SearchLocationAddressCallback(SearchLocationFragment.this);
                SearchLocationFragment.getViewModelOf(SearchLocationFragment.this).selectFamousCity(it, addressCallback);
              }
            }
          }
        }

        @Override
        public Object invoke(Object p1) {
          this.onCityClicked((FamousCity) p1);
          return Unit.INSTANCE;
        }
      }

      adapter.setOnCityClickListener(new FamousCityClickListener());
    }

  }

  /**
   * AddressAdapter receives this fragment as its AddressSelectListener, so row taps arrive in
   * onAddressSelected. The address adapter exists only when the binding and rvItems do, while the
   * famous-city adapter is always created and attached only if its RecyclerView is there.
   */
  private final void setupRecyclerViews() {
    SearchLocationBinding viewBinding = this.binding;
    if (viewBinding != null) {
      RecyclerView rvItems = viewBinding.rvItems;
      if (rvItems != null) {
        rvItems.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(rvItems.getContext(), DrawableIds.divider)));
        AddressAdapter adapter = new AddressAdapter(this);
        this.addressAdapter = adapter;
        rvItems.setAdapter(adapter);
      }
    }

    FamousCityAdapter cityAdapter = new FamousCityAdapter();
    this.famousCityAdapter = cityAdapter;
    SearchLocationBinding currentBinding = this.binding;
    RecyclerView rvFamousCities;
    if (currentBinding != null) {
      rvFamousCities = currentBinding.rvFamousCities;
    } else {
      rvFamousCities = null;
    }

    if (rvFamousCities != null) {
      rvFamousCities.setAdapter(cityAdapter);
    }

  }

  /**
   * Registers three observers bound to the view lifecycle, so they stop with the view and are
   * registered again for every new view. Adapters must already exist, because LiveData delivers
   * its current value as soon as it is observed.
   */
  private final void observeViewModel() {
    LiveData loadingState = this.getViewModel().getLoadingState();
    LifecycleOwner owner = this.getViewLifecycleOwner();
    final class VisibilityObserver extends Lambda implements Function1 {

      VisibilityObserver() {
        super(1);
      }

      public final void onLoadingChanged(Integer loadingState) {
        SearchLocationBinding viewBinding = SearchLocationFragment.getBinding(SearchLocationFragment.this);
        if (viewBinding != null) {
          View progressView = viewBinding.progressView;
          if (progressView != null) {
            SearchLocationFragment fragment = SearchLocationFragment.this;
            int visibility;
            // A null state or any value other than 2 makes progressView visible (0 is
            // View.VISIBLE) and schedules btnFindMode to be hidden. Only state 2 hides
            // progressView (8 is View.GONE).
            if (loadingState == null || loadingState.intValue() != 2) {
              visibility = 0;
              SearchLocationFragment.setLoadingState(fragment, false);
            } else {
              visibility = 8;
            }

            progressView.setVisibility(visibility);
          }
        }

      }

      @Override
      public Object invoke(Object p1) {
        this.onLoadingChanged((Integer) p1);
        return Unit.INSTANCE;
      }
    }

    loadingState.observe(owner, new LiveDataObserverAdapter(new VisibilityObserver()));
    LiveData liveData = this.getViewModel().getSearchResults();
    owner = this.getViewLifecycleOwner();
    final class SearchResultObserver extends Lambda implements Function1 {

      SearchResultObserver() {
        super(1);
      }

      public final void onResultsChanged(Pair<String, ? extends ArrayList<AddressComponent>> results) {
        boolean visible;
        // Find mode is offered only when the result query is non-empty, has at least one hit and
        // differs from the last explicit search. Example: with lastQuery "teh", three results for
        // "tehran" give true, and btnFindMode appears 50 ms later. After the user explicitly
        // searches "tehran", the same results give false and the button is hidden.
        if (results.getFirst().length() > 0) {
          Collection<AddressComponent> addresses = results.getSecond();
          visible = !addresses.isEmpty()
              && !TextUtils.equals(SearchLocationFragment.getLastQuery(SearchLocationFragment.this), results.getFirst());
        } else {
          visible = false;
        }

        SearchLocationFragment.setLoadingState(SearchLocationFragment.this, visible);
        AddressAdapter adapter = SearchLocationFragment.getAddressAdapter(SearchLocationFragment.this);
        if (adapter != null) {
          adapter.setAddresses(results.getSecond());
        }

        SearchLocationBinding viewBinding = SearchLocationFragment.getBinding(SearchLocationFragment.this);
        if (viewBinding != null) {
          Editable text = viewBinding.etSearch.getText();
          CharSequence query;
          if (text != null) {
            query = text.toString();
          } else {
            query = null;
          }

          // The check reads the field's current text, not the result's query. The empty-state ad
          // shows only when the field has text and the result list is empty; otherwise it is
          // hidden.
          if (query != null && query.length() != 0 && results.getSecond().isEmpty()) {
            viewBinding.emptyAdView.setVisibility(0);
            viewBinding.emptyAdView.show();
          } else {
            viewBinding.emptyAdView.setVisibility(8);
            viewBinding.emptyAdView.hide();
          }
        }

      }

      @Override
      public Object invoke(Object p1) {
        this.onResultsChanged((Pair) p1);
        return Unit.INSTANCE;
      }
    }

    liveData.observe(owner, new LiveDataObserverAdapter(new SearchResultObserver()));
    liveData = this.getViewModel().getFamousCities();
    owner = this.getViewLifecycleOwner();
    final class FamousCitiesObserver extends Lambda implements Function1 {

      FamousCitiesObserver() {
        super(1);
      }

      public final void onCitiesChanged(List<? extends FamousCity> cities) {
        SearchLocationFragment.updateFamousCitiesOf(SearchLocationFragment.this, cities);
      }

      @Override
      public Object invoke(Object p1) {
        this.onCitiesChanged((List) p1);
        return Unit.INSTANCE;
      }
    }

    liveData.observe(owner, new LiveDataObserverAdapter(new FamousCitiesObserver()));
  }

  /**
   * Returning true consumes the search action so the keyboard does not act on it again. Any other
   * action returns false and keeps the default handling.
   */
  private static final boolean onSearchEditorAction(SearchLocationFragment this$0, SearchLocationBinding $this_apply,
      TextView view, int actionId, KeyEvent event) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
    // 3 is EditorInfo.IME_ACTION_SEARCH
    if (actionId == 3) {
      FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_FORCED_SEARCH);
      this$0.search(String.valueOf($this_apply.etSearch.getText()));
      KeyboardUtils.hideSoftInput(this$0.getActivity());
      return true;
    }
    return false;
  }

  private static final void focusSearchField(SearchLocationFragment this$0, SearchLocationBinding $this_apply) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
    // This runs 300 ms after view creation, so by then the view may be gone or the fragment may be
    // leaving; in those cases the field is not touched.
    if (this$0.getView() != null && !this$0.isRemoving()) {
      $this_apply.etSearch.requestFocus();
      CollectionUtils.showSoftInput(this$0.requireContext(), (View) $this_apply.etSearch);
    }

  }

  private static final void onSearchClicked(SearchLocationFragment this$0, SearchLocationBinding $this_apply, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
    FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_FORCED_SEARCH);
    this$0.search(String.valueOf($this_apply.etSearch.getText()));
  }

  private static final void onFindModeClicked(SearchLocationFragment this$0, SearchLocationBinding $this_apply, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
    FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_FIND_MODE);
    this$0.search(String.valueOf($this_apply.etSearch.getText()));
  }

  /**
   * The clear button also acts as back. With text it empties the field, which fires
   * afterTextChanged and restores the idle layout. With an empty field it leaves the screen.
   */
  private static final void onClearClicked(SearchLocationBinding $this_apply, SearchLocationFragment this$0, View v) {
    Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_CLEAR_TEXT_SEARCH);
    Editable text = $this_apply.etSearch.getText();
    if (text != null && text.length() != 0) {
      $this_apply.etSearch.setText("");
    } else {
      ComponentActivity activity = this$0.getActivity();
      if (activity != null) {
        OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
        if (dispatcher != null) {
          dispatcher.onBackPressed();
        }
      }
    }

  }

  /**
   * The result is set before the back press so the listener receives it before this fragment is
   * popped.
   */
  private final void finishWithAddressId(Long addressId) {
    this.setSearchResult(addressId);
    ComponentActivity activity = this.getActivity();
    if (activity != null) {
      OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
      if (dispatcher != null) {
        dispatcher.onBackPressed();
      }
    }

  }

  /**
   * A null id publishes nothing, but finishWithAddressId still closes the screen afterwards.
   */
  private final void setSearchResult(Long addressId) {
    if (addressId != null) {
      addressId.longValue();
      Bundle bundle = new Bundle();
      bundle.putLong("address_id", addressId);
      FragmentKt.setFragmentResult(this, "search_location_result", bundle);
    }

  }

  /**
   * The title and card are shown only when requested and the ViewModel currently holds a non-empty
   * city list. Every other case, including a request to show while the list is empty or not yet
   * loaded, hides both. Nothing happens before the view is bound.
   */
  private final void setFamousCitiesVisibility(boolean show) {
    if (this.binding != null) {
      if (show) {
        Collection cities = (Collection) this.getViewModel().getFamousCities().getValue();
        if (cities != null && !cities.isEmpty()) {
          SearchLocationBinding viewBinding = this.binding;
          if (viewBinding != null) {
            AppCompatTextView title = viewBinding.tvFamousCitiesTitle;
            if (title != null) {
              Intrinsics.checkNotNull(title);
              ViewExtensions.show(title);
            }
          }

          viewBinding = this.binding;
          if (viewBinding != null) {
            CardView card = viewBinding.cvFamousCities;
            if (card != null) {
              Intrinsics.checkNotNull(card);
              ViewExtensions.show(card);
            }
          }
          return;
        }
      }

      SearchLocationBinding viewBinding = this.binding;
      if (viewBinding != null) {
        AppCompatTextView title = viewBinding.tvFamousCitiesTitle;
        if (title != null) {
          Intrinsics.checkNotNull(title);
          ViewExtensions.hide(title);
        }
      }

      viewBinding = this.binding;
      if (viewBinding != null) {
        CardView card = viewBinding.cvFamousCities;
        if (card != null) {
          Intrinsics.checkNotNull(card);
          ViewExtensions.hide(card);
        }
      }
    }

  }

  // Only the latest pending visibility change is applied.
  private final void showProgressDelayed(boolean visible) {
    // Removes only the toggles posted here, leaving a pending debounced query posted by
    // afterTextChanged in place.
    this.handler.removeCallbacksAndMessages(this);
    final SearchLocationFragment fragment = this;
    // The 50 ms delay lets a burst of observer updates collapse into a single visibility change
    // for btnFindMode.
    HandlerCompat.postDelayed(this.handler, () -> updateProgress(fragment, visible), this, 50L);
  }

  private static final void updateProgress(SearchLocationFragment this$0, boolean visible) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    SearchLocationBinding viewBinding = this$0.binding;
    if (viewBinding != null) {
      View findModeButton = viewBinding.btnFindMode;
      // Hiding always sets GONE, while showing sets VISIBLE only when the button is not already
      // visible.
      if (findModeButton != null && (!visible || findModeButton.getVisibility() != 0)) {
        findModeButton.setVisibility(visible ? 0 : 8);
      }
    }

  }

  /**
   * show is true while the field has text: the results list becomes visible, and famous cities,
   * the suggested-location container and the empty ad are hidden. false restores the idle layout,
   * with famous cities (if any) and the suggested container shown and the list hidden. The empty
   * ad is left as it is in that case.
   */
  private final void showResults(boolean show) {
    SearchLocationBinding viewBinding = this.binding;
    if (viewBinding != null) {
      RecyclerView rvItems;
      if (show) {
        setFamousCitiesVisibility(false);
        rvItems = viewBinding.rvItems;
        Intrinsics.checkNotNullExpressionValue(rvItems, "rvItems");
        ViewExtensions.show(rvItems);
        FrameLayout suggestedLocation = viewBinding.frSuggestedLocation;
        Intrinsics.checkNotNullExpressionValue(suggestedLocation, "frSuggestedLocation");
        ViewExtensions.hide(suggestedLocation);
        viewBinding.emptyAdView.hide();
        EmptyAdView emptyAdView = viewBinding.emptyAdView;
        Intrinsics.checkNotNullExpressionValue(emptyAdView, "emptyAdView");
        ViewExtensions.hide(emptyAdView);
      } else {
        setFamousCitiesVisibility(true);
        rvItems = viewBinding.rvItems;
        Intrinsics.checkNotNullExpressionValue(rvItems, "rvItems");
        ViewExtensions.hide(rvItems);
        FrameLayout suggestedLocation = viewBinding.frSuggestedLocation;
        Intrinsics.checkNotNullExpressionValue(suggestedLocation, "frSuggestedLocation");
        ViewExtensions.show(suggestedLocation);
      }
    }

  }

  /**
   * The dialog is kept in addressDialog so the famous-city tap handler can ignore taps while it is
   * showing, and each call replaces the previous one. Confirming in the dialog finishes with this
   * address's id.
   */
  private final void showAddressDialog(final Address address) {
    FragmentActivity activity = this.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
    AddressDialog dialog = new AddressDialog(activity, address);
    this.addressDialog = dialog;
    Intrinsics.checkNotNull(dialog);
    final class AddressDialogCallback extends Lambda implements Function0 {

      AddressDialogCallback() {
        super(0);
      }

      public final void onAddressChosen() {
        SearchLocationFragment.selectAddressId(SearchLocationFragment.this, address.getId());
      }

      @Override
      public Object invoke() {
        this.onAddressChosen();
        return Unit.INSTANCE;
      }
    }

    dialog.setCallback(new AddressDialogCallback());
  }

  /**
   * A null list leaves the adapter's items as they were but, like an empty list, hides the
   * famous-cities section.
   */
  private final void updateFamousCities(List<? extends FamousCity> cities) {
    if (cities != null) {
      FamousCityAdapter adapter = this.famousCityAdapter;
      if (adapter != null) {
        adapter.setCities(cities);
      }
    }

    Collection collection = cities;
    this.setFamousCitiesVisibility(!(collection == null || collection.isEmpty()));
  }

  @Override
  public String getScreenName() {
    return "searchLocationScreen";
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // Every helper reads this binding field and null-checks it. attachToParent is false because
    // the fragment manager attaches the returned root itself.
    SearchLocationBinding viewBinding = SearchLocationBinding.inflate(inflater, container, false);
    this.binding = viewBinding;
    Intrinsics.checkNotNull(viewBinding);
    RelativeLayout root = viewBinding.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops any pending debounced query and find-mode toggle so neither runs after the view is
    // gone.
    this.handler.removeCallbacksAndMessages(null);
    this.binding = null;
  }

  @Override
  public void onAddressSelected(final AddressComponent addressComponent) {
    Intrinsics.checkNotNullParameter(addressComponent, "addressComponent");
    FirebaseEvents.logClick(SearchLocationEvent.SEARCH_LOCATION_ITEM_RESULT);
    final class AddressClickListener extends Lambda implements Function1 {

      AddressClickListener() {
        super(1);
      }

      public final void onAddressClicked(Address it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (it.getIsActive()) {
          ToastUtils.showShort(StringRes.alreadySelected);
          SearchLocationFragment.selectAddressId(SearchLocationFragment.this, it.getId());
        } else {
          SearchLocationFragment.showAddressDialogOf(SearchLocationFragment.this, it);
        }

      }

      @Override
      public Object invoke(Object p1) {
        this.onAddressClicked((Address) p1);
        return Unit.INSTANCE;
      }
    }

    this.getViewModel().selectAddress(addressComponent, new AddressClickListener());
  }

  @Override
  public void onPause() {
    // The empty-state ad view is paused here and resumed in onResume, following the fragment's own
    // lifecycle.
    super.onPause();
    SearchLocationBinding viewBinding = this.binding;
    if (viewBinding != null) {
      EmptyAdView emptyAdView = viewBinding.emptyAdView;
      if (emptyAdView != null) {
        emptyAdView.pause();
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    ComponentActivity activity = this.getActivity();
    if (activity != null) {
      OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
      if (dispatcher != null) {
        // The callback is registered with this fragment as lifecycle owner, so the dispatcher
        // stops using it when the fragment is destroyed. While it is enabled, back pops the
        // activity's support fragment manager instead of the default handling.
        if (this.backPressedCallback != null) {
          this.backPressedCallback.remove();
        }
        this.backPressedCallback = new OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            if (SearchLocationFragment.this.getActivity() != null) {
              FragmentActivity hostActivity = SearchLocationFragment.this.getActivity();
              Intrinsics.checkNotNull(hostActivity);
              FragmentUtils.pop(hostActivity.getSupportFragmentManager());
            }

          }
        };
        dispatcher.addCallback(this, this.backPressedCallback);
      }
    }

    SearchLocationBinding viewBinding = this.binding;
    if (viewBinding != null) {
      EmptyAdView emptyAdView = viewBinding.emptyAdView;
      if (emptyAdView != null) {
        emptyAdView.resume();
      }
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    this.setupRecyclerViews();
    SearchLocationBinding viewBinding = this.binding;
    if (viewBinding != null) {
      TextView etSearch = viewBinding.etSearch;
      Intrinsics.checkNotNullExpressionValue(etSearch, "etSearch");
      etSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence string, int position, int number1, int number2) {
        }

        @Override
        public void onTextChanged(CharSequence string, int position, int number1, int number2) {
        }

        @Override
        public void afterTextChanged(Editable e) {
          // The layout switches on every change; only the query is delayed.
          if (e != null) {
            boolean hasText = e.length() > 0;
            SearchLocationFragment.setSearchEmptyState(SearchLocationFragment.this, hasText);
            // Cancelling here means only the last keystroke of a burst reaches the ViewModel.
            // Typing "a" and then "b" 100 ms later cancels the runnable for "a", so only "ab" is
            // queried, 200 ms after "b". This also cancels a pending find-mode toggle.
            SearchLocationFragment.getHandler(SearchLocationFragment.this).removeCallbacksAndMessages(null);
            if (!hasText) {
              // An emptied field is queried at once, so old results are replaced without waiting
              // for the debounce.
              SearchLocationFragment.getViewModelOf(SearchLocationFragment.this).onQueryChanged(e.toString());
            } else {
              // Debounce typing before querying.
              SearchLocationFragment.getHandler(SearchLocationFragment.this).postDelayed(new SearchQueryRunnable(SearchLocationFragment.this, e), 200L);
            }

          }
        }
      });
      final SearchLocationFragment fragment = this;
      viewBinding.etSearch.setOnEditorActionListener(
          (v, actionId, event) -> onSearchEditorAction(fragment, viewBinding, v, actionId, event));
      // Focusing is delayed so the field is laid out and attached before the keyboard is
      // requested.
      viewBinding.etSearch.postDelayed(() -> focusSearchField(fragment, viewBinding), 300L);
      viewBinding.btnSearch.setOnClickListener(v -> onSearchClicked(fragment, viewBinding, v));
      viewBinding.btnFindMode.setOnClickListener(v -> onFindModeClicked(fragment, viewBinding, v));
      viewBinding.btnClear.setOnClickListener(v -> onClearClicked(viewBinding, fragment, v));
    }

    this.handleSuggestedLocationArgument();
    this.observeViewModel();
    this.setupPopularLocationClicks();
  }

  public static SearchLocationFragment newInstance() {
    return Companion.newInstance(false);
  }

  public static SearchLocationFragment newInstance(boolean suggestBarVisible) {
    return Companion.newInstance(suggestBarVisible);
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Stores the flag that handleSuggestedLocationArgument reads; it is kept in the arguments so
     * the fragment can read it again when recreated.
     */
    public final SearchLocationFragment newInstance(boolean suggestBarVisible) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("EXTRA_SUGGEST_LOCATION", suggestBarVisible);
      SearchLocationFragment fragment = new SearchLocationFragment();
      fragment.setArguments(bundle);
      return fragment;
    }

    /**
     * When bit 1 of mask is set, the flag falls back to false, so the suggested-location child is
     * not added.
     */
    public static SearchLocationFragment newInstance$default(SearchLocationFragment.Companion companion, boolean suggestBarVisible, int mask, Object marker) {
      if ((mask & 1) != 0) {
        suggestBarVisible = false;
      }

      return companion.newInstance(suggestBarVisible);
    }
  }
}
