/*
 * Opens the app's greenDAO database and hands out the AddressStore over it. One shared instance
 * is set up at start by WeatherModuleInitializer; CurrentLocationDetector also makes short-lived
 * instances over their own session and releases them after a lookup.
 */
package repository;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import ir.zenvedor.havashenasisdk.models.DaoMaster;
import ir.zenvedor.havashenasisdk.models.DaoSession;
import weather.AddressStore;

public class RepositoryProvider {

    private static final String DATABASE_NAME = "weather-db";

    private static volatile RepositoryProvider instance;

    private DaoSession daoSession;

    private AddressStore addressStore;

    public RepositoryProvider() {
    }

    public static RepositoryProvider getInstance() {
        if (instance == null) {
            synchronized (RepositoryProvider.class) {
                if (instance == null) {
                    instance = new RepositoryProvider();
                }
            }
        }
        return instance;
    }

    /** Opens the app database and starts a session on it. */
    public static DaoSession getDaoSession(Context context) {
        Database db = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DATABASE_NAME).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    /** Sets up the shared store; the package name names the app whose database is opened. */
    public void init(Context context, String packageName) {
        init(context, getDaoSession(context));
    }

    public void init(Context context, DaoSession session) {
        this.daoSession = session;
        this.addressStore = new AddressStore(session);
    }

    /** Drops this instance's session; its cached entities go with it. */
    public void release(Context context) {
        if (daoSession != null) {
            daoSession.clear();
        }
        daoSession = null;
        addressStore = null;
    }

    public AddressStore getAddressStore() {
        return addressStore;
    }

    /** The store, set up on first use when the start-up initializer has not run yet. */
    public synchronized AddressStore getAddressStore(Context context) {
        if (addressStore == null && context != null) {
            init(context, getDaoSession(context));
        }
        return addressStore;
    }

    public AddressStore getGreenDAOHelperWithCheck(Context context) {
        return getAddressStore(context);
    }

    public AddressStore getRepository(Context context) {
        return getAddressStore(context);
    }
}
