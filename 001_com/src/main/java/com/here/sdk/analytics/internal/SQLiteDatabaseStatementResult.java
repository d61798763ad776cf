package com.here.sdk.analytics.internal;

import java.util.ArrayList;

/**
 * The result of a query: an error flag, the column names and the rows.
 */
public final class SQLiteDatabaseStatementResult {
    /*package*/ final boolean error;
    /*package*/ final ArrayList<String> columnNames;
    /*package*/ final ArrayList<RowWithColumns> rows;

    public SQLiteDatabaseStatementResult(
            boolean error,
            ArrayList<String> columnNames,
            ArrayList<RowWithColumns> rows) {

        this.error = error;
        this.columnNames = columnNames;
        this.rows = rows;
    }

    public boolean getError()
    {
        return error;
    }
    public ArrayList<String> getColumnNames()
    {
        return columnNames;
    }
    public ArrayList<RowWithColumns> getRows()
    {
        return rows;
    }
}
