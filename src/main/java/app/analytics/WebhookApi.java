/*
 * Declares one send call that takes a key string and a WebhookLog, plus a single shared factory
 * that builds a client object from a base url.
 */
package app.analytics;

import ir.zenvedor.havashenasi.event.WebhookLog;

import java.util.concurrent.TimeUnit;

public interface WebhookApi {
    @retrofit2.http.POST("{key}")
    retrofit2.Call<String> send(
            @retrofit2.http.Path(value = "key", encoded = true)
            String key,
            @retrofit2.http.Body WebhookLog log
    );

    final class ClientFactory {
        /**
         * The one shared instance; the private constructor stops any other from being made.
         */
        public static final ClientFactory instance = new ClientFactory();

        private ClientFactory() {
        }

        /**
         * Builds and returns a new object on every call, with its own inner client whose two
         * durations are both ten seconds; nothing is cached.
         */
        public final retrofit2.Retrofit createClient(String url) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build();
            retrofit2.Retrofit build = new retrofit2.Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(client)
                    .build();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
    }
}
