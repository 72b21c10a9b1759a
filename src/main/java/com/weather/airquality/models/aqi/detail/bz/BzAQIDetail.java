/*
 * The health service's answer for a point: the health advice per group.
 */
package com.weather.airquality.models.aqi.detail.bz;

import org.json.JSONObject;

public class BzAQIDetail {
    /**
     * Null when the reply had no "health_recommendations" object.
     */
    private final HealthRecommendations healthRecommendations;

    public BzAQIDetail(HealthRecommendations healthRecommendations) {
        this.healthRecommendations = healthRecommendations;
    }

    /**
     * Reads the "data" object of a health reply.
     */
    public static BzAQIDetail fromJson(JSONObject data) {
        // A missing advice object gives a BzAQIDetail with null recommendations rather than an
        // exception.
        JSONObject advice = data.optJSONObject("health_recommendations");
        // optString yields "" for a missing group, so a partial reply gives empty texts, not
        // nulls. The arguments follow the constructor's positional order.
        HealthRecommendations recommendations = advice == null ? null : new HealthRecommendations(
                advice.optString("general_population"), advice.optString("elderly"),
                advice.optString("lung_diseases"), advice.optString("heart_diseases"),
                advice.optString("active"), advice.optString("pregnant_women"),
                advice.optString("children"));
        return new BzAQIDetail(recommendations);
    }

    public HealthRecommendations getHealthRecommendations() {
        return healthRecommendations;
    }
}
