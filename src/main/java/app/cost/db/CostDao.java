/*
 * Room DAO declaring the cost-record reads and writes, implemented by CostDaoImpl. user is matched
 * with LIKE, so without wildcards it matches ignoring ASCII case. Date-range results include both
 * ends, and every list comes newest first.
 */
package app.cost.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface CostDao {
    @Query("SELECT * FROM CostDataRecord WHERE user LIKE (:user) ORDER BY date DESC")
    List<CostRecord> findByUser(final String user);

    @Query("SELECT * FROM CostDataRecord WHERE user LIKE (:user) AND (date BETWEEN (:starTime) AND (:endTime)) " +
            " ORDER BY date DESC")
    List<CostRecord> findByUserAndDateRange(final String user, final long starTime, final long endTime);

    @Query("SELECT * FROM CostDataRecord WHERE uid IN (:userIds) LIMIT 1")
    CostRecord findById(final int userIds);

    @Insert
    void insert(final CostRecord data);

    @Delete
    void delete(final CostRecord data);

    @Update
    void update(final CostRecord data);
}
