/*
 * DAO for table "CURRENTLY" (greenDAO generator form).
 */
package ir.zenvedor.havashenasisdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import ir.zenvedor.havashenasisdk.models.DaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps each Currently object to one row of the CURRENTLY table and back, keyed by the Long id.
 * greenDAO's AbstractDao runs the inserts, loads and updates and calls the hooks below. This DAO
 * keeps no DaoSession and does not override attachEntity, so a loaded Currently holds no session
 * reference.
 */
public class CurrentlyDao extends AbstractDao<Currently, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those build their SQL
     * from literal strings rather than from this constant.
     */
    public static final String TABLENAME = "CURRENTLY";

    /**
     * Properties of entity Currently.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal. The ordinal is also the column's position in
         * createTable and its cursor offset in readEntity, and the ordinal plus one is its bind
         * index in bindValues. For example, Time has ordinal 1, so it is read at offset + 1 and
         * bound at index 2. The fourth argument marks the primary key, and the last argument is
         * the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Temperature = new Property(4, double.class, "temperature", false, "TEMPERATURE");
        public final static Property ApparentTemperature = new Property(5, double.class, "apparentTemperature", false, "APPARENT_TEMPERATURE");
        public final static Property Humidity = new Property(6, double.class, "humidity", false, "HUMIDITY");
        public final static Property PrecipProbability = new Property(7, double.class, "precipProbability", false, "PRECIP_PROBABILITY");
        public final static Property PrecipIntensity = new Property(8, double.class, "precipIntensity", false, "PRECIP_INTENSITY");
        public final static Property PrecipType = new Property(9, String.class, "precipType", false, "PRECIP_TYPE");
        public final static Property WindSpeed = new Property(10, double.class, "windSpeed", false, "WIND_SPEED");
        public final static Property WindBearing = new Property(11, double.class, "windBearing", false, "WIND_BEARING");
        public final static Property Pressure = new Property(12, double.class, "pressure", false, "PRESSURE");
        public final static Property UvIndex = new Property(13, double.class, "uvIndex", false, "UV_INDEX");
        public final static Property Visibility = new Property(14, double.class, "visibility", false, "VISIBILITY");
        public final static Property DewPoint = new Property(15, double.class, "dewPoint", false, "DEW_POINT");
        /**
         * CloudCover has the highest ordinal, 16, so a row has 17 columns and 17 bind indexes. A
         * new field must take the next ordinal and be added in the same position everywhere else.
         */
        public final static Property CloudCover = new Property(16, double.class, "cloudCover", false, "CLOUD_COVER");
    }

    /**
     * Builds the DAO without a session. Nothing in this class needs one, so both constructors
     * behave the same apart from what the superclass keeps.
     */
    public CurrentlyDao(DaoConfig config) {
        super(config);
    }

    public CurrentlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Properties ordinal order. Primitive fields become NOT NULL columns,
        // while summary, icon and precipType are nullable TEXT. Because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, a row inserted with a NULL id gets a fresh key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENTLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"TIME\" INTEGER NOT NULL, \"SUMMARY\" TEXT, \"ICON\" TEXT, \"TEMPERATURE\" REAL NOT NULL, \"APPARENT_TEMPERATURE\" REAL NOT NULL, \"HUMIDITY\" REAL NOT NULL, \"PRECIP_PROBABILITY\" REAL NOT NULL, \"PRECIP_INTENSITY\" REAL NOT NULL, \"PRECIP_TYPE\" TEXT, \"WIND_SPEED\" REAL NOT NULL, \"WIND_BEARING\" REAL NOT NULL, \"PRESSURE\" REAL NOT NULL, \"UV_INDEX\" REAL NOT NULL, \"VISIBILITY\" REAL NOT NULL, \"DEW_POINT\" REAL NOT NULL, \"CLOUD_COVER\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENTLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currently entity) {
        // Clearing first resets every index to NULL. The null checks below skip binding, so
        // without this step a skipped index could keep a value bound for an earlier entity on the
        // same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so NULL reaches the INTEGER PRIMARY KEY column and SQLite
        // assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the ordinal: time has ordinal 1 and bind index 2.
        stmt.bindLong(2, entity.getTime());
        String summary = entity.getSummary();
        // Null strings are skipped and stored as NULL. readEntity turns that NULL back into null
        // through its isNull checks.
        if (summary != null) {
            stmt.bindString(3, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        // Primitive doubles are always bound, which matches their NOT NULL columns.
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getApparentTemperature());
        stmt.bindDouble(7, entity.getHumidity());
        stmt.bindDouble(8, entity.getPrecipProbability());
        stmt.bindDouble(9, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getWindSpeed());
        stmt.bindDouble(12, entity.getWindBearing());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getUvIndex());
        stmt.bindDouble(15, entity.getVisibility());
        stmt.bindDouble(16, entity.getDewPoint());
        // The last index, 17, is CloudCover's ordinal 16 plus one.
        stmt.bindDouble(17, entity.getCloudCover());
    }

    /**
     * Same binding as the DatabaseStatement version, written for Android's SQLiteStatement. Both
     * versions must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Currently entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getApparentTemperature());
        stmt.bindDouble(7, entity.getHumidity());
        stmt.bindDouble(8, entity.getPrecipProbability());
        stmt.bindDouble(9, entity.getPrecipIntensity());
        String precipType = entity.getPrecipType();
        if (precipType != null) {
            stmt.bindString(10, precipType);
        }
        stmt.bindDouble(11, entity.getWindSpeed());
        stmt.bindDouble(12, entity.getWindBearing());
        stmt.bindDouble(13, entity.getPressure());
        stmt.bindDouble(14, entity.getUvIndex());
        stmt.bindDouble(15, entity.getVisibility());
        stmt.bindDouble(16, entity.getDewPoint());
        stmt.bindDouble(17, entity.getCloudCover());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset. It is null when that column
        // holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Currently readEntity(Cursor cursor, int offset) {
        // Builds a new instance through the full constructor, in ordinal order. Nullable columns
        // are tested with isNull first, and primitive columns are read directly. For example, with
        // offset 0, summary comes from column 2 and temperature from column 4. With offset 5, they
        // come from columns 7 and 9.
        Currently entity = new Currently( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.getDouble(offset + 4), //
            cursor.getDouble(offset + 5), //
            cursor.getDouble(offset + 6), //
            cursor.getDouble(offset + 7), //
            cursor.getDouble(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.getDouble(offset + 10), //
            cursor.getDouble(offset + 11), //
            cursor.getDouble(offset + 12), //
            cursor.getDouble(offset + 13), //
            cursor.getDouble(offset + 14), //
            cursor.getDouble(offset + 15), //
            cursor.getDouble(offset + 16) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Currently entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor form, so that instance reflects the row's current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemperature(cursor.getDouble(offset + 4));
        entity.setApparentTemperature(cursor.getDouble(offset + 5));
        entity.setHumidity(cursor.getDouble(offset + 6));
        entity.setPrecipProbability(cursor.getDouble(offset + 7));
        entity.setPrecipIntensity(cursor.getDouble(offset + 8));
        entity.setPrecipType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWindSpeed(cursor.getDouble(offset + 10));
        entity.setWindBearing(cursor.getDouble(offset + 11));
        entity.setPressure(cursor.getDouble(offset + 12));
        entity.setUvIndex(cursor.getDouble(offset + 13));
        entity.setVisibility(cursor.getDouble(offset + 14));
        entity.setDewPoint(cursor.getDouble(offset + 15));
        entity.setCloudCover(cursor.getDouble(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(Currently entity, long rowId) {
        // Writes the new row's rowid back into the entity. For an INTEGER PRIMARY KEY the rowid is
        // the _id value. For example, the first insert into an empty table returns 1, and getId()
        // then gives 1, so later updates and deletes can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Currently entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Currently entity) {
        // Unlike getKey, this does not check for null, so the entity passed in must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh rows of this table, not only insert
        // and delete them.
        return true;
    }
}
