/*
 * DAO for table "ADDRESS" (greenDAO generator form).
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
 * Maps Address entities to the ADDRESS table. The Properties list gives each field a column index
 * and name, and createTable lays out the columns in that same order. bindValues writes an entity
 * into statement slots 1 to 16, and the two readEntity methods read the fields back from cursor
 * columns offset to offset+15. These four orderings must stay aligned, so a new column has to be
 * added to all of them at once. The row id is the key: updateKeyAfterInsert fills it in after an
 * insert, and attachEntity gives each loaded entity the session it needs to load its linked
 * forecast.
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 15 equal the cursor offsets used in readEntity and are one less
         * than the bind positions in bindValues. Id maps to the "_id" column, which is the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressName = new Property(1, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property Country_code = new Property(4, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Timezone = new Property(5, String.class, "timezone", false, "TIMEZONE");
        /**
         * The latitude and longitude fields are primitive doubles, so their columns are declared
         * NOT NULL and always get a value bound.
         */
        public final static Property Latitude = new Property(6, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, double.class, "longitude", false, "LONGITUDE");
        public final static Property IsActive = new Property(8, boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsCurrentAddress = new Property(9, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public final static Property IsAds = new Property(10, boolean.class, "isAds", false, "IS_ADS");
        /**
         * Priority is an Integer, so the PRIORITY column may hold NULL, and readEntity gives back
         * null for it rather than 0.
         */
        public final static Property Priority = new Property(11, Integer.class, "priority", false, "PRIORITY");
        public final static Property Created = new Property(12, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(13, long.class, "updated", false, "UPDATED");
        public final static Property FromLocationService = new Property(14, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        /**
         * This is the join column for Address's to-one forecast relation; null means no forecast
         * is linked.
         */
        public final static Property WeatherEntityId = new Property(15, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    /**
     * The session handed to each attached entity. It stays null when the one-argument constructor
     * is used; entities attached then get no session, and getWeatherEntity throws DaoException
     * when it has to load.
     */
    private DaoSession daoSession;

    public AddressDao(DaoConfig config) {
        super(config);
    }

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ADDRESS", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER 0 or 1, and each primitive field is a NOT NULL column.
        // Strings and wrapper types may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"ADDRESS_NAME\" TEXT, \"CITY\" TEXT, \"COUNTRY\" TEXT, \"COUNTRY_CODE\" TEXT, \"TIMEZONE\" TEXT, \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL, \"IS_ACTIVE\" INTEGER NOT NULL, \"IS_CURRENT_ADDRESS\" INTEGER NOT NULL, \"IS_ADS\" INTEGER NOT NULL, \"PRIORITY\" INTEGER, \"CREATED\" INTEGER NOT NULL, \"UPDATED\" INTEGER NOT NULL, \"FROM_LOCATION_SERVICE\" INTEGER NOT NULL, \"WEATHER_ENTITY_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Bindings are cleared first, so a slot skipped below for a null value holds NULL instead
        // of a value left over from the previous entity bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(6, timezone);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
        // Booleans are bound as 1L or 0L; for example, an active address binds 1 into slot 9.
        stmt.bindLong(9, entity.getIsActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsCurrentAddress() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsAds() ? 1L : 0L);
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(12, priority);
        }
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
        stmt.bindLong(15, entity.getFromLocationService() ? 1L : 0L);
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(16, weatherEntityId);
        }
    }

    /**
     * This binds the same values as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(2, addressName);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(6, timezone);
        }
        stmt.bindDouble(7, entity.getLatitude());
        stmt.bindDouble(8, entity.getLongitude());
        stmt.bindLong(9, entity.getIsActive() ? 1L : 0L);
        stmt.bindLong(10, entity.getIsCurrentAddress() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsAds() ? 1L : 0L);
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(12, priority);
        }
        stmt.bindLong(13, entity.getCreated());
        stmt.bindLong(14, entity.getUpdated());
        stmt.bindLong(15, entity.getFromLocationService() ? 1L : 0L);
        Long weatherEntityId = entity.getWeatherEntityId();
        if (weatherEntityId != null) {
            stmt.bindLong(16, weatherEntityId);
        }
    }

    @Override
    protected final void attachEntity(Address entity) {
        // After the base attach, this gives the entity this DAO's session so getWeatherEntity can
        // load the linked forecast.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the entity's range; it is null when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a row. With offset 0, the id is
        // read from column 0 and weatherEntityId from column 15. getShort(...) != 0 turns the
        // stored 1 or 0 back into a boolean.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.getDouble(offset + 6), //
            cursor.getDouble(offset + 7), //
            cursor.getShort(offset + 8) != 0, //
            cursor.getShort(offset + 9) != 0, //
            cursor.getShort(offset + 10) != 0, //
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), //
            cursor.getLong(offset + 12), //
            cursor.getLong(offset + 13), //
            cursor.getShort(offset + 14) != 0, //
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Fills an existing instance in place, field by field, using the same column order as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimezone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.getDouble(offset + 7));
        entity.setIsActive(cursor.getShort(offset + 8) != 0);
        entity.setIsCurrentAddress(cursor.getShort(offset + 9) != 0);
        entity.setIsAds(cursor.getShort(offset + 10) != 0);
        // A NULL priority stays null instead of becoming 0.
        entity.setPriority(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreated(cursor.getLong(offset + 12));
        entity.setUpdated(cursor.getLong(offset + 13));
        entity.setFromLocationService(cursor.getShort(offset + 14) != 0);
        entity.setWeatherEntityId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Writes the new row id back into the entity. Without it the entity would keep a null id,
        // equals would never match it, and later updates could not find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Address entity) {
        // False while the id is still null, as for an entity built with the no-argument
        // constructor and not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows existing ADDRESS rows to be updated through this DAO.
        return true;
    }
}
