// Stand-in for xUtils 3's DbManager: objects of @Table classes stored in an SQLite database.
package org.xutils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public interface DbManager {

    /** Inserts the object, or each object of a list; an auto-generated id is written back. */
    void save(Object entity) throws DbException;

    /** Rewrites every column of the row with the object's id. */
    void update(Object entity) throws DbException;

    /** Deletes the row with the object's id, or the rows of each object of a list. */
    void delete(Object entity) throws DbException;

    /** Deletes every row of the class's table. */
    void delete(Class<?> entityType) throws DbException;

    int delete(Class<?> entityType, WhereBuilder where) throws DbException;

    /** Adds the column of the class's field with that column name, unless the table already has it. */
    void addColumn(Class<?> entityType, String column) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    Cursor execQuery(String sql) throws DbException;

    int executeUpdateDelete(String sql) throws DbException;

    SQLiteDatabase getDatabase();

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
