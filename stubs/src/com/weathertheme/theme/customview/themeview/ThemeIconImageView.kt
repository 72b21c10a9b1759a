/*
 * Stands for the weather-theme library's ThemeIconImageView (a vendor view no registry serves):
 * an image view that shows a weather status as a round mark in the status colour.
 */
package com.weathertheme.theme.customview.themeview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ThemeIconImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var weatherStatus: String? = null
        private set

    fun setWeatherStatus(status: String?) {
        weatherStatus = status
        contentDescription = status
        setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ThemeBackgroundView.colorFor(status ?: "clear-day", 12))
            setSize(48, 48)
        })
    }
}
