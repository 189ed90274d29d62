package com.solnebex.kapchatsdk.database;

import android.content.Context;

/**
 * One database helper for the whole process.
 */
public class KapchatDatabaseInstance {
    private static KapchatDatabaseHelper dbInstance;

    public static synchronized KapchatDatabaseHelper getDbInstance(Context context) {
        if (dbInstance == null) {
            dbInstance = new KapchatDatabaseHelper(context.getApplicationContext());
        }
        return dbInstance;
    }
}
