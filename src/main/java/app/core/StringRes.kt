/*
 * Holds the string resource ids the code reads by name: notification titles and text for the
 * weather services, dialog, toast and label texts. Each field is settable and starts at the
 * resource of the same name.
 */
package app.core

import ir.zenvedor.havashenasi.R

object StringRes {
    @JvmField
    var foreground_notification_title: Int = R.string.foreground_notification_title

    @JvmField
    var daily_notification_content: Int = R.string.daily_notification_content

    @JvmField
    var lock_screen_notification_content: Int = R.string.lock_screen_notification_content

    @JvmField
    var addWidgetButtonText: Int = R.string.addWidgetButtonText

    @JvmField
    var air_quality: Int = R.string.air_quality

    @JvmField
    var air_quality_label: Int = R.string.air_quality_label

    @JvmField
    var airQuality: Int = R.string.airQuality

    @JvmField
    var airQualityTitle: Int = R.string.airQualityTitle

    @JvmField
    var alarmLabel: Int = R.string.alarmLabel

    @JvmField
    var alertBegin: Int = R.string.alertBegin

    @JvmField
    var alertDescription: Int = R.string.alertDescription

    @JvmField
    var alertEnd: Int = R.string.alertEnd

    @JvmField
    var alertInstruction: Int = R.string.alertInstruction

    @JvmField
    var allow: Int = R.string.allow

    @JvmField
    var alreadySelected: Int = R.string.alreadySelected

    @JvmField
    var applied: Int = R.string.applied

    @JvmField
    var appName: Int = R.string.appName

    @JvmField
    var AQI_INDEX: Int = R.string.AQI_INDEX

    @JvmField
    var aqiCnTitle: Int = R.string.aqiCnTitle

    @JvmField
    var aqiTabLabel: Int = R.string.aqiTabLabel

    @JvmField
    var aqiUsTitle: Int = R.string.aqiUsTitle

    @JvmField
    var backgroundLocationMessage: Int = R.string.backgroundLocationMessage

    @JvmField
    var backgroundLocationTitle: Int = R.string.backgroundLocationTitle

    @JvmField
    var backPressHint: Int = R.string.backPressHint

    @JvmField
    var batteryOptimizationMessage: Int = R.string.batteryOptimizationMessage

    @JvmField
    var batteryOptimizationTitle: Int = R.string.batteryOptimizationTitle

    @JvmField
    var calendarLabel: Int = R.string.calendarLabel

    @JvmField
    var cancel: Int = R.string.cancel

    @JvmField
    var cannotDeleteAddress: Int = R.string.cannotDeleteAddress

    @JvmField
    var captionCollapsed: Int = R.string.captionCollapsed

    @JvmField
    var captionExpanded: Int = R.string.captionExpanded

    @JvmField
    var celsius: Int = R.string.celsius

    @JvmField
    var celsiusUnit: Int = R.string.celsiusUnit

    @JvmField
    var changesSaved: Int = R.string.changesSaved

    @JvmField
    var chooseLocationTitle: Int = R.string.chooseLocationTitle

    @JvmField
    var confirmButton: Int = R.string.confirmButton

    @JvmField
    var current: Int = R.string.current

    @JvmField
    var current_weather_intro: Int = R.string.current_weather_intro

    @JvmField
    var currentLocation: Int = R.string.currentLocation

    @JvmField
    var daily: Int = R.string.daily

    @JvmField
    var dailyForecast: Int = R.string.dailyForecast

    @JvmField
    var defaultDescription: Int = R.string.defaultDescription

    @JvmField
    var defaultNotificationText: Int = R.string.defaultNotificationText

    @JvmField
    var defaultNotificationTitle: Int = R.string.defaultNotificationTitle

    @JvmField
    var degreeSign: Int = R.string.degreeSign

    @JvmField
    var degreeSymbol: Int = R.string.degreeSymbol

    @JvmField
    var delete: Int = R.string.delete

    @JvmField
    var deleteAddressMessage: Int = R.string.deleteAddressMessage

