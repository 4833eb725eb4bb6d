/*
 * Keeps seed logs in an SQLite table until they are uploaded. database() opens the store on the
 * current application context. insert writes a log's level and its Gson JSON and gives the log the
 * new row id. query reads the oldest rows back into logs, and count tallies the rows of one level.
 */
package com.sankuai.wme.environment.sdk.other.seed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.sankuai.wme.common.WmeBundleFactory;
import com.sankuai.wme.seed.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed logs waiting for their upload, in the app's database seed_log.db: one row a log, with
 * its level and the log as JSON.
 */
public final class SeedLogDb extends SQLiteOpenHelper {
    public static final String TABLE = "seed_log";
    private static final Gson GSON = new Gson();
    private static SeedLogDb instance;

    private final Context context;

    private SeedLogDb(Context context) {
        super(context, "seed_log.db", null, 1);
        this.context = context;
    }

    /** The database of the application context that is set now. */
    public static synchronized SQLiteDatabase database() {
        Context context = WmeBundleFactory.createBundle();
        // Contexts are compared by reference: a different application context gets a new helper,
        // while the same one reuses the helper and its open database.
        if (instance == null || instance.context != context) {
            instance = new SeedLogDb(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids growing, so ordering by _id is insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, level TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insert(Log log) {
        ContentValues values = new ContentValues();
        values.put("level", log.getLevel());
        values.put("content", GSON.toJson(log));
        // SQLiteDatabase.insert returns -1 when the row could not be written, and the log's id is
        // then -1.
        log.setId(database().insert(TABLE, null, values));
    }

    /** The oldest logs first. */
    public static List<Log> query(int max) {
        List<Log> logs = new ArrayList<>();
        // Ordered by _id ascending and limited to max rows; column indexes 0 and 1 below follow
        // this projection.
        try (Cursor cursor = database().query(TABLE, new String[]{"_id", "content"}, null, null, null, null, "_id",
                String.valueOf(max))) {
            while (cursor.moveToNext()) {
                Log log = GSON.fromJson(cursor.getString(1), Log.class);
                // The row's _id replaces whatever id the JSON carried, because the JSON was
                // written before insert set the id.
                log.setId(cursor.getLong(0));
                logs.add(log);
            }
        }
        return logs;
    }

    public static int count(String level) {
        return (int) DatabaseUtils.queryNumEntries(database(), TABLE, "level = ?", new String[]{level});
    }
}
