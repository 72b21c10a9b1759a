/*
 * Holds the moon-phase calendar of one month for the moon phase screen: every day of the month
 * with its phase, computed by MoonPhaseUtils in the place's time zone.
 */
package app.moonphase;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Calendar;
import java.util.List;

import app.model.MoonPhaseData;
import moon.MoonPhaseUtils;

public final class MoonPhaseViewModel extends ViewModel {

    private final Context context;
    private final MutableLiveData<List<MoonPhaseData>> moonPhases = new MutableLiveData<>();
    private final MutableLiveData<Calendar> month = new MutableLiveData<>();

    public MoonPhaseViewModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public LiveData<List<MoonPhaseData>> getMoonPhases() {
        return moonPhases;
    }

    /** The month shown; its time zone is the place's. */
    public LiveData<Calendar> getMonth() {
        return month;
    }

    public void loadMonth(long addressId, Calendar calendar) {
        month.setValue(calendar);
        moonPhases.setValue(MoonPhaseUtils.INSTANCE.getMonthMoonPhases(addressId, calendar));
    }
}
