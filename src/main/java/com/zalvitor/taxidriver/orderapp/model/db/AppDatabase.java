/*
 * A single SQLite helper for the process, created lazily from the application context. Both DAOs
 * use the same card table and are told apart by the kind column, ECARD or BANKCARD.
 * destroyInstance closes the helper, and the next getInstance opens a new one.
 */
package com.zalvitor.taxidriver.orderapp.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The saved cards, in one SQLite table: e-cards (company cards) and bank cards apart by kind. */
public class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        // Version 1 with an empty onUpgrade. Raising the version would leave the existing table as
        // it is.
        super(context, "orderapp.db", null, 1);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE card (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, "
                + "title TEXT, card_id TEXT, card_token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CardDao cardDao() {
        return new CardDao(this, "ECARD");
    }

    public CardDao bankCardDao() {
        return new CardDao(this, "BANKCARD");
    }
}
