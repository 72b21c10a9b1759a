/*
 * Stand-in for the vendor ad layer's consent progress (adcore.SettingsScreenFactory in the code;
 * the ad SDK can't be had here): where the main screen is in gathering ad consent.
 */
package ads;

public enum ConsentStatus {
    NONE,
    REQUESTING,
    SHOWING,
    GATHERED,
    UPDATED,
    TIMEOUT
}
