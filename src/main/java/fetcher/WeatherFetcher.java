/*
 * Downloads the forecast of one address from the weather server, saves it with
 * AddressStore.updateWeatherData (which announces WEATHER_DATA_CHANGED) and reports the steps to
 * its AddressUpdateListener on the main thread. A forecast saved less than interval ms ago in the
 * same language is kept instead of downloaded again.
 */
package fetcher;

import android.content.Context;
import android.os.SystemClock;

import java.util.Locale;

import data.ApiProvider;
import data.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import repository.RepositoryProvider;
import update.AddressUpdateListener;
import weather.AddressStore;

public class WeatherFetcher {

    private final Context context;

    private final AddressUpdateListener listener;

    /**
     * Holds every running download. clear in cancel drops them but leaves the fetcher usable for
     * later fetch calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Echoed back in the success and completion callbacks, though not in the error callback; it is
     * empty by default.
     */
    private String tag = "";

    /**
     * Zero by default, which turns off the reuse check in fetch so every call downloads.
     */
    private long interval;

    public WeatherFetcher(Context context, AddressUpdateListener listener) {
        // Keeps the application context rather than the caller's, so a pending download holds no
        // reference to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void fetch(double latitude, double longitude, Long addressId) {
        // A null address id becomes 0, which is then used for the store lookup and in every
        // callback.
        final long id = addressId == null ? 0L : addressId;
        final AddressStore store = RepositoryProvider.getInstance().getAddressStore(context);
        final String language = Locale.getDefault().getLanguage();
        if (listener != null) {
            listener.onAddressUpdateStarted(id);
        }
        WeatherEntity cached = store.getWeatherEntity(id);
        // Example: with interval 600000 and a forecast saved 240000 ms ago in "en" while the
        // locale is "en", 240000 < 600000, so the saved forecast is reused. A locale of "fa"
        // forces a download. The check only holds if getUpdated was recorded on the
        // elapsedRealtime clock.
        if (interval > 0 && cached != null && language.equals(cached.getLanguage())
                && SystemClock.elapsedRealtime() - cached.getUpdated() < interval) {
            // The reuse path skips onWeatherDataChanged because nothing was stored. It reports on
            // the caller's thread, synchronously.
            if (listener != null) {
                listener.onGetWeatherSuccess(tag, id);
                listener.onGetWeatherCompleted(tag, id);
            }
            return;
        }
        // subscribeOn runs the request and the map step on that scheduler, so saving happens off
        // the main thread. observeOn then moves only the callbacks to the main thread.
        disposables.add(ApiProvider.getService()
                .getForecast(latitude, longitude, language)
                .subscribeOn(Schedulers.getScheduler())
                .map(entity -> {
                    // Stamping the language here is what lets the reuse check in a later fetch
                    // match this forecast.
                    entity.setLanguage(language);
                    store.updateWeatherData(id, entity);
                    return entity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (listener != null) {
                        listener.onGetWeatherSuccess(tag, id);
                        listener.onWeatherDataChanged(id);
                        listener.onGetWeatherCompleted(tag, id);
                    }
                }, error -> {
                    if (listener != null) {
                        // The message may be null. Completion is reported on the error path as
                        // well as on success.
                        listener.onGetWeatherError(error.getMessage(), id);
                        listener.onGetWeatherCompleted(tag, id);
                    }
                }));
    }

    /** Drops the downloads still running; their results are not reported. */
    public void cancel() {
        disposables.clear();
    }
}
