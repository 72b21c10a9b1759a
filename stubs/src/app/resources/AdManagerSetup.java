/*
 * Stand-in for the vendor ad layer's setup builder (app.resources.AdManagerSetup of the ad SDK,
 * which can't be had here): keeps the application and the ad-unit id lists Remote Config gives;
 * with no ad SDK nothing is loaded from them.
 */
package app.resources;

import android.app.Application;

public final class AdManagerSetup {
    private static final AdManagerSetup INSTANCE = new AdManagerSetup();
    private Application application;
    private String adsIdList = "";
    private String customAdsIdList = "";

    private AdManagerSetup() {
    }

    public static AdManagerSetup getInstance() {
        return INSTANCE;
    }

    public AdManagerSetup setApplication(Application application) {
        this.application = application;
        return this;
    }

    public AdManagerSetup setAdsIdList(String adsIdList) {
        this.adsIdList = adsIdList;
        return this;
    }

    public AdManagerSetup setCustomAdsIdList(String customAdsIdList) {
        this.customAdsIdList = customAdsIdList;
        return this;
    }

    public String getAdsIdList() {
        return adsIdList;
    }

    public String getCustomAdsIdList() {
        return customAdsIdList;
    }
}
