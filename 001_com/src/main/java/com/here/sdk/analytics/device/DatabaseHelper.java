/*
 * Opens an SQLite file at schema version 1 and leaves table creation to a caller-supplied
 * SchemaCallback. The framework calls that callback when it finds the file has no schema yet.
 */
package com.here.sdk.analytics.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.here.sdk.analytics.internal.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String tag = Logger.tagFor(DatabaseHelper.class);

    private SchemaCallback schemaCreator;

    public DatabaseHelper(final Context context,
                          final String filename,
                          final SchemaCallback creator) {

        // A null cursor factory selects the default cursors. The 1 is the version that
        // SQLiteOpenHelper compares with the version stored in the file.
        super(context, filename, null, 1);

        Logger.debug(tag, "Constructing SQLiteDatabaseConnectOpenHelper: filename=" + filename);

        this.schemaCreator = creator;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Logger.debug(tag, "Database is being created");

        // The callback must be non-null, because it is dereferenced here with no check.
        this.schemaCreator.onCreateSchema(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static interface SchemaCallback {
        void onCreateSchema(SQLiteDatabase db);
    }

}
