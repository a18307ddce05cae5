/*
 * DBFlow schema migration that, before the table migration runs, adds a TEXT column named
 * bluetooth_address to the table mapped by the class passed in.
 */
package com.dormetec.Dormetec.view.fragment.more.parts;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class Migration27 extends AlterTableMigration {
    public Migration27(Class cls) {
        super(cls);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.TEXT, "bluetooth_address");
    }
}
