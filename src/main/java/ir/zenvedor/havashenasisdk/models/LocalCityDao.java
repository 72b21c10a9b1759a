/*
 * DAO for table "LOCAL_CITY" (greenDAO generator form).
 */
package ir.zenvedor.havashenasisdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Translates LocalCity objects to and from rows of the LOCAL_CITY table. The column order defined
 * by Properties is repeated in the CREATE TABLE list, in the 1-based bind slots and in the 0-based
 * cursor offsets, and all four must match. Inserts bind an entity's fields and then copy the
 * generated row id into it. Reads build a new entity or refresh an existing one from any cursor
 * position. getKey and hasKey let the base class cache entities by id and choose between update
 * and insert.
 */
public class LocalCityDao extends AbstractDao<LocalCity, Long> {

    public static final String TABLENAME = "LOCAL_CITY";

    /**
     * Properties of entity LocalCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) equals the cursor offset used below, and the last argument
         * names the SQL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search_name = new Property(1, String.class, "search_name", false, "SEARCH_NAME");
        public final static Property Address_name = new Property(2, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Country_name = new Property(3, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property City_name = new Property(4, String.class, "city_name", false, "CITY_NAME");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
    }

    public LocalCityDao(DaoConfig config) {
        super(config);
    }

    public LocalCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false the statement
        // fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Latitude and longitude are NOT NULL because the entity stores them as primitive doubles.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"SEARCH_NAME\" TEXT, \"ADDRESS_NAME\" TEXT, \"COUNTRY_NAME\" TEXT, \"CITY_NAME\" TEXT, \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalCity entity) {
        // Clears the slots left from the previous entity, since null strings below are skipped
        // rather than bound.
        stmt.clearBindings();
        Long id = entity.getId();
        // An absent id stays NULL so AUTOINCREMENT assigns a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(2, search_name);
        }
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(5, city_name);
        }
        // Both coordinates are always bound. A city never given coordinates is stored as 0.0, 0.0
        // rather than NULL.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalCity entity) {
        // Duplicates the binding above for the raw Android statement type, and must stay identical
        // to it.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(2, search_name);
        }
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(5, city_name);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset+0. A non-zero offset reads this entity out of a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalCity readEntity(Cursor cursor, int offset) {
        // Only the string and id columns can be NULL, so only they are checked; the coordinates
        // are read directly.
        LocalCity entity = new LocalCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.getDouble(offset + 5), //
            cursor.getDouble(offset + 6) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalCity entity, int offset) {
        // Writes the row into an instance the caller already holds, keeping cached references up
        // to date.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalCity entity, long rowId) {
        // SQLite's returned row id is the new _id, so the entity counts as keyed after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalCity entity) {
        // Returns null for a null entity, so callers need no null check of their own.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalCity entity) {
        // greenDAO's save relies on this: with an id it updates, without one it inserts.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity has setters, so the base class may write the key and refreshed values into
        // it.
        return true;
    }
}
