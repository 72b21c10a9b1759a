/*
 * Checks moon-phase results against known dates in January and February 2024. The day helper
 * builds a 15:00 calendar in a chosen zone. That calendar goes straight to MoonPhaseUtils for
 * single days, and to the view model's loadMonth for a whole month. The month test reads the
 * LiveData value right after loadMonth, so it expects that value to be set by the time the call
 * returns.
 */
package moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.model.MoonPhaseData;
import app.moonphase.MoonPhaseViewModel;
import app.moonphase.MoonPhaseViewModelFactory;

/** The moon phase of a date, and a month's moon-phase calendar. */
@RunWith(RobolectricTestRunner.class)
public class MoonPhaseJobsTest {

    /**
     * Month is the zero-based Calendar constant, e.g. Calendar.JANUARY is 0.
     */
    private static Calendar day(int year, int month, int dayOfMonth, String zone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // clear() resets seconds and milliseconds, so the result is exactly 15:00:00.000 in the
        // zone, not a time carried over from now.
        calendar.clear();
        calendar.set(year, month, dayOfMonth, 15, 0);
        return calendar;
    }

    @Test
    public void principalPhasesNameTheDayTheyFallOn() {
        // Full moon 25 Jan 2024 17:54 UTC; new moon 11 Jan 2024 11:57 UTC; first quarter 18 Jan.
        MoonPhaseData full = MoonPhaseUtils.INSTANCE.getMoonPhaseData(1L, day(2024, Calendar.JANUARY, 25, "UTC"));
        assertEquals(MoonPhaseUtils.MoonPhase.FULL_MOON, full.getPhaseName());
        // Illumination passes through toPercent before rounding, so a full moon must come out at
        // 100, not as a 0–1 fraction.
        assertEquals(100, Math.round(MoonPhaseUtils.INSTANCE.toPercent(full.getIllumination())));
        assertEquals(MoonPhaseUtils.MoonPhase.NEW_MOON,
                MoonPhaseUtils.INSTANCE.getMoonPhaseData(1L, day(2024, Calendar.JANUARY, 11, "UTC")).getPhaseName());
        assertEquals(MoonPhaseUtils.MoonPhase.FIRST_QUARTER,
                MoonPhaseUtils.INSTANCE.getMoonPhaseData(1L, day(2024, Calendar.JANUARY, 18, "UTC")).getPhaseName());
        // Between them the day is named by its noon, and its time is the day's start in its zone.
        MoonPhaseData waxing = MoonPhaseUtils.INSTANCE.getMoonPhaseData(1L, day(2024, Calendar.JANUARY, 21, "Asia/Tehran"));
        assertEquals(MoonPhaseUtils.MoonPhase.WAXING_GIBBOUS, waxing.getPhaseName());
        // The expected value is midnight of the same date in the same Tehran zone, built with the
        // same helper so only the hour differs.
        Calendar start = day(2024, Calendar.JANUARY, 21, "Asia/Tehran");
        start.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(start.getTimeInMillis(), waxing.getTime());
    }

    @Test
    public void monthCalendarHasEveryDayLinked() {
        MoonPhaseViewModel viewModel = new MoonPhaseViewModelFactory(RuntimeEnvironment.getApplication())
                .create(MoonPhaseViewModel.class);
        // February 2024 is a leap month, hence 29 entries below.
        viewModel.loadMonth(1L, day(2024, Calendar.FEBRUARY, 10, "UTC"));
        List<MoonPhaseData> days = viewModel.getMoonPhases().getValue();
        assertEquals(29, days.size());
        // assertSame checks that neighbours are linked by object identity in both directions, not
        // just by equal values.
        assertSame(days.get(1), days.get(0).getNextPhase());
        assertSame(days.get(0), days.get(1).getPreviousPhase());
        long fullMoons = days.stream().filter(d -> d.getPhaseName() == MoonPhaseUtils.MoonPhase.FULL_MOON).count();
        // Exactly one day in the month may carry the full-moon name, even though the phase lasts
        // past a single calendar day.
        assertEquals(1, fullMoons);
        // Zero-based index 23 is 24 February.
        assertEquals(MoonPhaseUtils.MoonPhase.FULL_MOON, days.get(23).getPhaseName()); // 24 Feb 2024 12:30 UTC
    }
}