    @JvmField
    var deleteAddressTitle: Int = R.string.deleteAddressTitle

    @JvmField
    var detail: Int = R.string.detail

    @JvmField
    var disclaimer: Int = R.string.disclaimer

    @JvmField
    var done: Int = R.string.done

    @JvmField
    var dontShowAgain: Int = R.string.dontShowAgain

    @JvmField
    var edit: Int = R.string.edit

    @JvmField
    var enableButton: Int = R.string.enableButton

    @JvmField
    var enableWarningFirst: Int = R.string.enableWarningFirst

    @JvmField
    var errorLoadData: Int = R.string.errorLoadData

    @JvmField
    var exactAlarmMessage: Int = R.string.exactAlarmMessage

    @JvmField
    var exactAlarmTitle: Int = R.string.exactAlarmTitle

    @JvmField
    var fahrenheitUnit: Int = R.string.fahrenheitUnit

    @JvmField
    var forecast_weather_intro: Int = R.string.forecast_weather_intro

    @JvmField
    var format24Hour: Int = R.string.format24Hour

    @JvmField
    var fullscreenDialogMessage: Int = R.string.fullscreenDialogMessage

    @JvmField
    var fullscreenDialogTitle: Int = R.string.fullscreenDialogTitle

    @JvmField
    var gotIt: Int = R.string.gotIt

    @JvmField
    var gpsMessage: Int = R.string.gpsMessage

    @JvmField
    var gpsTitle: Int = R.string.gpsTitle

    @JvmField
    var homeScreenWidget: Int = R.string.homeScreenWidget

    @JvmField
    var hourly: Int = R.string.hourly

    @JvmField
    var iconThemeApplied: Int = R.string.iconThemeApplied

    @JvmField
    var INVALID_END_TIME: Int = R.string.INVALID_END_TIME

    @JvmField
    var INVALID_START_TIME: Int = R.string.INVALID_START_TIME

    @JvmField
    var layout_saved_message: Int = R.string.layout_saved_message

    @JvmField
    var lbl_air_quality: Int = R.string.lbl_air_quality

    @JvmField
    var lbl_extreme: Int = R.string.lbl_extreme

    @JvmField
    var lbl_high: Int = R.string.lbl_high

    @JvmField
    var lbl_low: Int = R.string.lbl_low

    @JvmField
    var lbl_medium: Int = R.string.lbl_medium

    @JvmField
    var lbl_rain_probability: Int = R.string.lbl_rain_probability

    @JvmField
    var lbl_uv_index: Int = R.string.lbl_uv_index

    @JvmField
    var lbl_very_high: Int = R.string.lbl_very_high

    @JvmField
    var lengthUnitTitle: Int = R.string.lengthUnitTitle

    @JvmField
    var loading: Int = R.string.loading

    @JvmField
    var loadingFailed: Int = R.string.loadingFailed

    @JvmField
    var LOCATION_UNAVAILABLE: Int = R.string.LOCATION_UNAVAILABLE

    @JvmField
    var locationCount: Int = R.string.locationCount

    @JvmField
    var locationDetectFailed: Int = R.string.locationDetectFailed

    @JvmField
    var locationDetecting: Int = R.string.locationDetecting

    @JvmField
    var locationMessage: Int = R.string.locationMessage

    @JvmField
    var locationPermissionDenied: Int = R.string.locationPermissionDenied

    @JvmField
    var locationTitle: Int = R.string.locationTitle

    @JvmField
    var lockScreenTitle: Int = R.string.lockScreenTitle

    @JvmField
    var max_temperature_label: Int = R.string.max_temperature_label

    @JvmField
    var message_cannot_disable_switch: Int = R.string.message_cannot_disable_switch

    @JvmField
    var min_temperature_label: Int = R.string.min_temperature_label

    @JvmField
    var negative: Int = R.string.negative

    @JvmField
    var newsSubtitle: Int = R.string.newsSubtitle

    @JvmField
    var next: Int = R.string.next

    @JvmField
    var NO_LOCATION_SELECTED: Int = R.string.NO_LOCATION_SELECTED

