package com.dormetec.Dormetec.view.fragment.more.parts;

import com.raizlabs.android.dbflow.sql.SQLiteType;

import f6.AddColumnMigration;

public class Migration27 extends AddColumnMigration {
    public Migration27(Class cls) {
        super(cls);
    }

    @Override
    public void defineColumns() {
        // Adds a TEXT column named bluetooth_address to the table of the class passed in.
        addColumn(SQLiteType.TEXT, "bluetooth_address");
    }
}
