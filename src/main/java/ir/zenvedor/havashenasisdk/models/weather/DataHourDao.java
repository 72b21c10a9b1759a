/*
 * DAO for table "DATA_HOUR" (greenDAO generator form).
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
 * Maps each DataHour to a DATA_HOUR row and back for greenDAO's AbstractDao, which calls these
 * overrides on insert, load and update. bindValues writes 18 statement parameters in column order,
 * and readKey and both readEntity forms read the same 18 columns starting at a cursor offset.
 * Properties, the CREATE TABLE column list, the bind indexes and the cursor offsets share one
 * order, so a new column must go into each of them at the same place. ozone has no column, so a
 * DataHour read back here keeps 0.0 there. _queryHourly_Data returns the rows of one Hourly,
 * sorted by time.
 */
public class DataHourDao extends AbstractDao<DataHour, Long> {

    public static final String TABLENAME = "DATA_HOUR";

    /**
     * Properties of entity DataHour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index. For example, Time is ordinal 2, is read at offset+2 and is bound at index 3. The
         * true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the _id of the owning Hourly and may be null; _queryHourly_Data filters on this
         * column.
         */
        public final static Property HourlyId = new Property(1, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Temperature = new Property(5, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(6, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property Humidity = new Property(7, double.class, "humidity", false, "HUMIDITY");
        public final static Property PrecipProbability = new Property(8, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipIntensity = new Property(9, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipType = new Property(10, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property WindSpeed = new Property(11, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(12, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property Pressure = new Property(13, double.class, "pressure", false, "PRESSURE");
        public final static Property UvIndex = new Property(14, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(15, double.class, "visibility", false, "VISIBILITY");
        public final static Property DewPoint = new Property(16, double.class, "dewPoint", false, "DEW_POINT");
        public final static Property CloudCover = new Property(17, double.class, "cloudCover", false, "CLOUD_COVER");
    }

    /**
     * Built once, on the first call to _queryHourly_Data, and then shared; each call works on a
     * per-thread copy.
     */
    private Query<DataHour> hourly_DataQuery;

    public DataHourDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is not kept here, because DataHour has no relation that needs resolving.
     */
    public DataHourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so setup
        // can safely run again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL columns back primitive fields. _id, HOURLY_ID and the three TEXT columns may
        // hold NULL, which is why only those are null-checked when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_HOUR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"HOURLY_ID\" INTEGER, \"TIME\" INTEGER NOT NULL, \"SUMMARY\" TEXT, \"ICON\" TEXT, \"TEMPERATURE\" REAL NOT NULL, \"APPARENT_TEMPERATURE\" REAL NOT NULL, \"HUMIDITY\" REAL NOT NULL, \"PRECIP_PROBABILITY\" REAL NOT NULL, \"PRECIP_INTENSITY\" REAL NOT NULL, \"PRECIP_TYPE\" TEXT, \"WIND_SPEED\" REAL NOT NULL, \"WIND_BEARING\" REAL NOT NULL, \"PRESSURE\" REAL NOT NULL, \"UV_INDEX\" REAL NOT NULL, \"VISIBILITY\" REAL NOT NULL, \"DEW_POINT\" REAL NOT NULL, \"CLOUD_COVER\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_HOUR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataHour entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null summary would keep the previous entity's value; after clearing,
        // a skipped parameter is NULL, and an unbound _id lets AUTOINCREMENT assign one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(2, hourlyId);
        }
        // Primitive fields cannot be null, so they are bound without a check.
        stmt.bindLong(3, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(4, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());
        stmt.bindDouble(8, entity.getHumidity());
        stmt.bindDouble(9, entity.getPrecipProbability());
        stmt.bindDouble(10, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(11, precipType);
        }
        stmt.bindDouble(12, entity.getWindSpeed());
        stmt.bindDouble(13, entity.getWindBearing());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getUvIndex());
        stmt.bindDouble(16, entity.getVisibility());
        stmt.bindDouble(17, entity.getDewPoint());
        stmt.bindDouble(18, entity.getCloudCover());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataHour entity) {
        // Same binding as the DatabaseStatement form, for the Android SQLiteStatement path; a
        // change to one must be made in the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(2, hourlyId);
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
        stmt.bindDouble(6, entity.getTemperature());
        stmt.bindDouble(7, entity.getApparentTemperature());
        stmt.bindDouble(8, entity.getHumidity());
        stmt.bindDouble(9, entity.getPrecipProbability());
        stmt.bindDouble(10, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(11, precipType);
        }
        stmt.bindDouble(12, entity.getWindSpeed());
        stmt.bindDouble(13, entity.getWindBearing());
        stmt.bindDouble(14, entity.getPressure());
        stmt.bindDouble(15, entity.getUvIndex());
        stmt.bindDouble(16, entity.getVisibility());
        stmt.bindDouble(17, entity.getDewPoint());
        stmt.bindDouble(18, entity.getCloudCover());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataHour readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the Properties ordinals. isNull
        // checks make a NULL _id or HOURLY_ID come back as null rather than 0.
        DataHour entity = new DataHour( //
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
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //
            cursor.getDouble(offset + 11), //
            cursor.getDouble(offset + 12), //
            cursor.getDouble(offset + 13), //
            cursor.getDouble(offset + 14), //
            cursor.getDouble(offset + 15), //
            cursor.getDouble(offset + 16), //
            cursor.getDouble(offset + 17) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataHour entity, int offset) {
        // Refreshes an existing instance field by field; ozone is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHourlyId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemperature(cursor.getDouble(offset + 5));
        entity.setApparentTemperature(cursor.getDouble(offset + 6));
        entity.setHumidity(cursor.getDouble(offset + 7));
        entity.setPrecipProbability(cursor.getDouble(offset + 8));
        entity.setPrecipIntensity(cursor.getDouble(offset + 9));
        entity.setPrecipType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWindSpeed(cursor.getDouble(offset + 11));
        entity.setWindBearing(cursor.getDouble(offset + 12));
        entity.setPressure(cursor.getDouble(offset + 13));
        entity.setUvIndex(cursor.getDouble(offset + 14));
        entity.setVisibility(cursor.getDouble(offset + 15));
        entity.setDewPoint(cursor.getDouble(offset + 16));
        entity.setCloudCover(cursor.getDouble(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataHour entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id, so the new row id is
        // written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataHour entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataHour entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "data" to-many relationship of Hourly. */
    public List<DataHour> _queryHourly_Data(Long hourlyId) {
        // Locking on this means only one thread builds and stores the shared query.
        synchronized (this) {
            if (hourly_DataQuery == null) {
                QueryBuilder<DataHour> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real hourlyId is set on each call below.
                queryBuilder.where(Properties.HourlyId.eq(null));
                // T is the alias greenDAO's query builder gives the entity table; ascending TIME
                // matches the @OrderBy on Hourly.data.
                queryBuilder.orderRaw("T.'TIME' ASC");
                hourly_DataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setParameter cannot clash with
        // another thread.
        Query<DataHour> query = hourly_DataQuery.forCurrentThread();
        query.setParameter(0, hourlyId);
        // A null hourlyId matches no rows, because an SQL comparison with NULL is never true.
        return query.list();
    }
}
