/*
 * Stand-in for the vendor ad layer's consent manager over Google's User Messaging Platform (not
 * served here). There is no consent service and no ads: gathering completes at once with no form,
 * ads may not be requested, and no consent or privacy form is ever shown.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsentManager {
    public static final Companion Companion = new Companion();
    private static ConsentManager instance;
    private static final List<String> testDevices = new ArrayList<>();

    private ConsentManager() {
    }

    public static final class Companion {
        private Companion() {
        }

        public ConsentManager getInstance(Context context) {
            return ConsentManager.getInstance(context);
        }
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) instance = new ConsentManager();
        return instance;
    }

    public static void addTestDevice(String deviceId) {
        if (deviceId != null) testDevices.add(deviceId);
    }

    public boolean canRequestAds() {
        return false;
    }

    public boolean isFormShowing() {
        return false;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }

    /** Completes on the main thread with no form error: there is nothing to ask. */
    public void gatherConsent(Activity activity, ConsentCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onConsentGatheringComplete(null));
    }

    /** No form can be shown; returns false and never calls back. */
    public boolean showConsentForm(Activity activity, Function1<? super FormError, Unit> onDismissed) {
        return false;
    }

    /** Forgets the consent answer; with no consent SDK there is nothing stored. */
    public void reset() {
    }
}
