/*
 * Starts the stub weather server (stubs/server/WeatherServer.java) as a process on a free
 * loopback port for a test class, and points the app's server setting at it.
 */
package weather;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import data.ApiProvider;

public class WeatherServerRule extends ExternalResource {

    private Process process;

    private int port;

    @Override
    protected void before() throws Throwable {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/WeatherServer.java", String.valueOf(port), "Tehran")
                .redirectErrorStream(true).redirectOutput(new File("target/weather-server.log")).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException("weather server did not start", e);
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** The running server's address, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Points the server-address setting of this app at the running server. */
    public void pointAppAt(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiProvider.KEY_SERVER_URL, "http://127.0.0.1:" + port + "/").commit();
    }
}
