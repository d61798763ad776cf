package com.here.sdk.analytics.internal;

import java.util.ArrayList;

/**
 * One row of a query result; an absent column value stands for SQL NULL.
 */
public final class RowWithColumns {
    /*package*/ final ArrayList<OptionalString> columns;

    public RowWithColumns(
            ArrayList<OptionalString> columns) {

        this.columns = columns;
    }

    public ArrayList<OptionalString> getColumns()
    {
        return columns;
    }
}
