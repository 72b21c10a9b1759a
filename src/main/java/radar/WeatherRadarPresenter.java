/*
 * Shows the radar page in a WebView: the page at the setting weather_web_url (a preference of
 * that name, else the app's string), drawn for the address's coordinates and the map layer kept in
 * the preferences. Its load state is 1 while loading, 0 when loaded and -1 when the page failed;
 * the progress view shows while loading, the status view once loaded, and the reload prompt after
 * a failure; the page is the same inside the home pager and on its own screen. The page reports its layer ids through the RadarApp script interface.
 */
package radar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.Locale;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasisdk.models.Address;

public final class WeatherRadarPresenter {

    public static final String KEY_WEB_URL = "weather_web_url";

    private final FragmentActivity activity;
    private final WebView webView;
    private final View progressView;
    private final View statusView;
    private final TextView reloadNowText;
    private final LayerListListener layerListListener;
    private final MutableLiveData<Integer> loadState = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Address address;
    private boolean failed;

    public WeatherRadarPresenter(FragmentActivity activity, WebView webView, View progressView, View statusView,
                                 boolean inHomePager, TextView reloadNowText, LayerListListener layerListListener) {
        this.activity = activity;
        this.webView = webView;
        this.progressView = progressView;
        this.statusView = statusView;
        this.reloadNowText = reloadNowText;
        this.layerListListener = layerListListener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "RadarApp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed) setState(0);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    failed = true;
                    setState(-1);
                }
            }
        });
    }

    /** The radar page's address from the setting, for a place and a layer. */
    public static String radarUrl(Context context, double latitude, double longitude, String layer) {
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_WEB_URL, null);
        if (base == null || base.isEmpty()) {
            base = context.getString(R.string.weather_web_url);
        }
        return String.format(Locale.ROOT, "%s%slat=%.4f&lng=%.4f&layer=%s", base, base.contains("?") ? "&" : "?", latitude, longitude, layer);
    }

    public LiveData<Integer> getLoadState() {
        return loadState;
    }

    /** Called by the page with its layer ids, comma separated. */
    @JavascriptInterface
    public void setLayers(String layers) {
        handler.post(() -> {
            if (layerListListener != null) layerListListener.setLayerList(Arrays.asList(layers.split(",")));
        });
    }

    /** Shows the radar for an address; the same place already shown is not loaded again. */
    public void updateAddress(Address address) {
        if (this.address != null && !failed && this.address.getLatitude() == address.getLatitude()
                && this.address.getLongitude() == address.getLongitude()) {
            return;
        }
        reload(address);
    }

    /** Loads the radar for the address again. */
    public void reload(Address address) {
        this.address = address;
        load();
    }

    /** Loads the page again for the shown address, with the layer now saved. */
    public void refresh() {
        if (address != null) load();
    }

    public void resume() {
        webView.onResume();
    }

    public void pause() {
        webView.onPause();
    }

    private void load() {
        failed = false;
        setState(1);
        String layer = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(activity).getRadarLayerType();
        webView.loadUrl(radarUrl(activity, address.getLatitude(), address.getLongitude(), layer));
    }

    private void setState(int state) {
        if (progressView != null) progressView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        if (statusView != null) statusView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        if (reloadNowText != null) reloadNowText.setVisibility(state == -1 ? View.VISIBLE : View.GONE);
        loadState.setValue(state);
    }
}
