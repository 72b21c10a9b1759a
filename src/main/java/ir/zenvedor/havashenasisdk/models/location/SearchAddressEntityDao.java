/*
 * DAO for table "SEARCH_ADDRESS_ENTITY" (greenDAO generator form).
 */
package ir.zenvedor.havashenasisdk.models.location;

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
 * Maps SearchAddressEntity objects to SEARCH_ADDRESS_ENTITY rows for greenDAO's AbstractDao, which
 * calls bindValues to write, readEntity to read and updateKeyAfterInsert after an insert. Each row
 * holds one found place, and SEARCH_ADDRESS_ID holds the id of its SearchAddress row.
 * _querySearchAddress_Results lists the rows for one such id, and SearchAddress.getResults reaches
 * it through the session. Property ordinals, table columns, bind indices and cursor offsets all
 * follow the same order of seven columns.
 */
public class SearchAddressEntityDao extends AbstractDao<SearchAddressEntity, Long> {

    public static final String TABLENAME = "SEARCH_ADDRESS_ENTITY";

    /**
     * Properties of entity SearchAddressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a row to its parent search, and the condition in _querySearchAddress_Results is
         * built on this property.
         */
        public final static Property SearchAddressId = new Property(1, Long.class, "searchAddressId", false, "SEARCH_ADDRESS_ID");
        public final static Property Address_name = new Property(2, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Country_name = new Property(3, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        /**
         * Latitude and longitude are primitive doubles, so their columns are NOT NULL and are
         * bound and read without null checks; an entity never given coordinates stores 0.0.
         */
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
    }

    /**
     * Built once on first use and then shared; each call takes a per-thread instance from it.
     */
    private Query<SearchAddressEntity> searchAddress_ResultsQuery;

    public SearchAddressEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchAddressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SEARCH_ADDRESS_ID is a plain INTEGER with no REFERENCES clause, so the database neither
        // checks it against SEARCH_ADDRESS nor removes rows along with their parent.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ADDRESS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"SEARCH_ADDRESS_ID\" INTEGER, \"ADDRESS_NAME\" TEXT, \"COUNTRY_NAME\" TEXT, \"CITY\" TEXT, \"LATITUDE\" REAL NOT NULL, \"LONGITUDE\" REAL NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ADDRESS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchAddressEntity entity) {
        // Cleared first because the statement is reused; a null field is then left unbound and
        // written as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // When no id is bound, the AUTOINCREMENT key gives the inserted row a new id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            stmt.bindLong(2, searchAddressId);
        }
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        // Indices 6 and 7 belong to ordinals 5 and 6, because bind indices count from 1 and
        // ordinals from 0.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchAddressEntity entity) {
        // Same as the DatabaseStatement overload, for the Android statement type; the two must
        // stay alike.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long searchAddressId = entity.getSearchAddressId();
        if (searchAddressId != null) {
            stmt.bindLong(2, searchAddressId);
        }
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(3, address_name);
        }
        String country_name = entity.getCountry_name();
        if (country_name != null) {
            stmt.bindString(4, country_name);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchAddressEntity readEntity(Cursor cursor, int offset) {
        // Reads the columns by position from offset, in Properties order; nullable columns turn
        // NULL into null, and the coordinate columns are read directly because they are NOT NULL.
        SearchAddressEntity entity = new SearchAddressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.getDouble(offset + 5), //
            cursor.getDouble(offset + 6) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchAddressEntity entity, int offset) {
        // Refills an existing entity from the row, using the same columns and null handling as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchAddressId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAddress_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchAddressEntity entity, long rowId) {
        // The id SQLite chose is written back, so an entity inserted with id null that gets row 12
        // then has id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchAddressEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchAddressEntity entity) {
        // Expects a non-null entity, while getKey also accepts null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "results" to-many relationship of SearchAddress. */
    public List<SearchAddressEntity> _querySearchAddress_Results(Long searchAddressId) {
        // The lock keeps two threads from building the query at the same time, so only the first
        // caller builds it.
        synchronized (this) {
            if (searchAddress_ResultsQuery == null) {
                QueryBuilder<SearchAddressEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set on each call below.
                queryBuilder.where(Properties.SearchAddressId.eq(null));
                searchAddress_ResultsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here does
        // not change a query that another thread is running.
        Query<SearchAddressEntity> query = searchAddress_ResultsQuery.forCurrentThread();
        query.setParameter(0, searchAddressId);
        // Returns the rows whose SEARCH_ADDRESS_ID equals the given id; for example, a call with 3
        // returns all the places stored for search 3.
        return query.list();
    }
}
