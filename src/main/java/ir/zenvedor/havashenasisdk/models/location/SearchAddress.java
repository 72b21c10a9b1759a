/*
 * A remembered place search: its normalized query and the places the server found.
 */
package ir.zenvedor.havashenasisdk.models.location;

import ir.zenvedor.havashenasisdk.models.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class SearchAddress {

    @Id(autoincrement = true)
    private Long id;
    private String key;

    @ToMany(referencedJoinProperty = "searchAddressId")
    private List<SearchAddressEntity> results;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient SearchAddressDao myDao;

    @Generated
    public SearchAddress(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    @Generated
    public SearchAddress() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<SearchAddressEntity> getResults() {
        if (results == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SearchAddressEntityDao targetDao = daoSession.getSearchAddressEntityDao();
            List<SearchAddressEntity> resultsNew = targetDao._querySearchAddress_Results(id);
            synchronized (this) {
                if (results == null) {
                    results = resultsNew;
                }
            }
        }
        return results;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetResults() {
        results = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSearchAddressDao() : null;
    }
}
