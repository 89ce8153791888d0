/*
 * Keeps the database it is handed for subclasses, which read it as db; this class neither opens
 * nor closes it.
 */
package com.renrelor.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of a DAO for entities of type T with keys of type K, over one database.
 */
public abstract class AbstractDao<T, K> {

    protected final SQLiteDatabase db;

    protected AbstractDao(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
