/*
 * Stand-in for the vendor ad layer's consent listener (the ad SDK can't be had here).
 */
package ads;

import com.google.android.ump.FormError;

public interface ConsentCallback {
    void onConsentGatheringComplete(FormError formError);

    void onConsentTimeout();

    void onConsentUpdated(ConsentManager consentManager);
}