    @JvmField
    var NO_NETWORK: Int = R.string.NO_NETWORK

    @JvmField
    var noAddressesFound: Int = R.string.noAddressesFound

    @JvmField
    var noDataText: Int = R.string.noDataText

    @JvmField
    var noInternetConnection: Int = R.string.noInternetConnection

    @JvmField
    var noLocationSelected: Int = R.string.noLocationSelected

    @JvmField
    var notification_style_1: Int = R.string.notification_style_1

    @JvmField
    var notification_style_2: Int = R.string.notification_style_2

    @JvmField
    var notification_style_3: Int = R.string.notification_style_3

    @JvmField
    var notificationDescription: Int = R.string.notificationDescription

    @JvmField
    var notificationPermissionMessage: Int = R.string.notificationPermissionMessage

    @JvmField
    var notificationPermissionTitle: Int = R.string.notificationPermissionTitle

    @JvmField
    var notificationTitle: Int = R.string.notificationTitle

    @JvmField
    var noWarningSubtitle: Int = R.string.noWarningSubtitle

    @JvmField
    var noWarningTitle: Int = R.string.noWarningTitle

    @JvmField
    var noWeatherData: Int = R.string.noWeatherData

    @JvmField
    var okGotIt: Int = R.string.okGotIt

    @JvmField
    var ongoingContent: Int = R.string.ongoingContent

    @JvmField
    var ongoingSubtitle: Int = R.string.ongoingSubtitle

    @JvmField
    var ongoingTitle: Int = R.string.ongoingTitle

    @JvmField
    var pageTitleFirst: Int = R.string.pageTitleFirst

    @JvmField
    var pageTitleSecond: Int = R.string.pageTitleSecond

    @JvmField
    var positive: Int = R.string.positive

    @JvmField
    var positiveButton: Int = R.string.positiveButton

    @JvmField
    var powerSaveModeWarning: Int = R.string.powerSaveModeWarning

    @JvmField
    var pressureUnitTitle: Int = R.string.pressureUnitTitle

    @JvmField
    var primary_cap: Int = R.string.primary_cap

    @JvmField
    var radar: Int = R.string.radar

    @JvmField
    var RADAR_TITLE: Int = R.string.RADAR_TITLE

    @JvmField
    var rain_advice_high_1: Int = R.string.rain_advice_high_1

    @JvmField
    var rain_advice_high_2: Int = R.string.rain_advice_high_2

    @JvmField
    var rain_advice_high_3: Int = R.string.rain_advice_high_3

    @JvmField
    var rain_advice_low: Int = R.string.rain_advice_low

    @JvmField
    var rain_advice_medium_1: Int = R.string.rain_advice_medium_1

    @JvmField
    var rain_advice_medium_2: Int = R.string.rain_advice_medium_2

    @JvmField
    var rain_amount: Int = R.string.rain_amount

    @JvmField
    var rain_chance_prefix: Int = R.string.rain_chance_prefix

    @JvmField
    var rain_chance_suffix: Int = R.string.rain_chance_suffix

    @JvmField
    var rain_description_high: Int = R.string.rain_description_high

    @JvmField
    var rain_description_low: Int = R.string.rain_description_low

    @JvmField
    var rain_description_medium: Int = R.string.rain_description_medium

    @JvmField
    var RAIN_PROBABILITY: Int = R.string.RAIN_PROBABILITY

    @JvmField
    var rain_probability: Int = R.string.rain_probability

    @JvmField
    var rain_probability_label: Int = R.string.rain_probability_label

    @JvmField
    var rainProbability: Int = R.string.rainProbability

    @JvmField
    var realtime_service_text: Int = R.string.realtime_service_text

    @JvmField
    var realtime_service_title: Int = R.string.realtime_service_title

    @JvmField
    var secondary_cap: Int = R.string.secondary_cap

    @JvmField
    var selectAtLeastOneWarningType: Int = R.string.selectAtLeastOneWarningType

    @JvmField
    var settingsLink: Int = R.string.settingsLink

