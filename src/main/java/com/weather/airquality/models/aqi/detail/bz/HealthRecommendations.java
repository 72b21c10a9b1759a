/*
 * Health advice for one AQI, one text per group of people.
 */
package com.weather.airquality.models.aqi.detail.bz;

/**
 * Immutable once built: every field is final and there are no setters. The seven groups appear in
 * the same order in HealthTipMenu, BzAQIDetail.fromJson and HealthRecommendationsHelper.
 */
public class HealthRecommendations {
    private final String generalPopulation;
    private final String elderly;
    private final String lungDiseases;
    private final String heartDiseases;
    private final String active;
    private final String pregnantWomen;
    private final String children;

    /**
     * The seven arguments are all strings and matched only by position. Swapping two of them still
     * compiles and silently shows one group's advice under another's label.
     */
    public HealthRecommendations(String generalPopulation, String elderly, String lungDiseases, String heartDiseases, String active, String pregnantWomen, String children) {
        this.generalPopulation = generalPopulation;
        this.elderly = elderly;
        this.lungDiseases = lungDiseases;
        this.heartDiseases = heartDiseases;
        this.active = active;
        this.pregnantWomen = pregnantWomen;
        this.children = children;
    }

    public String getGeneralPopulation() {
        return generalPopulation;
    }

    public String getElderly() {
        return elderly;
    }

    public String getLungDiseases() {
        return lungDiseases;
    }

    public String getHeartDiseases() {
        return heartDiseases;
    }

    public String getActive() {
        return active;
    }

    public String getPregnantWomen() {
        return pregnantWomen;
    }

    public String getChildren() {
        return children;
    }
}
