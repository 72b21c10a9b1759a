/*
 * Starts the stub air-quality server (stubs/server/AirQualityServer.java) as a process on a free
 * loopback port for a test class, and points the air-quality module's server setting at it.
 */
package weather;

import android.content.Context;
import android.preference.PreferenceManager;

import com.weather.airquality.AirQualityModules;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

public class AirQualityServerRule extends ExternalResource {

    private Process process;

    private int port;

    @Override
    protected void before() throws Throwable {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/server/AirQualityServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/aq-server.log")).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException("air-quality server did not start", e);
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /** Points the module's server setting at the running server and sets the module up again. */
    public void pointAppAt(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AirQualityModules.KEY_SERVER_URL, "http://127.0.0.1:" + port + "/").commit();
        AirQualityModules.getInstance().initModules(context);
    }
}
