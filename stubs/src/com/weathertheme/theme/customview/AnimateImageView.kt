/*
 * Stands for the weather-theme library's AnimateImageView (a vendor view no registry serves):
 * the layouts use it as a plain image view.
 */
package com.weathertheme.theme.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AnimateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
