/*
 * Stand-in for the vendor ad layer's configuration (ads.AdsConfig of the ad SDK, which can't be
 * had here). This build carries no ads and no purchase: isPremium() answers false (unpaid), the
 * ads are switched off, so nothing may load or show; the per-placement switches parsed from JSON,
 * the frequency caps, visibility and the failed/loaded ids are kept as state.
 */
package ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdsConfig {
    private static final AdsConfig INSTANCE = new AdsConfig();
    /** Milliseconds an ad id that failed to load is skipped. */
    private static final long FAIL_RETRY_MS = 60_000L;

    private final Map<String, Long> failedAt = new HashMap<>();
    private LinkedHashMap<String, Boolean> placements = new LinkedHashMap<>();
    private boolean adsVisible = true;
    private boolean dialogShown;
    private long interFreqCapMs;
    private long opaFreqCapMs;
    private long lastOpaShownAt;

    private AdsConfig() {
    }

    public static AdsConfig getInstance() {
        return INSTANCE;
    }

    /** No purchase can be made in this build: always unpaid. */
    public boolean isPremium() {
        return false;
    }

    /** No ad SDK is present, so ads are off. */
    public boolean isAdsEnabled() {
        return false;
    }

    public boolean isEnabled() {
        return isAdsEnabled();
    }

    public boolean canLoadAds() {
        return isAdsEnabled() && !isPremium();
    }

    public boolean canShowOpa() {
        return canLoadAds() && adsVisible && System.currentTimeMillis() - lastOpaShownAt >= opaFreqCapMs;
    }

    public boolean isTestMode() {
        return false;
    }

    public void setAdsVisible(boolean visible) {
        adsVisible = visible;
    }

    public boolean isAdsVisible() {
        return adsVisible;
    }

    public void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    public boolean isRecentlyFailed(String adId) {
        Long at = adId == null ? null : failedAt.get(adId);
        return at != null && System.currentTimeMillis() - at < FAIL_RETRY_MS;
    }

    public void markLoadFailed(String adId) {
        if (adId != null) failedAt.put(adId, System.currentTimeMillis());
    }

    public void markLoaded(String adId) {
        if (adId != null) failedAt.remove(adId);
    }

    public void onOpaShown() {
        lastOpaShownAt = System.currentTimeMillis();
    }

    public void saveInterFreqCap(long ms) {
        interFreqCapMs = ms;
    }

    public void saveOpaFreqCap(long ms) {
        opaFreqCapMs = ms;
    }

    /** The placement switches, e.g. {"banner_bottom": true, ...}, in their JSON order. */
    public LinkedHashMap<String, Boolean> parseAdsStateConfig(String json) {
        LinkedHashMap<String, Boolean> result = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) return result;
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                result.put(key, object.optBoolean(key, false));
            }
        } catch (JSONException e) {
            return new LinkedHashMap<>();
        }
        return result;
    }

    public void saveConfig(String json) {
        placements = parseAdsStateConfig(json);
    }
}
