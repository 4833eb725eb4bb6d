/*
 * Deletes the given seed logs from their table, one row per log matched on its id, in one database
 * transaction.
 */
package com.sankuai.wme.db;

import android.database.sqlite.SQLiteDatabase;

import com.sankuai.wme.environment.sdk.other.seed.SeedLogDb;
import com.sankuai.wme.seed.Log;

import java.util.List;

/**
 * Removes seed logs from their table once they are uploaded; null entries are skipped.
 */
public final class LogDao {

    private LogDao() {
    }

    public static void delete(List<Log> logs) {
        SQLiteDatabase db = SeedLogDb.database();
        db.beginTransaction();
        try {
            for (Log log : logs) {
                if (log != null) {
                    db.delete(SeedLogDb.TABLE, "_id = ?", new String[]{String.valueOf(log.getId())});
                }
            }
            // Success is marked only after the loop, so a delete that throws leaves it unset and
            // endTransaction rolls back the rows removed so far.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
