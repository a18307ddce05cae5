// Stand-in for DBFlow 4.x's AlterTableMigration: collects the columns that a migration adds to a model's table.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<TModel> {
    private final Class<TModel> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    /** Subclasses add their columns here. */
    public void onPreMigrate() {
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        columnDefinitions.add("`" + columnName + "` " + sqLiteType.name());
        return this;
    }
}
