/*
 * DAO for table "DATA_DAY" (greenDAO generator form).
 */
package ir.zenvedor.havashenasisdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import ir.zenvedor.havashenasisdk.models.DaoSession;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Maps DataDay objects to the DATA_DAY table. The nullable DAILY_ID column links each row to a
 * Daily's id. Besides the usual AbstractDao hooks, this DAO answers Daily.getData through
 * _queryDaily_Data, which lists one Daily's rows sorted by TIME.
 */
public class DataDayDao extends AbstractDao<DataDay, Long> {

    public static final String TABLENAME = "DATA_DAY";

    /**
     * Properties of entity DataDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DailyId has ordinal 1 and is a nullable Long holding the owning Daily's id. A row with
         * NULL here is matched by no Daily's list query.
         */
        public final static Property DailyId = new Property(1, Long.class, "dailyId", false, "DAILY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property TemperatureMax = new Property(5, double.class, "temperatureMax", false, "TEMPERATURE_MAX");
        public final static Property TemperatureMin = new Property(6, double.class, "temperatureMin", false, "TEMPERATURE_MIN");
        public final static Property ApparentTemperatureMax = new Property(7, double.class, "apparentTemperatureMax", false, "APPARENT_TEMPERATURE_MAX");
        public final static Property ApparentTemperatureMin = new Property(8, double.class, "apparentTemperatureMin", false, "APPARENT_TEMPERATURE_MIN");
        public final static Property Humidity = new Property(9, double.class, "humidity", false, "HUMIDITY");
        public final static Property PrecipProbability = new Property(10, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipIntensity = new Property(11, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipType = new Property(12, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property WindSpeed = new Property(13, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(14, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property Pressure = new Property(15, double.class, "pressure", false, "PRESSURE");
        public final static Property UvIndex = new Property(16, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(17, double.class, "visibility", false, "VISIBILITY");
        public final static Property DewPoint = new Property(18, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property CloudCover = new Property(19, double.class, "cloudCover", false, "CLOUD_COVER");
        public final static Property SunriseTime = new Property(20, long.class, "sunriseTime", false, "SUNRISE_TIME");
        public final static Property SunsetTime = new Property(21, long.class, "sunsetTime", false, "SUNSET_TIME");
        /**
         * MoonPhase has the highest ordinal, 22, so a row has 23 columns and bindValues uses
         * indexes 1 to 23.
         */
        public final static Property MoonPhase = new Property(22, double.class, "moonPhase", false, "MOON_PHASE");
    }

    /**
     * Built once, on the first _queryDaily_Data call, and reused afterwards with a new parameter
     * value each time. Access is guarded by synchronizing on this DAO.
     */
    private Query<DataDay> daily_DataQuery;

    public DataDayDao(DaoConfig config) {
        super(config);
    }

    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DAILY_ID is a plain nullable INTEGER with no FOREIGN KEY clause, so the table itself
        // does not tie a row to an existing DAILY row. The link exists only through the values the
        // code stores and queries.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"DAILY_ID\" INTEGER, \"TIME\" INTEGER NOT NULL, \"SUMMARY\" TEXT, \"ICON\" TEXT, \"TEMPERATURE_MAX\" REAL NOT NULL, \"TEMPERATURE_MIN\" REAL NOT NULL, \"APPARENT_TEMPERATURE_MAX\" REAL NOT NULL, \"APPARENT_TEMPERATURE_MIN\" REAL NOT NULL, \"HUMIDITY\" REAL NOT NULL, \"PRECIP_PROBABILITY\" REAL NOT NULL, \"PRECIP_INTENSITY\" REAL NOT NULL, \"PRECIP_TYPE\" TEXT, \"WIND_SPEED\" REAL NOT NULL, \"WIND_BEARING\" REAL NOT NULL, \"PRESSURE\" REAL NOT NULL, \"UV_INDEX\" REAL NOT NULL, \"VISIBILITY\" REAL NOT NULL, \"DEW_POINT\" REAL NOT NULL, \"CLOUD_COVER\" REAL NOT NULL, \"SUNRISE_TIME\" INTEGER NOT NULL, \"SUNSET_TIME\" INTEGER NOT NULL, \"MOON_PHASE\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        // Clears earlier bindings so each skipped nullable field (id, dailyId, summary, icon,
        // precipType) is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long dailyId = entity.getDailyId();
        // An unset dailyId is stored as NULL, which leaves the row out of every Daily's data list.
        if (dailyId != null) {
            stmt.bindLong(2, dailyId);
        }
        // The bind index is the ordinal plus one: time has ordinal 2 and bind index 3.
        stmt.bindLong(3, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getTemperatureMax());
        stmt.bindDouble(7, entity.getTemperatureMin());
        stmt.bindDouble(8, entity.getApparentTemperatureMax());
        stmt.bindDouble(9, entity.getApparentTemperatureMin());
        stmt.bindDouble(10, entity.getHumidity());
        stmt.bindDouble(11, entity.getPrecipProbability());
        stmt.bindDouble(12, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(13, precipType);
        }
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getPressure());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        stmt.bindDouble(19, entity.getDewPoint());
        stmt.bindDouble(20, entity.getCloudCover());
        // sunriseTime and sunsetTime are long values like time, so they use bindLong into INTEGER
        // NOT NULL columns.
        stmt.bindLong(21, entity.getSunriseTime());
        stmt.bindLong(22, entity.getSunsetTime());
        // Index 23 is MoonPhase's ordinal 22 plus one, the last column.
        stmt.bindDouble(23, entity.getMoonPhase());
    }

    /**
     * The SQLiteStatement version of the binding above. Its indexes and null handling must stay
     * identical to the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(2, dailyId);
        }
        stmt.bindLong(3, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getTemperatureMax());
        stmt.bindDouble(7, entity.getTemperatureMin());
        stmt.bindDouble(8, entity.getApparentTemperatureMax());
        stmt.bindDouble(9, entity.getApparentTemperatureMin());
        stmt.bindDouble(10, entity.getHumidity());
        stmt.bindDouble(11, entity.getPrecipProbability());
        stmt.bindDouble(12, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(13, precipType);
        }
        stmt.bindDouble(14, entity.getWindSpeed());
        stmt.bindDouble(15, entity.getWindBearing());
        stmt.bindDouble(16, entity.getPressure());
        stmt.bindDouble(17, entity.getUvIndex());
        stmt.bindDouble(18, entity.getVisibility());
        stmt.bindDouble(19, entity.getDewPoint());
        stmt.bindDouble(20, entity.getCloudCover());
        stmt.bindLong(21, entity.getSunriseTime());
        stmt.bindLong(22, entity.getSunsetTime());
        stmt.bindDouble(23, entity.getMoonPhase());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset, or null when that column holds
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        // Reads columns in ordinal order, testing id, dailyId and the three strings with isNull.
        // With offset 0, dailyId comes from column 1, temperatureMax from column 5 and moonPhase
        // from column 22.
        DataDay entity = new DataDay( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.getLong(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.getDouble(offset + 5), //
            cursor.getDouble(offset + 6), //
            cursor.getDouble(offset + 7), //
            cursor.getDouble(offset + 8), //
            cursor.getDouble(offset + 9), //
            cursor.getDouble(offset + 10), //
            cursor.getDouble(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //
            cursor.getDouble(offset + 13), //
            cursor.getDouble(offset + 14), //
            cursor.getDouble(offset + 15), //
            cursor.getDouble(offset + 16), //
            cursor.getDouble(offset + 17), //
            cursor.getDouble(offset + 18), //
            cursor.getDouble(offset + 19), //
            cursor.getLong(offset + 20), //
            cursor.getLong(offset + 21), //
            cursor.getDouble(offset + 22) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        // Refreshes every field of an existing instance in place, using the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDailyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemperatureMax(cursor.getDouble(offset + 5));
        entity.setTemperatureMin(cursor.getDouble(offset + 6));
        entity.setApparentTemperatureMax(cursor.getDouble(offset + 7));
        entity.setApparentTemperatureMin(cursor.getDouble(offset + 8));
        entity.setHumidity(cursor.getDouble(offset + 9));
        entity.setPrecipProbability(cursor.getDouble(offset + 10));
        entity.setPrecipIntensity(cursor.getDouble(offset + 11));
        entity.setPrecipType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWindSpeed(cursor.getDouble(offset + 13));
        entity.setWindBearing(cursor.getDouble(offset + 14));
        entity.setPressure(cursor.getDouble(offset + 15));
        entity.setUvIndex(cursor.getDouble(offset + 16));
        entity.setVisibility(cursor.getDouble(offset + 17));
        entity.setDewPoint(cursor.getDouble(offset + 18));
        entity.setCloudCover(cursor.getDouble(offset + 19));
        entity.setSunriseTime(cursor.getLong(offset + 20));
        entity.setSunsetTime(cursor.getLong(offset + 21));
        entity.setMoonPhase(cursor.getDouble(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        // Writes the SQLite rowid, which is the _id value, into the entity. A row inserted with a
        // null id is then addressable by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataDay entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataDay entity) {
        // Calls getId without a null check, so the entity must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update and refresh existing DATA_DAY rows.
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Daily. */
    public List<DataDay> _queryDaily_Data(Long dailyId) {
        // Synchronizing on the DAO means threads that arrive before the query exists build it only
        // once, and the built query is then shared by all callers.
        synchronized (this) {
            if (daily_DataQuery == null) {
                QueryBuilder<DataDay> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder for the parameter slot. The real dailyId is
                // set on each call before the query runs.
                queryBuilder.where(Properties.DailyId.eq(null));
                // T is the alias greenDAO's QueryBuilder gives this entity's table. Rows come back
                // oldest first by TIME, which matches the time ASC ordering declared on
                // Daily.data.
                queryBuilder.orderRaw("T.'TIME' ASC");
                daily_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy of the cached query. Setting its
        // parameter therefore does not disturb another thread running the same query.
        Query<DataDay> query = daily_DataQuery.forCurrentThread();
        // Parameter 0 is the only placeholder, the DAILY_ID comparison. A null dailyId makes the
        // condition DAILY_ID = NULL, which SQL never treats as true, so the list comes back empty.
        query.setParameter(0, dailyId);
        // Runs the query and returns the loaded entities. Daily.getData keeps this list in its
        // data field until resetData clears it.
        return query.list();
    }
}
