/*
 * Keeps one process-wide wrapper around GeneralResultDao, built from the shared AppDatabase on the
 * first getInstance call, and forwards each call unchanged. Each call runs SQL on the caller's
 * thread, so it throws on the main thread.
 */
package com.elsanor.rr.db;

import android.content.Context;

import com.elsanor.rr.model.GeneralResultInfo;

import java.util.List;

public class GeneralResultRepository {

    private GeneralResultDao dao;

    private static volatile GeneralResultRepository instance;

    private GeneralResultRepository(GeneralResultDao dao) {
        this.dao = dao;
    }

    /**
     * The DAO is fixed by the first call, so any context passed later is not used.
     */
    public static GeneralResultRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (GeneralResultRepository.class) {
                if (instance == null) {
                    GeneralResultDao dao = AppDatabase.getInstance(context).getGeneralResultDao();
                    instance = new GeneralResultRepository(dao);
                }
            }
        }

        return instance;
    }

    public List<GeneralResultInfo> getResultsExcludingClass(String className, int start, int limit) {
        return dao.getResultsExcludingClass(className, start, limit);
    }

    public List<Long> insertResults(List<GeneralResultInfo> items){
        return dao.insertResults(items);
    }

    public int updateClickedTime(String className, long clickedTimeStamp) {
        return dao.updateClickedTime(className, clickedTimeStamp);
    }
}
