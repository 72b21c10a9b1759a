/*
 * DAO for table "ALERT" (greenDAO generator form).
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
 * Maps Alert objects to ALERT table rows for greenDAO's AbstractDao, which calls bindValues when
 * writing, readEntity when reading and updateKeyAfterInsert after an insert. WEATHER_ENTITY_ID in
 * each row holds the id of the weather row the alert belongs to. _queryWeatherEntity_Alerts lists
 * the alerts for one such id and serves the alerts relation of WeatherEntity. Property ordinals,
 * table columns, bind indices and cursor offsets all follow the same seven-column order.
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links an alert to its owning weather row, and the alerts query filters on this property.
         */
        public final static Property WeatherEntityId = new Property(1, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Severity = new Property(4, String.class, "severity", false, "SEVERITY");
        /**
         * TIME and EXPIRES are primitive longs, so their columns are NOT NULL and need no null
         * checks; a value that was never set is stored as 0.
         */
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Expires = new Property(6, long.class, "expires", false, "EXPIRES");
    }

    /**
     * A template built lazily and shared by every call to _queryWeatherEntity_Alerts.
     */
    private Query<Alert> weatherEntity_AlertsQuery;

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // WEATHER_ENTITY_ID has no REFERENCES clause, so the database neither checks it nor
        // deletes alerts along with their weather row.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"WEATHER_ENTITY_ID\" INTEGER, \"TITLE\" TEXT, \"DESCRIPTION\" TEXT, \"SEVERITY\" TEXT, \"TIME\" INTEGER NOT NULL, \"EXPIRES\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Clearing is needed because the statement is reused: a skipped bind for a null title, for
        // example, leaves NULL instead of the last alert's title.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(2, weatherEntityId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        String severity = entity.getSeverity();
        if (severity != null) {
            stmt.bindString(5, severity);
        }
        // Bind index 6 is ordinal 5, because binding counts from 1 and ordinals count from 0.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getExpires());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        // Mirrors the DatabaseStatement overload for the Android statement type; the two must be
        // kept identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(2, weatherEntityId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        String severity = entity.getSeverity();
        if (severity != null) {
            stmt.bindString(5, severity);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getExpires());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Builds an Alert from seven consecutive columns starting at offset, in Properties order;
        // the id and text columns map NULL to null, and the time columns are read as they are.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.getLong(offset + 5), //
            cursor.getLong(offset + 6) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Refreshes an existing Alert in place from the same columns the constructing readEntity
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeatherEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeverity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setExpires(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Example: an alert inserted with id null gets row id 21 from SQLite, and its id becomes
        // 21.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        // Returns null for a null entity, while hasKey below needs a non-null one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "alerts" to-many relationship of WeatherEntity. */
    public List<Alert> _queryWeatherEntity_Alerts(Long weatherEntityId) {
        // Synchronized so that concurrent first calls build the query only once.
        synchronized (this) {
            if (weatherEntity_AlertsQuery == null) {
                QueryBuilder<Alert> queryBuilder = queryBuilder();
                // eq(null) makes parameter 0 a placeholder, which each call fills with a weather
                // id.
                queryBuilder.where(Properties.WeatherEntityId.eq(null));
                weatherEntity_AlertsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so setting its parameter cannot interfere with another thread
        // using the same query.
        Query<Alert> query = weatherEntity_AlertsQuery.forCurrentThread();
        query.setParameter(0, weatherEntityId);
        // Returns the alerts whose WEATHER_ENTITY_ID equals the argument; for id 4, that is every
        // alert stored for weather row 4.
        return query.list();
    }
}
