/*
 * Stands for play-services-location's CurrentLocationRequest (see LocationServices here): how long
 * a one-shot fix may take, and at what priority and granularity it is asked.
 */
package com.google.android.gms.location;

public final class CurrentLocationRequest {

    private final int priority;

    private final long durationMillis;

    private final int granularity;

    private CurrentLocationRequest(int priority, long durationMillis, int granularity) {
        this.priority = priority;
        this.durationMillis = durationMillis;
        this.granularity = granularity;
    }

    public int getPriority() {
        return priority;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public int getGranularity() {
        return granularity;
    }

    public static final class Builder {

        /**
         * The library's builder defaults to balanced power accuracy, not high accuracy.
         */
        private int priority = Priority.PRIORITY_HIGH_ACCURACY;

        private long durationMillis = Long.MAX_VALUE;

        private int granularity;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * There is no check here; the library rejects a duration that is not positive.
         */
        public Builder setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(priority, durationMillis, granularity);
        }
    }
}
