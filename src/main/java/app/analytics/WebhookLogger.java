/*
 * Sends analytics logs to a webhook endpoint: logEvent turns a list of key/value pairs into an
 * ordered map, wraps it with the event name in a WebhookLog and passes it to send. send looks up a
 * host from AppPreferences and issues the call only when one is stored, using a callback that
 * discards both responses and failures.
 */
package app.analytics;

import app.settings2.AppPreferences;
import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.event.WebhookLog;

import java.util.LinkedHashMap;
import java.util.List;

public final class WebhookLogger {
    private final retrofit2.Retrofit retrofit;
    private WebhookApi webhookApi;

    public static final Companion companion = new Companion();

    public WebhookLogger() {
        retrofit = WebhookApi.ClientFactory.instance.createClient("https://webhook.site/");
        this.webhookApi = retrofit.create(WebhookApi.class);
    }

    public final void send(WebhookLog log) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(log, "log");
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        retrofit2.Call<String> send;
        String host = appPreferences.getWebhookHost(BaseApplication.Companion.getAppContext());
        // With no stored host, the log is dropped and nothing is sent.
        if (host != null) {
            send = webhookApi.send(host, log);
            if (send != null) {
                send.enqueue(new WebhookLogger.WebhookCallback());
            }
        }
    }

    public final void logEvent(String eventName, List<kotlin.Pair<String, Object>> properties) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventName, "eventName");
        LinkedHashMap map = new LinkedHashMap<>();
        // A null list gives an empty map, and null pairs are skipped. A repeated key keeps its
        // first position but takes the later value, so [(a,1),(b,2),(a,3)] becomes {a=3, b=2}.
        if (properties != null) {
            for (kotlin.Pair<String, Object> range : properties) {
                if (range != null) {
                    map.put(range.getFirst(), range.getSecond());
                }
            }
        }
        send(new WebhookLog(eventName, map));
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class WebhookCallback implements retrofit2.Callback<String> {
        WebhookCallback() {
        }

        @Override
        public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        }

        @Override
        public void onFailure(retrofit2.Call<String> call, Throwable t) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        }
    }
}
