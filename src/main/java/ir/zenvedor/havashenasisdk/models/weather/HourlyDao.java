/*
 * DAO for table "HOURLY" (greenDAO generator form).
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
 * Maps Hourly to HOURLY rows holding id, summary and icon, and back, for greenDAO's AbstractDao.
 * The DataHour list is not a column. When greenDAO attaches an Hourly, attachEntity gives it the
 * session and immediately calls getData, which loads its DataHour rows through
 * DataHourDao._queryHourly_Data. That path needs the session passed to the second constructor.
 */
public class HourlyDao extends AbstractDao<Hourly, Long> {

    public static final String TABLENAME = "HOURLY";

    /**
     * Properties of entity Hourly.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Summary = new Property(1, String.class, "summary", false, "SUMMARY");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
    }

    /**
     * Handed to each attached Hourly. It stays null with the config-only constructor, and then
     * getData in attachEntity throws DaoException.
     */
    private DaoSession daoSession;

    public HourlyDao(DaoConfig config) {
        super(config);
    }

    public HourlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The hourly rows are not stored here; they live in DATA_HOUR, linked by its HOURLY_ID
        // column. AUTOINCREMENT assigns _id when the id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"HOURLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"SUMMARY\" TEXT, \"ICON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOURLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hourly entity) {
        // Cleared first, because a null summary or icon is skipped rather than bound and would
        // otherwise keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hourly entity) {
        // Mirrors the DatabaseStatement form above; the two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
    }

    @Override
    protected final void attachEntity(Hourly entity) {
        super.attachEntity(entity);
        // Sets both daoSession and myDao on the entity; a null session leaves both null.
        entity.__setDaoSession(daoSession);
        // Read through the public field too: loaded with its rows.
        entity.getData();
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Same offset rule as in DataHourDao; a NULL _id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Hourly readEntity(Cursor cursor, int offset) {
        // All three columns are nullable, so each one is checked with isNull. The data list stays
        // null here until getData fills it.
        Hourly entity = new Hourly( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) //
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Hourly entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSummary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Hourly entity, long rowId) {
        // The rowid equals _id for an INTEGER PRIMARY KEY. It is written back because getData
        // filters DataHour rows by this id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Hourly entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Hourly entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
