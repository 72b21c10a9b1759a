/*
 * The hourly forecast screen of a place: the HourlyView chart as the list's header, then one row
 * per hour from the current hour on, from the place's stored forecast. The place, its forecast and
 * the loading state come from the daily screen's view model (with nothing stored it loads the
 * forecast); the empty text shows when nothing could be loaded.
 */
package hourly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.core.StringRes;
import app.notifications.WeatherTextFormatter;
import app.ui.base.BaseFragment;
import app.ui.binding.RecyclerScreenBinding;
import extensions.ViewExtensions;
import ir.zenvedor.havashenasi.ui.hourly.sub_view.HourlyView;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import ui.daily.DailyViewModel;
import ui.daily.DailyViewModelFactory;

public final class HourlyFragment extends BaseFragment {

    private RecyclerScreenBinding binding;
    private HourlyView hourlyView;
    private HourlyAdapter adapter;
    private DailyViewModel viewModel;

    public static HourlyFragment newInstance(long addressId) {
        Bundle bundle = new Bundle();
        bundle.putLong("address_id", addressId);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "hourlyScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is shared with the widget place chooser, which shows neither: this screen's
        // back arrow and name are set here.
        binding.toolbar.setTitle(StringRes.hourly);
        ViewExtensions.setupToolbar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
        hourlyView = new HourlyView(requireContext(), null);
        // The chart's "more" opens this very screen: it has no place here.
        ViewExtensions.gone(hourlyView.getMoreButton());
        adapter = new HourlyAdapter(requireContext(), hourlyView);
        binding.itemList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.itemList.setAdapter(adapter);

        viewModel = new ViewModelProvider(this, new DailyViewModelFactory(requireContext())).get(DailyViewModel.class);
        viewModel.getAddress().observe(getViewLifecycleOwner(), address -> binding.titleText.setText(address.getShortName()));
        viewModel.getWeather().observe(getViewLifecycleOwner(), this::showHours);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), state ->
                binding.emptyText.setVisibility(state != null && state == -1 && viewModel.getWeather().getValue() == null ? View.VISIBLE : View.GONE));
        viewModel.init(getArguments());
    }

    private void showHours(WeatherEntity weather) {
        if (weather == null || weather.getHourly() == null) return;
        int offset = weather.getOffsetMillis();
        List<DataHour> hours = WeatherTextFormatter.filterHours(weather.getHourly().getData(), offset);
        adapter.updateHours(new ArrayList<>(hours), offset);
        hourlyView.setData(hours, offset, getViewLifecycleOwner().getLifecycle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
