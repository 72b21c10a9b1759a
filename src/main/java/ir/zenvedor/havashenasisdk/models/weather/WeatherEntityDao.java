/*
 * DAO for table "WEATHER_ENTITY" (greenDAO generator form).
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
 * Maps WeatherEntity objects to and from the WEATHER_ENTITY table. Properties fixes each field's
 * position and column name, createTable builds the matching schema, bindValues writes an entity
 * into statement slots 1 to 14, and readEntity reads the same fields back from cursor columns
 * offset+0 to offset+13 in that order. When an entity is loaded, attachEntity gives it the session
 * and resolves its three to-one links and its alerts, and an insert writes the new row id back
 * into the entity.
 */
public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    /**
     * Properties of entity WeatherEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * An ordinal n here must equal bind slot n+1 and cursor column offset+n, and must follow
         * the column order in createTable; the key lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressId = new Property(1, long.class, "addressId", false, "ADDRESS_ID");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Timezone = new Property(4, String.class, "timezone", false, "TIMEZONE");
        public final static Property Offset = new Property(5, double.class, "offset", false, "OFFSET");
        public final static Property Language = new Property(6, String.class, "language", false, "LANGUAGE");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property IsHourlyByTime = new Property(8, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public final static Property IsData30Days = new Property(9, boolean.class, "isData30Days", false, "IS_DATA30_DAYS");
        public final static Property TimeHourlyByTime = new Property(10, long.class, "timeHourlyByTime", false, "TIME_HOURLY_BY_TIME");
        public final static Property CurrentlyId = new Property(11, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public final static Property HourlyId = new Property(12, Long.class, "hourlyId", false, "HOURLY_ID");
        public final static Property DailyId = new Property(13, Long.class, "dailyId", false, "DAILY_ID");
    }

    /**
     * The session is passed to every attached entity, so it is null only with the one-argument
     * constructor. In that case attachEntity's relation calls throw DaoException, which means
     * loading needs the two-argument form.
     */
    private DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config) {
        super(config);
    }

    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "WEATHER_ENTITY", which makes a
        // repeated call harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields become NOT NULL columns, while Long and String fields stay nullable;
        // booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"ADDRESS_ID\" INTEGER NOT NULL, \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL, \"TIMEZONE\" TEXT, \"OFFSET\" REAL NOT NULL, \"LANGUAGE\" TEXT, \"UPDATED\" INTEGER NOT NULL, \"IS_HOURLY_BY_TIME\" INTEGER NOT NULL, \"IS_DATA30_DAYS\" INTEGER NOT NULL, \"TIME_HOURLY_BY_TIME\" INTEGER NOT NULL, \"CURRENTLY_ID\" INTEGER, \"HOURLY_ID\" INTEGER, \"DAILY_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Unbound parameters are NULL, so clearing first keeps a reused statement from carrying
        // over the previous entity's values into slots that are skipped for null fields.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks the next row id, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(5, timezone);
        }
        stmt.bindDouble(6, entity.getOffset());
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(7, language);
        }
        stmt.bindLong(8, entity.getUpdated());
        // Booleans go in as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(9, entity.getIsHourlyByTime() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsData30Days() ? 1L : 0L);
        stmt.bindLong(11, entity.getTimeHourlyByTime());
        // A null link id leaves its column NULL rather than 0.
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(12, currentlyId);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(13, hourlyId);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(14, dailyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        // These are the same bindings for the Android statement type; any change to one overload
        // must be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAddressId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(5, timezone);
        }
        stmt.bindDouble(6, entity.getOffset());
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(7, language);
        }
        stmt.bindLong(8, entity.getUpdated());
        stmt.bindLong(9, entity.getIsHourlyByTime() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsData30Days() ? 1L : 0L);
        stmt.bindLong(11, entity.getTimeHourlyByTime());
        Long currentlyId = entity.getCurrentlyId();
        if (currentlyId != null) {
            stmt.bindLong(12, currentlyId);
        }
        Long hourlyId = entity.getHourlyId();
        if (hourlyId != null) {
            stmt.bindLong(13, hourlyId);
        }
        Long dailyId = entity.getDailyId();
        if (dailyId != null) {
            stmt.bindLong(14, dailyId);
        }
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        // The session has to be set before the calls below, because each of them throws
        // DaoException on an entity that has no session.
        entity.__setDaoSession(daoSession);
        // The app reads the relations through their public fields (Kotlin resolves
        // entity.currently to the field, not the getter), so a loaded entity comes with them filled.
        entity.getCurrently();
        // Each getter queries only when its link id differs from the key it last resolved, so
        // attaching one row can cost up to four more queries.
        entity.getHourly();
        entity.getDaily();
        // This loads the alerts whose weatherEntityId equals this entity's id.
        entity.getAlerts();
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // Nullable columns are checked with isNull so that NULL comes back as null instead of a
        // number.
        WeatherEntity entity = new WeatherEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.getLong(offset + 1), //
            cursor.getDouble(offset + 2), //
            cursor.getDouble(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.getDouble(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.getLong(offset + 7), //
            cursor.getShort(offset + 8) != 0, //
            cursor.getShort(offset + 9) != 0, //
            cursor.getLong(offset + 10), //
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), //
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // This refills an existing instance with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressId(cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setTimezone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffset(cursor.getDouble(offset + 5));
        entity.setLanguage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setIsHourlyByTime(cursor.getShort(offset + 8) != 0);
        entity.setIsData30Days(cursor.getShort(offset + 9) != 0);
        entity.setTimeHourlyByTime(cursor.getLong(offset + 10));
        entity.setCurrentlyId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setHourlyId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setDailyId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // For example, if an entity with a null id is inserted as row 7, its id becomes 7.
        // getAlerts needs that id to find the entity's alerts.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated in place.
        return true;
    }
}