    @JvmField
    var smallWidgetTitle: Int = R.string.smallWidgetTitle

    @JvmField
    var speechAirQuality: Int = R.string.speechAirQuality

    @JvmField
    var speechCurrentTemperature: Int = R.string.speechCurrentTemperature

    @JvmField
    var speechHumidity: Int = R.string.speechHumidity

    @JvmField
    var speechIntroAlternate: Int = R.string.speechIntroAlternate

    @JvmField
    var speechIntroDefault: Int = R.string.speechIntroDefault

    @JvmField
    var speechMaxTemperature: Int = R.string.speechMaxTemperature

    @JvmField
    var speechMinTemperature: Int = R.string.speechMinTemperature

    @JvmField
    var speechPrecipitation: Int = R.string.speechPrecipitation

    @JvmField
    var speechRainProbability: Int = R.string.speechRainProbability

    @JvmField
    var speechWindDirection: Int = R.string.speechWindDirection

    @JvmField
    var speechWindSpeed: Int = R.string.speechWindSpeed

    @JvmField
    var styleTabIconSet: Int = R.string.styleTabIconSet

    @JvmField
    var styleTabTheme: Int = R.string.styleTabTheme

    @JvmField
    var sunMoon: Int = R.string.sunMoon

    @JvmField
    var switchLimitReached: Int = R.string.switchLimitReached

    @JvmField
    var temperature_label: Int = R.string.temperature_label

    @JvmField
    var temperatureDegree: Int = R.string.temperatureDegree

    @JvmField
    var temperatureSuffix: Int = R.string.temperatureSuffix

    @JvmField
    var temperatureUnit: Int = R.string.temperatureUnit

    @JvmField
    var temperatureUnitCelsius: Int = R.string.temperatureUnitCelsius

    @JvmField
    var temperatureUnitFahrenheit: Int = R.string.temperatureUnitFahrenheit

    @JvmField
    var temperatureUnitImperial: Int = R.string.temperatureUnitImperial

    @JvmField
    var temperatureUnitMetric: Int = R.string.temperatureUnitMetric

    @JvmField
    var themeApplied: Int = R.string.themeApplied

    @JvmField
    var themeAppliedToast: Int = R.string.themeAppliedToast

    @JvmField
    var todayLabel: Int = R.string.todayLabel

    @JvmField
    var tomorrowTitle: Int = R.string.tomorrowTitle

    @JvmField
    var turnOffPrompt: Int = R.string.turnOffPrompt

    @JvmField
    var unit_celsius: Int = R.string.unit_celsius

    @JvmField
    var unit_fahrenheit: Int = R.string.unit_fahrenheit

    @JvmField
    var unitCelsius: Int = R.string.unitCelsius

    @JvmField
    var unitFahrenheit: Int = R.string.unitFahrenheit

    @JvmField
    var updateTimeTitle: Int = R.string.updateTimeTitle

    @JvmField
    var UV: Int = R.string.UV

    @JvmField
    var uv_advice_default: Int = R.string.uv_advice_default

    @JvmField
    var uv_advice_extreme: Int = R.string.uv_advice_extreme

    @JvmField
    var uv_advice_high: Int = R.string.uv_advice_high

    @JvmField
    var uv_advice_very_high: Int = R.string.uv_advice_very_high

    @JvmField
    var uv_index: Int = R.string.uv_index

    @JvmField
    var uv_text_extreme: Int = R.string.uv_text_extreme

    @JvmField
    var uv_text_high: Int = R.string.uv_text_high

    @JvmField
    var uv_text_low: Int = R.string.uv_text_low

    @JvmField
    var uv_text_moderate: Int = R.string.uv_text_moderate

    @JvmField
    var uv_text_very_high: Int = R.string.uv_text_very_high

    @JvmField
    var uvIndex: Int = R.string.uvIndex

    @JvmField
    var visibilityTitle: Int = R.string.visibilityTitle

    @JvmField
    var warning_type_aqi: Int = R.string.warning_type_aqi

