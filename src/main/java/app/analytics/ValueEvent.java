/*
 * Carries a single int and posts it on the default EventBus through the static POSTER, so
 * subscribers to ValueEvent receive the number without a direct reference to the sender.
 */
package app.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.greenrobot.eventbus.EventBus;

/**
 * Event pass analytics value
 */
public final class ValueEvent {
    private final int value;

    public static final ValueEvent.Poster POSTER = new ValueEvent.Poster(null);

    public ValueEvent(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Poster {

        private Poster() {
        }

        /**
         * Delegates to the private constructor; POSTER is built through this one with a null
         * marker.
         */
        public Poster(DefaultConstructorMarker marker) {
            this();
        }

        public final void post(int value) {
            EventBus.getDefault().post(new ValueEvent(value));
        }
    }
}
