/*
 * Declares one send call that takes a key string and a WebhookLog, plus a single shared factory
 * that builds a client object from a base url.
 */
package app.analytics;

import ir.zenvedor.havashenasi.event.WebhookLog;

import java.util.concurrent.TimeUnit;

public interface WebhookApi {
    @fj.o_2("{key}")
    cj.b_2<String> send(
            @fj.s_2(value = "key", encoded = true)
            String key,
            @fj.a_2 WebhookLog log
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
        public final cj.g0_2 createClient(String url) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
            th.z_2 client = new th.z_2.a_2()
                    .c(10L, TimeUnit.SECONDS)
                    .K(10L, TimeUnit.SECONDS)
                    .b();
            cj.g0_2 build = new cj.g0_2.b_2()
                    .c(url)
                    .a(dj.h_2.d())
                    .b(ej.a_2.f())
                    .g(client)
                    .e();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            return build;
        }
    }
}
