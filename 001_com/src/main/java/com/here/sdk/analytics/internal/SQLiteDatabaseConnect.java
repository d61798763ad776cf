package com.here.sdk.analytics.internal;

/**
 * One SQLite database, taking SQL text; values go into it escaped with sqlEscapeString.
 */
public abstract class SQLiteDatabaseConnect {
    public abstract String sqlEscapeString(String value);
    public abstract boolean openDatabase(boolean createIfDoesNotExist);
    public abstract boolean closeDatabase();
    public abstract boolean executeStatement(String sql);
    public abstract SQLiteDatabaseStatementResult executeStatementForResult(String sql);
}
