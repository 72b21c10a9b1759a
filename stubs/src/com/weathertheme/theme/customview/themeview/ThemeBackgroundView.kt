/*
 * Stands for the weather-theme library's ThemeBackgroundView (a vendor view no registry serves):
 * shows the applied theme's picture under a tint for a weather status (the icon names of the
 * weather data) and the hour of the day, night hours darker. While attached it follows the theme
 * (a theme.WeatherCard), so applying another theme redraws it.
 */
package com.weathertheme.theme.customview.themeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import styles.WeatherStyles
import theme.WeatherCard
import theme.WeatherObserver

class ThemeBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), WeatherCard {

    var weatherStatus: String = "clear-day"
        private set
    private var hour: Int = 12
    private var active = false

    fun setup(active: Boolean = true) {
        this.active = active
        applyBackground()
    }

    fun setWeatherStatus(status: String?) {
        weatherStatus = status ?: "clear-day"
        applyBackground()
    }

    fun setWeather(status: String?, hourInDay: Int) {
        hour = hourInDay
        setWeatherStatus(status)
    }

    fun applyBackground() {
        setBackgroundResource(WeatherStyles.getStyleDrawable(0))
        foreground = ColorDrawable(colorFor(weatherStatus, hour) and 0xB0FFFFFF.toInt())
    }

    /** A view that shows no picture yet (a preview's still overlay) stays empty. */
    override fun refresh() {
        if (background != null) applyBackground()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WeatherObserver.register(this)
    }

    override fun onDetachedFromWindow() {
        WeatherObserver.unregister(this)
        super.onDetachedFromWindow()
    }

    fun reset() {
        weatherStatus = "clear-day"
        hour = 12
        applyBackground()
    }

    /** Freezes the view on its current picture (a still preview). */
    fun stop() {
        active = false
    }

    fun release() {
        active = false
        background = null
        foreground = null
    }

    companion object {
        /**
         * The colour for a status: by its kind of weather, darker at night (before 6 or from 19).
         * Light tones, so the theme's dark text stays readable on them.
         */
        @JvmStatic
        fun colorFor(status: String, hour: Int): Int {
            val s = status.lowercase()
            val day = when {
                s.contains("rain") || s.contains("thunder") -> Color.rgb(0xB8, 0xC4, 0xD2)
                s.contains("snow") || s.contains("sleet") -> Color.rgb(0xE2, 0xE8, 0xF0)
                s.contains("cloud") || s.contains("fog") -> Color.rgb(0xC8, 0xD4, 0xE0)
                else -> Color.rgb(0xB4, 0xD8, 0xF8)
            }
            val night = s.contains("night") || hour < 6 || hour >= 19
            return if (night) Color.rgb(Color.red(day) * 3 / 4, Color.green(day) * 3 / 4, Color.blue(day) * 7 / 8) else day
        }
    }
}
