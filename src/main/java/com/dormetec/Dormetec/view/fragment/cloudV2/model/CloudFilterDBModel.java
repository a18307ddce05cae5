/*
 * Reads and replaces CloudFilterDB rows through DBFlow, keyed by the isImport flag. getByImport
 * returns the stored row, or a new unsaved one carrying that flag. replaceFilter deletes the rows
 * with the record's flag and then saves the record.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.model;

import com.dormetec.Dormetec.bean.cloud.CloudFilterDB;
import com.dormetec.Dormetec.bean.cloud.CloudFilterDB_Table;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public class CloudFilterDBModel {
    /**
     * The instance is created on the first getInstance call, by the JVM's initialization of this
     * holder class.
     */
    private static class SingletonInstance {
        private static final CloudFilterDBModel INSTANCE = new CloudFilterDBModel();
    }

    public static CloudFilterDBModel getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public CloudFilterDB getByImport(boolean isImport) {
        CloudFilterDB cloudFilterDB = SQLite.select().from(CloudFilterDB.class).where(CloudFilterDB_Table.isImport.eq(isImport)).querySingle();
        if (cloudFilterDB == null) {
            cloudFilterDB = new CloudFilterDB();
            cloudFilterDB.setImport(isImport);
        }
        // The sort value is set only on the returned object and is not saved; the stored row keeps
        // its own value unless the caller passes the object to replaceFilter.
        if (KidsModel.getInstance().isOnlyLikeSortForbidden()) {
            cloudFilterDB.setSort(1);
        }
        return cloudFilterDB;
    }

    /**
     * The SQLite.a() call on rows with db's isImport runs before db.save(), so it never reaches the
     * row saved here.
     */
    public void replaceFilter(CloudFilterDB db) {
        SQLite.delete().from(CloudFilterDB.class).where(CloudFilterDB_Table.isImport.eq(db.isImport())).execute();
        db.save();
    }

    private CloudFilterDBModel() {
    }
}
