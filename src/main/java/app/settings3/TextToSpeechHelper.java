/*
 * Reads weather text aloud through one shared Android TextToSpeech engine and reports, per
 * notification id, whether speech is playing. The first speak call creates the engine, and its
 * asynchronous init callback goes through onTtsInit. Later calls reuse the engine only if
 * initStatus is SUCCESS; otherwise they build a new one. speakText chooses between failing,
 * toggling playback off and speaking, and every path that reaches a language check reports through
 * isPlayingCallback. speakText, the utterance listener and the stop methods share notificationId
 * and speaking, and shutdownService releases the engine unless keepAlive was set.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import app.core.StringRes;
import app.events.AppEvent;
import app.locale.LocaleHelper;
import app.prefs.AppContainer;

import kotlin.text.StringsKt;

import ir.zenvedor.havashenasi.ui.text_to_speech.TextToSpeechGuideActivity;
import ir.zenvedor.havashenasisdk.models.Address;

import java.util.Locale;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.EventBus;

public final class TextToSpeechHelper {
    public static final Companion Companion = new Companion();
    /**
     * Process-wide instance, filled lazily by Companion.getInstance; the static getInstance below
     * can still return null before that runs.
     */
    private static TextToSpeechHelper instance;
    private TextToSpeech tts;
    /**
     * Set true when text is queued and false on a stop, a language failure or shutdown; speakText
     * passes this value to isPlayingCallback.
     */
    private boolean speaking;
    /**
     * When true, shutdownService leaves the engine alive so the next speak can reuse it without a
     * new init round.
     */
    private boolean keepAlive;
    /**
     * Id of the most recent speech request, -1 until the first one; speakText compares the next id
     * against it to tell a repeat tap from a new notification.
     */
    private int notificationId = -1;
    /**
     * Status from the engine's init callback, -1 until that callback runs; while it is not
     * SUCCESS, speak drops the engine and creates another, including when speak is called again
     * before init finishes.
     */
    private int initStatus = -1;

    /**
     * Creates the helper on first use through Companion.getInstance, so callers never get null.
     */
    public static final TextToSpeechHelper getInstance() {
        if (instance == null) {
            Companion.getInstance();
        }
        return instance;
    }
    public static final int getNotificationId(TextToSpeechHelper textToSpeechHelper) {
        return textToSpeechHelper.notificationId;
    }

    public static final void setInstance(TextToSpeechHelper textToSpeechHelper) {
        instance = textToSpeechHelper;
    }

    /**
     * Runs from the TextToSpeech init listener once the engine is ready or has failed; it stores
     * the status so later speak calls know whether to reuse the engine. On failure nothing is
     * spoken and neither callback is invoked.
     */
    private static final void onTtsInit(
            TextToSpeechHelper helper,
            Function2<? super Boolean, ? super Integer, Unit> isPlayingCallback,
            Context context,
            String text,
            int notificationId,
            Function1<? super Integer, Unit> failedCallBack,
            int status
    ) {
        helper.initStatus = status;
        if (status == TextToSpeech.SUCCESS) {
            helper.setProgressListener(isPlayingCallback);
            helper.speakText(context, text, notificationId, failedCallBack, isPlayingCallback);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Double-checked creation: the second null check inside the lock stops two threads that
         * both saw null from each building their own helper.
         */
        public final TextToSpeechHelper getInstance() {
            TextToSpeechHelper textToSpeechHelper = TextToSpeechHelper.instance;
            if (textToSpeechHelper == null) {
                synchronized (this) {
                    textToSpeechHelper = TextToSpeechHelper.instance;
                    if (textToSpeechHelper == null) {
                        textToSpeechHelper = new TextToSpeechHelper();
                        TextToSpeechHelper.setInstance(textToSpeechHelper);
                    }
                }
            }
            return textToSpeechHelper;
        }

        public static void openGuideScreen(Context context) {
            Intent intent = new Intent(context, TextToSpeechGuideActivity.class);
            // The NEW_TASK flag lets startActivity work when the context is not an Activity, such
            // as an application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Builds the spoken text in a fixed order: place, intro, summary, temperature (current
         * only), max, then min, then optional warning, wind, rain and air quality. No space is
         * added after each period, so spacing depends on the label resources. With current=false,
         * "Tehran" and summary "Sunny", the text starts "Tehran." + forecast intro + " Sunny." and
         * has no temperature part.
         */
        public static String buildWeatherSummary(
                Context context,
                boolean current,
                Address address,
                String strSummary,
                String strTemperature,
                String strMinTemperature,
                String strMaxTemperature,
                String strWeatherWarning,
                String strWindSpeed,
                String strRainProbability,
                String strAirQuality
        ) {

            StringBuilder sb = new StringBuilder();

            sb.append(address.getAddressName()).append(".");

            if (current) {
                sb.append(context.getString(StringRes.current_weather_intro));
            } else {
                sb.append(context.getString(StringRes.forecast_weather_intro));
            }
            sb.append(" ").append(strSummary).append(".");

            if (current) {
                sb.append(context.getString(StringRes.temperature_label))
                        .append(" ").append(strTemperature).append(".");
            }

            sb.append(context.getString(StringRes.max_temperature_label))
                    .append(" ").append(strMaxTemperature).append(".");

            sb.append(context.getString(StringRes.min_temperature_label))
                    .append(" ").append(strMinTemperature).append(".");

            // The warning is skipped only when it is exactly empty, and a null warning throws
            // here. Wind, rain and air quality are appended only when StringsKt.isBlank returns false for
            // them.
            if (!strWeatherWarning.isEmpty()) {
                sb.append(strWeatherWarning).append(".");
            }

            if (!StringsKt.isBlank(strWindSpeed)) {
                sb.append(context.getString(StringRes.wind_speed_label))
                        .append(" ").append(strWindSpeed).append(".");
            }

            if (!StringsKt.isBlank(strRainProbability)) {
                sb.append(context.getString(StringRes.rain_probability_label))
                        .append(" ").append(strRainProbability).append(".");
            }

            if (!StringsKt.isBlank(strAirQuality)) {
                sb.append(context.getString(StringRes.air_quality_label))
                        .append(" ").append(strAirQuality).append(".");
            }

            return sb.toString();
        }

    }

    public final boolean isSpeaking() {
        // Asks the engine directly instead of reading the speaking field, so this stays accurate
        // after an utterance finishes on its own.
        return tts != null && tts.isSpeaking();
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    private final void speakText(
            Context context,
            String text,
            int notificationId,
            Function1<? super Integer, Unit> failedCallBack,
            Function2<? super Boolean, ? super Integer, Unit> isPlayingCallback
    ) {
        // Must be computed before the field is overwritten on the next line, or a repeat request
        // could never be told apart from a new one.
        boolean changedNotification = notificationId != this.notificationId;
        this.notificationId = notificationId;

        TextToSpeech currentTTS = tts;
        // Without an engine nothing is spoken and isPlayingCallback is not called.
        if (currentTTS == null) return;

        // Resolve the Locale of the app's current language.
        Context localizedContext = LocaleHelper.INSTANCE.wrapContext(context);
        Resources resources = localizedContext.getResources();
        Locale appLocale = LocaleHelper.getLocale(resources);

        // The language is set before the availability check, so the check tests the same locale
        // the engine is now using.
        currentTTS.setLanguage(appLocale);

        // Validate availability for this locale
        int result = currentTTS.isLanguageAvailable(appLocale);
        Log.d("TtsHelper", "(TextToSpeechHelper.kt:" + ") speakNotification country code:" + result);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            // Language not available - notify failure and mark not speaking
            speaking = false;
            // failedCallBack receives the requested id, and then isPlayingCallback still reports
            // false below.
            failedCallBack.invoke(notificationId);
        } else {
            // The same notification while speaking stops playback; otherwise the text is spoken
            if (currentTTS.isSpeaking() && !changedNotification) {
                speaking = false;
                TextToSpeech ttsForStop = tts;
                if (ttsForStop != null) {
                    ttsForStop.stop();
                }
            } else {
                speaking = true;
                TextToSpeech ttsForSpeak = tts;
                if (ttsForSpeak != null) {
                    // QUEUE_FLUSH drops whatever is playing, so a request for a different
                    // notification while speaking switches straight to the new text.
                    ttsForSpeak.speak(text, TextToSpeech.QUEUE_FLUSH, null, "TTS_ID");
                }
            }
        }

        // Reports in all three branches with the new id. For example, a repeat request for id 5
        // while speaking reports (false, 5).
        isPlayingCallback.invoke(speaking, this.notificationId);
    }

    /**
     * Unlike stopSpeech, this only stops the engine; it leaves the stored notification id alone
     * and posts no event.
     */
    private final void stopPlayback() {
        speaking = false;
        TextToSpeech t = tts;
        if (t != null) t.stop();
    }

    /**
     * Replaces any earlier listener. onDone and onError read the notificationId field when they
     * fire, so they report the latest requested id, not the id the finished utterance was started
     * for.
     */
    public final void setProgressListener(Function2<? super Boolean, ? super Integer, Unit> isPlayingCallback) {
        TextToSpeech currentTTS = tts;
        if (currentTTS == null) return;

        currentTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                isPlayingCallback.invoke(Boolean.FALSE, notificationId);
            }

            @Override
            public void onError(String utteranceId) {
                isPlayingCallback.invoke(Boolean.FALSE, notificationId);
            }
        });
    }

    /**
     * After the engine is shut down the field is nulled, so the next speak takes the
     * create-and-init path again.
     */
    public final void shutdownService() {
        Log.d("TtsHelper", "(TextToSpeechHelper.kt:" + ") shutdownFromService :");
        speaking = false;
        if (!keepAlive) {
            TextToSpeech t = tts;
            if (t != null) t.shutdown();
            tts = null;
            initStatus = -1;
        }
    }

    /**
     * Three cases: no engine means create one and let onTtsInit speak once it is ready. A
     * successfully initialised engine speaks at once with a fresh listener. Any other state
     * discards the engine and recurses.
     */
    public final void speak(
            Context context,
            String text,
            int notificationId,
            Function1<? super Integer, Unit> failedCallBack,
            Function2<? super Boolean, ? super Integer, Unit> isPlayingCallback
    ) {
        if (tts == null) {
            tts = new TextToSpeech(context, (status) -> {
                onTtsInit(this, isPlayingCallback, context, text, notificationId, failedCallBack, status);
            });
        } else if (initStatus == TextToSpeech.SUCCESS) {
            setProgressListener(isPlayingCallback);
            speakText(context, text, notificationId, failedCallBack, isPlayingCallback);
        } else {
            tts.shutdown();
            tts = null;
            // The recursion ends after one step because tts is now null, so the call takes the
            // create branch.
            speak(context, text, notificationId, failedCallBack, isPlayingCallback);
        }
    }

    /**
     * Clears the stored notification id and posts STOP_SPEECH_FULL_SCREEN_NOTIFICATION before
     * stopping the engine.
     */
    public final void stopSpeech(Context context) {
        AppContainer.Companion
                .getInstance()
                .getOrCreatePreferencesHelper(context)
                .resetNotificationIdPlayingTextToSpeech();
        EventBus.getDefault().post(AppEvent.STOP_SPEECH_FULL_SCREEN_NOTIFICATION);
        stopPlayback();
    }

    public final void stopForNotification(Context context, int serverId) {
        int textToSpeechNotificationId = AppContainer.Companion
                .getInstance()
                .getOrCreatePreferencesHelper(context)
                .getNotificationIdPlayingTextToSpeech();
        // Stops only for the notification being read, or when none is recorded (-1). For example,
        // stored 42 with serverId 7 is ignored, while stored -1 stops for any id.
        if (serverId == textToSpeechNotificationId || textToSpeechNotificationId == -1) {
            stopSpeech(context);
        }
    }
}
