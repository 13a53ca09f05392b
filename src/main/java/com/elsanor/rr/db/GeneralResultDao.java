/*
 * Room DAO for general_result_infos. It offers a paged read that leaves out one class name, a
 * batch insert that replaces rows with the same id, and a timestamp update keyed by class name.
 */
package com.elsanor.rr.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.elsanor.rr.model.GeneralResultInfo;

import java.util.List;

@Dao
public interface GeneralResultDao {

    /**
     * Rows whose class_name is NULL are left out as well, since a comparison with NULL is never
     * true.
     */
    @Query("select * from general_result_infos " +
            "where class_name != :className " +
            "order by clicked_timestamp asc " +
            "limit:start,:limit")
    List<GeneralResultInfo> getResultsExcludingClass(String className, int start, int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertResults(List<GeneralResultInfo> entity);

    @Query("update general_result_infos set clicked_timestamp =:clickedTimeStamp where class_name = :className ")
    int updateClickedTime(String className, long clickedTimeStamp);
}
