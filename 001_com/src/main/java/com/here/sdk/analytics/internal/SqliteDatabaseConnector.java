/*
 * Wraps one SQLiteDatabase opened through DatabaseHelper at a given path. It runs write statements
 * and queries, and turns query cursors into plain column-name and string-row lists. openDatabase
 * must succeed before executeStatement or executeStatementForResult. Otherwise those return false
 * or an empty result flagged with true. The helper's schema callback stores the database and
 * notifies the listener when the schema is created.
 */
package com.here.sdk.analytics.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.here.sdk.analytics.device.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;

class SqliteDatabaseConnector extends SQLiteDatabaseConnect {
    private static final String logTag = Logger.tagFor(SqliteDatabaseConnector.class);

    private final String path;
    private final Context context;
    private final SQLiteDatabaseConnectListener listener;
    private SQLiteDatabase database;

    public SqliteDatabaseConnector(Context context, String path, SQLiteDatabaseConnectListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public String sqlEscapeString(String value) {
        return DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    public boolean openDatabase(boolean createIfDoesNotExist) {
        if (database != null) {
            Logger.warn(logTag, "Database is already open");
            return false;
        }
        Logger.info(logTag, "Opening sqlite database");

        // With createIfDoesNotExist false, a missing file returns false before any helper is
        // built.
        if (!createIfDoesNotExist) {
            File file = new File(path);
            if (!file.exists()) {
                Logger.warn(logTag, "Database does not exist and cannot be open");
                return false;
            }
        }

        DatabaseHelper helper = new DatabaseHelper(context, path, new DatabaseHelper.SchemaCallback() {
            @Override
            public void onCreateSchema(SQLiteDatabase db) {
                // Assigned before notifying, so a listener that calls executeStatement from
                // onDatabaseCreated finds the database set.
                database = db;
                listener.onDatabaseCreated();
            }
        });

        try {
            database = helper.getWritableDatabase();
            Logger.info(logTag, "Writable instance of database has been retrieved: " + database);
            return true;
        } catch (SQLiteException ex) {
            Logger.errorWithException(logTag, "Error opening database", ex);
            return false;
        }
    }

    @Override
    public boolean closeDatabase() {
        if (database == null) {
            Logger.warn(logTag, "Database is already closed");
            return false;
        }
        Logger.debug(logTag, "Closing database");

        try {
            database.close();
            // Nulled only after a successful close; if close throws, the field keeps the database
            // and false is returned.
            database = null;
            return true;
        } catch (SQLiteException ex) {
            Logger.errorWithException(logTag, "Error closing database", ex);
            return false;
        }
    }

    private String[] splitStatements(String statement) {
        // Splits only on a semicolon followed directly by a newline: "A;\nB" gives two statements,
        // while "A; B" stays one, which is needed because execSQL runs one statement per call.
        return statement.split(";\n");
    }

    @Override
    public boolean executeStatement(String sql) {
        Logger.debug(logTag, "executeStatement: sql: " + sql);

        if (database == null) {
            Logger.warn(logTag, "executeStatement: Failed to execute because database is not open");
            return false;
        }

        // All parts share one transaction: if any part throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back the parts already run.
        database.beginTransaction();

        try {
            String[] statements = splitStatements(sql);
            for (String statement : statements) {
                database.execSQL(statement);
            }
            database.setTransactionSuccessful();

            return true;
        } catch (SQLiteException ex) {
            Logger.errorWithException(logTag, "Error executing statement: " + sql, ex);

            return false;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public SQLiteDatabaseStatementResult executeStatementForResult(String sql) {
        Logger.debug(logTag, "executeStatementForResult: sql: " + sql);

        if (database == null) {
            Logger.warn(logTag, "executeStatementForResult: Failed to execute because database is not open");
            // Failure paths pass true as the first argument and the success path passes false,
            // with empty column and row lists.
            return new SQLiteDatabaseStatementResult(true,
                    new ArrayList<String>(),
                    new ArrayList<RowWithColumns>());
        }

        Cursor cursor;
        database.beginTransaction();
        try {
            cursor = database.rawQuery(sql, null);
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            Logger.errorWithException(logTag, "Error executing statement: " + sql, ex);
            return new SQLiteDatabaseStatementResult(true,
                    new ArrayList<String>(),
                    new ArrayList<RowWithColumns>());
        } finally {
            database.endTransaction();
        }

        try {
            // Column names and their indices are read once, and every row is then read in that
            // same order.
            int nColumns = cursor.getColumnCount();
            ArrayList<String> columnNames = new ArrayList<>(nColumns);
            int[] columnIndices = new int[nColumns];

            for (int indexColumn = 0; indexColumn < nColumns; indexColumn++){
                String columnName = cursor.getColumnName(indexColumn);
                columnNames.add(columnName);
                int columnIndex = cursor.getColumnIndex(columnName);
                columnIndices[indexColumn] = columnIndex;
            }

            ArrayList<RowWithColumns> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                ArrayList<OptionalString> columns = new ArrayList<>(nColumns);
                for(int nColumn = 0; nColumn < nColumns; nColumn++){
                    int columnIndex = columnIndices[nColumn];
                    // getString returns null for SQL NULL; that becomes an absent OptionalString
                    // with empty text, so NULL and '' stay distinct.
                    String stringValue = cursor.getString(columnIndex);
                    columns.add(new OptionalString(stringValue != null, (stringValue == null) ? "" : stringValue));
                }
                rows.add(new RowWithColumns(columns));
            }

            return new SQLiteDatabaseStatementResult(false, columnNames, rows);
        } finally {
            // Closed in finally, after every row has been copied into plain lists, so the result
            // no longer depends on the cursor.
            cursor.close();
        }
    }
}
