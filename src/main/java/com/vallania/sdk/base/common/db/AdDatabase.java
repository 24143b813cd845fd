/*
 * Keeps loaded ads in one SQLite table, one row per ad id, holding the unit, the raw response JSON
 * and an expiry time in epoch milliseconds. A single helper is created lazily from the application
 * context; save upserts by id, delete and deleteUnit remove rows, and load purges expired rows
 * before returning the unit's ads newest first.
 */
package com.vallania.sdk.base.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallania.sdk.base.network.AdResponse;

import java.util.ArrayList;
import java.util.List;

/** Loaded ads kept until they are shown or expire, so that a new controller can recover them. */
public final class AdDatabase extends SQLiteOpenHelper {
    private static AdDatabase instance;

    private AdDatabase(Context context) {
        super(context, "vallania_ads.db", null, 1);
    }

    public static synchronized AdDatabase get(Context context) {
        // Uses the application context so the helper holds no activity; synchronized keeps two
        // threads from creating two helpers.
        if (instance == null) instance = new AdDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ads (id TEXT PRIMARY KEY, unit_id TEXT NOT NULL, json TEXT NOT NULL, expire_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String unitId, AdResponse ad) {
        ContentValues values = new ContentValues();
        values.put("id", ad.getId());
        values.put("unit_id", unitId);
        values.put("json", ad.getRaw());
        values.put("expire_at", ad.getExpireAt());
        // CONFLICT_REPLACE makes saving an id a second time replace its row, which also gives the
        // row a new rowid, so it then sorts as newest.
        getWritableDatabase().insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String adId) {
        getWritableDatabase().delete("ads", "id = ?", new String[]{adId});
    }

    public void deleteUnit(String unitId) {
        getWritableDatabase().delete("ads", "unit_id = ?", new String[]{unitId});
    }

    /** Unexpired ads of the unit, newest first; expired ones are deleted on the way. */
    public List<AdResponse> load(String unitId) {
        SQLiteDatabase db = getWritableDatabase();
        String now = String.valueOf(System.currentTimeMillis());
        // The purge covers every unit, not only unitId; a row whose expire_at equals now is kept.
        db.delete("ads", "expire_at < ?", new String[]{now});
        List<AdResponse> ads = new ArrayList<>();
        // rowid grows with each insert, so descending rowid puts the latest saved first; an
        // exception while reading ends the list early, and the ads read so far are returned.
        try (Cursor cursor = db.rawQuery("SELECT json FROM ads WHERE unit_id = ? ORDER BY rowid DESC", new String[]{unitId})) {
            while (cursor.moveToNext()) {
                ads.add(AdResponse.parse(cursor.getString(0)));
            }
        } catch (Exception ignored) {
        }
        return ads;
    }
}
