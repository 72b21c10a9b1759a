/*
 * Starts the stub weather server (stubs/server/WeatherServer.java) as a process on a free
 * loopback port for a test class, and points the app's server setting at it.
 */
package weather;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import data.ApiProvider;
import repository.RepositoryProvider;
import sdk.SdkSetup;

public class WeatherServerRule extends ExternalResource {

    private Process process;

    private int port;

    private final String[] program;

    public WeatherServerRule() {
        this("stubs/server/WeatherServer.java", "Tehran");
    }

    /** Runs another stub server program the same way: its source file, then its arguments after the port. */
    protected WeatherServerRule(String source, String... arguments) {
        program = new String[arguments.length + 3];
        program[1] = source;
        System.arraycopy(arguments, 0, program, 3, arguments.length);
    }

    @Override
    protected void before() throws Throwable {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        program[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        program[2] = String.valueOf(port);
        String log = "target/" + new File(program[1]).getName().replace(".java", ".log");
        process = new ProcessBuilder(program).redirectErrorStream(true).redirectOutput(new File(log)).start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw new IllegalStateException(program[1] + " did not start", e);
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
                .putString(ApiProvider.KEY_SERVER_URL, url()).commit();
    }

    /** Sets up the test's app as its start does, pointed at this server, and returns its fresh place store. */
    public AddressStore startApp(Application app) {
        SdkSetup.initialize(app);
        pointAppAt(app);
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        return RepositoryProvider.getInstance().getAddressStore(app);
    }
}