    @JvmField
    var warning_type_rain_probability: Int = R.string.warning_type_rain_probability

    @JvmField
    var warning_type_uv: Int = R.string.warning_type_uv

    @JvmField
    var warningLabel: Int = R.string.warningLabel

    @JvmField
    var warningLabelHighlighted: Int = R.string.warningLabelHighlighted

    @JvmField
    var WEATHER_NEWS_DISABLED: Int = R.string.WEATHER_NEWS_DISABLED

    @JvmField
    var WEATHER_NEWS_ENABLE_FAILED: Int = R.string.WEATHER_NEWS_ENABLE_FAILED

    @JvmField
    var weatherAlert: Int = R.string.weatherAlert

    @JvmField
    var weatherAlertMessage: Int = R.string.weatherAlertMessage

    @JvmField
    var weatherAlertMessageDetail: Int = R.string.weatherAlertMessageDetail

    @JvmField
    var WEBVIEW_ERROR: Int = R.string.WEBVIEW_ERROR

    @JvmField
    var widget4x1Label: Int = R.string.widget4x1Label

    @JvmField
    var widget4x2Label: Int = R.string.widget4x2Label

    @JvmField
    var widget4x3Label: Int = R.string.widget4x3Label

    @JvmField
    var widget4x4Label: Int = R.string.widget4x4Label

    @JvmField
    var widget5x1Label: Int = R.string.widget5x1Label

    @JvmField
    var widget5x2Label: Int = R.string.widget5x2Label

    @JvmField
    var widget5x3Label: Int = R.string.widget5x3Label

    @JvmField
    var widget5x4Label: Int = R.string.widget5x4Label

    @JvmField
    var WIDGET_4X1: Int = R.string.WIDGET_4X1

    @JvmField
    var WIDGET_4X1_TRANSPARENT: Int = R.string.WIDGET_4X1_TRANSPARENT

    @JvmField
    var WIDGET_4X2: Int = R.string.WIDGET_4X2

    @JvmField
    var WIDGET_4X2_TRANSPARENT: Int = R.string.WIDGET_4X2_TRANSPARENT

    @JvmField
    var widgetAddedToast: Int = R.string.widgetAddedToast

    @JvmField
    var widgetGuideDescription1: Int = R.string.widgetGuideDescription1

    @JvmField
    var widgetGuideDescription2: Int = R.string.widgetGuideDescription2

    @JvmField
    var widgetGuideDescription3: Int = R.string.widgetGuideDescription3

    @JvmField
    var widgetGuideDescription4: Int = R.string.widgetGuideDescription4

    @JvmField
    var widgetGuideTitle1: Int = R.string.widgetGuideTitle1

    @JvmField
    var widgetGuideTitle2: Int = R.string.widgetGuideTitle2

    @JvmField
    var widgetGuideTitle3: Int = R.string.widgetGuideTitle3

    @JvmField
    var widgetGuideTitle4: Int = R.string.widgetGuideTitle4

    @JvmField
    var widgetToastSuffix: Int = R.string.widgetToastSuffix

    @JvmField
    var widgetTransparent4x1Label: Int = R.string.widgetTransparent4x1Label

    @JvmField
    var widgetTransparent4x2Label: Int = R.string.widgetTransparent4x2Label

    @JvmField
    var widgetTransparent4x3Label: Int = R.string.widgetTransparent4x3Label

    @JvmField
    var widgetTransparent4x4Label: Int = R.string.widgetTransparent4x4Label

    @JvmField
    var widgetTransparent5x1Label: Int = R.string.widgetTransparent5x1Label

    @JvmField
    var widgetTransparent5x2Label: Int = R.string.widgetTransparent5x2Label

    @JvmField
    var widgetTransparent5x3Label: Int = R.string.widgetTransparent5x3Label

    @JvmField
    var widgetTransparent5x4Label: Int = R.string.widgetTransparent5x4Label

    @JvmField
    var wind_speed_label: Int = R.string.wind_speed_label

    @JvmField
    var windSpeedUnitTitle: Int = R.string.windSpeedUnitTitle
}
