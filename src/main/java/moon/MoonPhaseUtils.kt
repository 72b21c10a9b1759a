/*
 * Moon phases: the phase of the moon for a day, with the names and pictures of the phases. The
 * phase comes from the mean synodic month; the moments of the principal phases add the main
 * periodic terms of Meeus (Astronomical Algorithms, ch. 49), good to a few minutes.
 */
package moon

import android.content.Context
import android.widget.ImageView
import app.model.MoonPhaseData
import ir.zenvedor.havashenasi.R
import java.util.Calendar
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

object MoonPhaseUtils {

    /** The eight phases in their order through the month; the first, third, fifth and seventh are the principal ones. */
    enum class MoonPhase {
        NEW_MOON, WAXING_CRESCENT, FIRST_QUARTER, WAXING_GIBBOUS, FULL_MOON, WANING_GIBBOUS, THIRD_QUARTER, WANING_CRESCENT
    }

    /** Mean length of the synodic month in milliseconds. */
    private const val SYNODIC_MONTH = 29.530588861 * 86_400_000L

    /** The mean new moon of 6 January 2000 (lunation 0), 14:19 UTC. */
    private const val KNOWN_NEW_MOON = 947_168_374_000L

    private const val DAY = 86_400_000L

    /** Fraction of the month gone at an instant: 0 new moon, 0.25 first quarter, 0.5 full, 0.75 third quarter. */
    fun phaseValue(time: Long): Double {
        val months = (time - KNOWN_NEW_MOON) / SYNODIC_MONTH
        return months - floor(months)
    }

    /** Lit fraction of the disc (0..1) for a phase value. */
    fun illumination(phaseValue: Double): Double = (1 - cos(2 * Math.PI * phaseValue)) / 2

    /**
     * The moon of the calendar's day (in the calendar's time zone). A principal phase names the day
     * on which its exact moment falls (that moment is the entry's exact time); any other day is
     * named by the phase at its noon. The address id names the place whose day it is; the calendar
     * already carries that place's zone.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getMoonPhaseData(addressId: Long, calendar: Calendar): MoonPhaseData {
        val day = calendar.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val start = day.timeInMillis
        val noon = start + DAY / 2
        var exact = noon
        var phase: MoonPhase? = null
        val lunation = floor((start - KNOWN_NEW_MOON) / SYNODIC_MONTH)
        search@ for (base in -1..1) {
            for (quarter in 0..3) {
                val moment = principalMoment(lunation + base + quarter * 0.25)
                if (moment >= start && moment < start + DAY) {
                    phase = MoonPhase.values()[quarter * 2]
                    exact = moment
                    break@search
                }
            }
        }
        val value = phaseValue(exact)
        if (phase == null) {
            phase = MoonPhase.values()[(floor(value * 4).toInt() % 4) * 2 + 1]
        }
        return MoonPhaseData(start, exact, phase, value, illumination(value), null, null, false)
    }

    /** Every day of the calendar's month, linked to its neighbours. */
    fun getMonthMoonPhases(addressId: Long, calendar: Calendar): List<MoonPhaseData> {
        val day = calendar.clone() as Calendar
        day.set(Calendar.DAY_OF_MONTH, 1)
        val days = ArrayList<MoonPhaseData>()
        for (i in 1..day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day.set(Calendar.DAY_OF_MONTH, i)
            val data = getMoonPhaseData(addressId, day)
            days.lastOrNull()?.let {
                it.nextPhase = data
                data.previousPhase = it
            }
            days.add(data)
        }
        return days
    }

    /** The moment of a principal phase: lunation k counted from January 2000, its fraction 0, .25, .5 or .75 the quarter. */
    private fun principalMoment(k: Double): Long {
        val quarter = Math.round((k - floor(k)) * 4).toInt() % 4
        val m = Math.toRadians(2.5534 + 29.10535670 * k)
        val mp = Math.toRadians(201.5643 + 385.81693528 * k)
        val f = Math.toRadians(160.7108 + 390.67050284 * k)
        var days = when (quarter) {
            0 -> -0.40720 * sin(mp) + 0.17241 * sin(m) + 0.01608 * sin(2 * mp) + 0.01039 * sin(2 * f)
            2 -> -0.40614 * sin(mp) + 0.17302 * sin(m) + 0.01614 * sin(2 * mp) + 0.01043 * sin(2 * f)
            else -> -0.62801 * sin(mp) + 0.17172 * sin(m) - 0.01183 * sin(mp + m) + 0.00862 * sin(2 * mp) + 0.00804 * sin(2 * f)
        }
        if (quarter % 2 == 1) {
            val w = 0.00306 - 0.00038 * cos(m) + 0.00026 * cos(mp)
            days += if (quarter == 1) w else -w
        }
        return KNOWN_NEW_MOON + (k * SYNODIC_MONTH).toLong() + (days * DAY).toLong()
    }

    fun toPercent(fraction: Double): Double = fraction * 100

    fun getPhaseNameRes(phase: MoonPhase): Int = when (phase) {
        MoonPhase.NEW_MOON -> R.string.moon_new
        MoonPhase.WAXING_CRESCENT -> R.string.moon_waxing_crescent
        MoonPhase.FIRST_QUARTER -> R.string.moon_first_quarter
        MoonPhase.WAXING_GIBBOUS -> R.string.moon_waxing_gibbous
        MoonPhase.FULL_MOON -> R.string.moon_full
        MoonPhase.WANING_GIBBOUS -> R.string.moon_waning_gibbous
        MoonPhase.THIRD_QUARTER -> R.string.moon_third_quarter
        MoonPhase.WANING_CRESCENT -> R.string.moon_waning_crescent
    }

    fun getMoonPhaseName(phase: MoonPhase): Int = getPhaseNameRes(phase)

    /** The picture of the entry's phase; 0 for a blank entry. */
    fun getMoonDrawableRes(data: MoonPhaseData): Int = when (data.phaseName) {
        null -> 0
        MoonPhase.NEW_MOON -> R.drawable.moon_new
        MoonPhase.WAXING_CRESCENT, MoonPhase.WANING_CRESCENT -> R.drawable.moon_crescent
        MoonPhase.FIRST_QUARTER, MoonPhase.THIRD_QUARTER -> R.drawable.moon_quarter
        MoonPhase.WAXING_GIBBOUS, MoonPhase.WANING_GIBBOUS -> R.drawable.moon_gibbous
        MoonPhase.FULL_MOON -> R.drawable.moon_full
    }

    fun getMoonPhaseDrawable(data: MoonPhaseData): Int = getMoonDrawableRes(data)

    fun loadImage(context: Context, resId: Int, imageView: ImageView) {
        imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, resId))
    }
}
