/*
 * DAO for table "GEO_PLACE" (greenDAO generator form).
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
 * Converts GeoPlace objects to and from rows of the GEO_PLACE table, where every column except _id
 * is nullable TEXT, the coordinates included. Properties, the CREATE TABLE column list and the
 * positions used by bindValues and readEntity share one order, so a column added or moved must
 * change in all of them together. An insert binds the entity's fields to a statement and then gets
 * the generated row id back through updateKeyAfterInsert. Reads either build a new entity or
 * refresh an existing one from a cursor, starting at a given offset.
 */
public class GeoPlaceDao extends AbstractDao<GeoPlace, Long> {

    public static final String TABLENAME = "GEO_PLACE";

    /**
     * Properties of entity GeoPlace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Coordinates are strings, so a query on this property compares text exactly: 35.7 and
         * 35.70 do not match. Values must therefore be formatted the same way when written and
         * when looked up.
         */
        public final static Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");
        public final static Property Short_address_name = new Property(3, String.class, "short_address_name", false, "SHORT_ADDRESS_NAME");
        public final static Property Full_address_name = new Property(4, String.class, "full_address_name", false, "FULL_ADDRESS_NAME");
        public final static Property City = new Property(5, String.class, "city", false, "CITY");
        public final static Property Country_code = new Property(6, String.class, "country_code", false, "COUNTRY_CODE");
    }

    public GeoPlaceDao(DaoConfig config) {
        super(config);
    }

    public GeoPlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is. With false, creating it a
        // second time fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id is NOT NULL, because every other field is a reference type that
        // may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"GEO_PLACE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"LATITUDE\" TEXT, \"LONGITUDE\" TEXT, \"SHORT_ADDRESS_NAME\" TEXT, \"FULL_ADDRESS_NAME\" TEXT, \"CITY\" TEXT, \"COUNTRY_CODE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoPlace entity) {
        // Clearing first matters because null fields below are skipped. Without it, a value from
        // the previously bound entity would stay in its slot.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each string is bound only when present, so a null latitude leaves slot 2 as NULL.
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }
        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(4, short_address_name);
        }
        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(5, full_address_name);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            // Slot 7 holds country_code, whose ordinal is 6: bind slots always run one above the
            // Properties ordinal.
            stmt.bindString(7, country_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoPlace entity) {
        // Repeats the DatabaseStatement overload for Android's own statement type. Both overloads
        // must bind the same slots.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(2, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(3, longitude);
        }
        String short_address_name = entity.getShort_address_name();
        if (short_address_name != null) {
            stmt.bindString(4, short_address_name);
        }
        String full_address_name = entity.getFull_address_name();
        if (full_address_name != null) {
            stmt.bindString(5, full_address_name);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(6, city);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(7, country_code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor, which allows reading from
        // joined queries. The id sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GeoPlace readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL because all of them are nullable, so a NULL in the
        // table comes back as a null field.
        GeoPlace entity = new GeoPlace( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeoPlace entity, int offset) {
        // Overwrites the fields of an instance the caller already holds, so a cached object shows
        // the stored row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShort_address_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFull_address_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(GeoPlace entity, long rowId) {
        // The returned row id equals _id. Storing it makes later updates and deletes find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GeoPlace entity) {
        // Returns null for a null entity instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GeoPlace entity) {
        // A set id means the row exists, so greenDAO's save updates it rather than inserting a
        // copy.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allowed because GeoPlace has setters, which the base class needs to write keys and
        // refreshed values into it.
        return true;
    }
}
