/*
 * Wraps the xUtils DbManager with static helpers that open a named, versioned database and save,
 * update, delete or query bean classes such as PixelBean, AlarmBean, LedMatrixBean and FMChannel.
 * Every public helper other than openDb first calls openDb with the caller's name and version, so
 * each call rebuilds the shared DaoConfig and lets xUtils run the upgrade listener when the stored
 * version is older. Schema changes live in the private upgradeToVersionN methods, which the
 * upgrade loop dispatches by version number. Most helpers print exceptions rather than throw them,
 * so queries hand back null or a partial list instead of failing.
 */
package com.dormetec.Dormetec.utils;

import android.database.Cursor;

import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.fm.FMChannel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils {

    /**
     * Replaced on each openDb call, it holds the config of the most recently opened database
     * together with its open and upgrade listeners.
     */
    private static DbManager.DaoConfig dbConfig;

    /**
     * Opens the database, then updates the stored row for object; any exception thrown by the
     * update is printed and swallowed, so the caller gets no sign of failure.
     */
    public static void updateRecord(String currentDb, int version, Object object) {
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            dbManager.update(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each upgrade step adds columns to an existing table. A DbException is printed and swallowed,
     * so a failed step (for example a column that already exists) does not stop the later steps in
     * the loop.
     */
    private static void upgradeToVersion10(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion10");
            db.addColumn(PixelBean.class, "classify");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion11(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion11");
            db.addColumn(PixelBean.class, "musicData");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion15(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion15");
            db.addColumn(PixelBean.class, "textString");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion17(DbManager db) {
        try {
            LogUtils.logDebug("DB","upgradeToVersion17");
            db.addColumn(PixelBean.class, "photoFlag");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion18(DbManager db) {
        try {
            LogUtils.logDebug("DB","upgradeToVersion18");
            db.addColumn(PixelBean.class, "originalGalleryId");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the bluetooth_address column to AlarmBean's table; unlike the other steps it logs
     * nothing.
     */
    private static void upgradeToVersion4(DbManager db) {
        try {
            db.addColumn(AlarmBean.class, "bluetooth_address");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a TIME column to both the PixelBean and LedMatrixBean tables in one step; because both
     * calls share one try, a failure on the first skips the second.
     */
    private static void upgradeToVersion5(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion6");
            db.addColumn(PixelBean.class, "TIME");
            db.addColumn(LedMatrixBean.class, "TIME");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion6(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion7");
            db.addColumn(PixelBean.class, "SAND_JSON");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void upgradeToVersion9(DbManager db) {
        try {
            LogUtils.logDebug("DB", "upgradeToVersion9");
            db.addColumn(PixelBean.class, "scrollMode");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh DaoConfig for the given name and version and asks xUtils for its DbManager.
     * Opening fires the open listener, and a stored version lower than version fires the upgrade
     * listener before the manager is returned.
     */
    public static DbManager openDb(String currentDb, int version) {
        DbManager dbManager ;
            dbConfig = new DbManager.DaoConfig()
                    .setDbName(currentDb)
                    .setDbVersion(version)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            // Write-ahead logging lets readers run alongside a writer on the same
                            // database file; it is switched on every time the database is opened.
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            LogUtils.logDebug("DB","数据库升级----------------》"+newVersion);
                            // apply every step from the old version up to and including the new one
                            for (int step = oldVersion; step <= newVersion; step++) {
                                // Example: upgrading from 3 to 6 visits 3 (no change), 4
                                // (bluetooth_address), 5 (the TIME columns) and 6 (SAND_JSON);
                                // from 11 to 15 it visits 11 (musicData), 12 to 14 (no change) and
                                // 15 (textString).
                                switch (step) {
                                    case 4:
                                        DbUtils.upgradeToVersion4(db);
                                        break;
                                    case 5:
                                        DbUtils.upgradeToVersion5(db);
                                        break;
                                    case 6:
                                        DbUtils.upgradeToVersion6(db);
                                        break;
                                    case 9:
                                        DbUtils.upgradeToVersion9(db);
                                        // step 9 also adds the step 10 column
                                    case 10:
                                        DbUtils.upgradeToVersion10(db);
                                        break;
                                    case 11:
                                        DbUtils.upgradeToVersion11(db);
                                        break;
                                    case 15:
                                        DbUtils.upgradeToVersion15(db);
                                        break;
                                    case 17:
                                        DbUtils.upgradeToVersion17(db);
                                        break;
                                    case 18:
                                        DbUtils.upgradeToVersion18(db);
                                        break;
                                    // Version numbers without a schema change, such as 7, 8, 12 to
                                    // 14 and 16, land here and add nothing.
                                    default:
                                        break;
                                }
                            }
                        }
                    });
            // The config stays in the static field, so the next openDb call overwrites it even if
            // this manager is still in use.
            dbManager = x.getDb(dbConfig);
        return dbManager;
    }

    /**
     * Deletes every row of classType's table. openDb runs outside the try, so an open failure
     * reaches the caller, while a DbException from the delete is only printed.
     */
    public static void deleteAllOfClass(String currentDb, int version, Class classType) {
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            dbManager.delete(classType);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes the row stored for the given bean; a DbException is printed and swallowed.
     */
    public static void deleteRecord(String currentDb, int version, Object arg) {
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            dbManager.delete(arg);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes only the rows matching the single condition field = value, for example field "mac"
     * with value "AA" removes rows whose mac column equals "AA".
     */
    public static void deleteWhere(String currentDb, int version, Class classType, String field, Object value) {
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and(field, "=", value);
            dbManager.delete(classType, whereBuilder);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the whole FMChannel table, the same as deleteAllOfClass with FMChannel.class.
     */
    public static void deleteFmChannels(String currentDb, int version) {
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            dbManager.delete(FMChannel.class);
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts arg through save; here openDb is inside the try, so both open and save failures are
     * printed and swallowed.
     */
    public static void saveRecord(String currentDb, int version, Object arg) {
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            dbManager.save(arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows of classType whose field equals value, or null when opening or querying
     * throws; the unchecked List<T> relies on the caller's T matching classType.
     */
    public static <T> List<T> findWhere(String currentDb, int version, Class classType, String field, Object value) {
        List<T> objs = null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = dbManager.selector(classType).where(field, "=", value).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Same as findWhere, but all three field = value conditions must hold, joined with AND.
     */
    public static <T> List<T> findWhereAll3(String currentDb, int version, Class classType, String field1, Object value1, String field2, Object value2, String field3, Object value3) {
        List<T> objs = null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2, "=", value2).and(field3,"=",value3).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Four-condition AND query; openDb sits outside the try here, so an open failure propagates
     * instead of yielding null.
     */
    public static <T> List<T> findWhereAll4(String currentDb, int version, Class classType, String field1, Object value1, String field2, Object value2, String field3, Object value3, String field4, Object value4) {
        List<T> objs = null;
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2, "=", value2).and(field3,"=",value3).and(field4, "=",value4).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Selects rows of classType with the where condition "1" = "1" and no ordering, returning null
     * on any exception.
     */
    public static <T> List<T> findAll2(String currentDb, int version, Class classType) {
        List<T> objs = null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = dbManager.selector(classType).where("1","=","1").findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }
    /**
     * Same selection as findAll2, sorted by field, descending when isDesc is true.
     */
    public static <T> List<T> findAllOrdered(String currentDb, int version, Class classType, String field, boolean isDesc) {
        List<T> objs = null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = dbManager.selector(classType).where("1","=","1").orderBy(field,isDesc).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Runs raw SQL rather than a selector so the sort can use upper(), which orders by the
     * upper-cased text and so ignores ASCII case: with field "name", "apple" sorts before
     * "Banana", whereas a plain order would put "Banana" first. Rows must match field1 = value and
     * field2 = value2.
     */
    public static <T> List<T> queryPixelBeansOrdered(String currentDb, int version, Class classType, String field, String field1, Object value, String field2, Object value2) {
        List<T> objs = null;
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            // The list is created before the query, so once openDb has succeeded a later exception
            // returns an empty or partly filled list rather than null.
            objs = new ArrayList<>();
            WhereBuilder whereBuilder = WhereBuilder.b(field1, "=", value).and(field2, "=", value2);
            // The table name comes from xUtils' table metadata for classType, the condition text
            // from WhereBuilder.toString(), and the order column goes through quoteColumn so that
            // it is read as an identifier.
            Cursor cursor = dbManager.execQuery("select * from "+ DbManagerImpl.getInstance(null).getTable(classType).getName()+" where "+whereBuilder.toString()+ " order by upper ("+quoteColumn(field)+")");
            // Rows are read only when CommonUtil.newInstance(classType) returns a PixelBean, each
            // one built by PixelBean's Cursor constructor; otherwise the list stays empty.
            if (CommonUtil.newInstance(classType) instanceof PixelBean) {
                while(cursor.moveToNext()) {
                    PixelBean pixelBean = new PixelBean(cursor);
                    objs.add((T) pixelBean);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Three-condition version of queryPixelBeansOrdered; here openDb is inside the try, so an open
     * failure returns null instead of propagating.
     */
    public static <T> List<T> queryPixelBeans3Ordered(String currentDb, int version, Class classType, String field, String field1, Object value, String field2, Object value2, String field3, Object value3) {
        List<T> objs =null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = new ArrayList<>();
            WhereBuilder whereBuilder = WhereBuilder.b(field1, "=", value).and(field2, "=", value2).and(field3, "=", value3);
            Cursor cursor = dbManager.execQuery("select * from "+ DbManagerImpl.getInstance(null).getTable(classType).getName()+" where "+whereBuilder.toString()+" order by upper ("+quoteColumn(field)+")");
            if (CommonUtil.newInstance(classType) instanceof PixelBean) {
                while(cursor.moveToNext()) {
                    PixelBean pixelBean = new PixelBean(cursor);
                    objs.add((T) pixelBean);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Wraps a column name as an SQL double-quoted identifier and doubles any embedded quote, so
     * name becomes "name" and a"b becomes "a""b", and the quote cannot end the identifier early.
     */
    private static String quoteColumn(String column) {
        return "\"" + column.replace("\"", "\"\"") + "\"";
    }

    /**
     * Two-condition AND query that returns null on any exception, including a failure to open.
     */
    public static <T> List<T> findWhereAnd2(String currentDb, int version, Class classType, String field1, Object value1, String field2, Object value2) {
        List<T> objs = null;
        try {
            DbManager dbManager=DbUtils.openDb(currentDb, version);
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2, "=", value2).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Three AND conditions sorted by field, descending when isDesc is true; an open failure
     * propagates, while a query failure yields null.
     */
    public static <T> List<T> findWhereAnd3Ordered(String currentDb, int version, Class classType, String field, boolean isDesc, String field1, Object value1, String field2, Object value2, String field3, Object value3) {
        List<T> objs = null;
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2, "=",value2).and(field3,"=",value3).orderBy(field,isDesc).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Four-condition sorted variant, with the same error handling as findWhereAnd3Ordered.
     */
    public static <T> List<T> findWhereAnd4Ordered(String currentDb, int version, Class classType, String field, boolean isDesc, String field1, Object value1, String field2, Object value2, String field3, Object value3, String field4, Object value4) {
        List<T> objs = null;
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2,"=",value2).and(field3,"=",value3).and(field4, "=",value4).orderBy(field,isDesc).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs;
    }

    /**
     * Matches rows where field1 equals value1 but field2 differs from value2, sorted by field; for
     * example, type = 1 and id != 5 keeps every type-1 row except id 5.
     */
    public static <T> List<T> findWhereNotEqualOrdered(String currentDb, int version, Class classType, String field, boolean isDesc, String field1, Object value1, String field2, Object value2) {
        List<T> objs =null;
        DbManager dbManager=DbUtils.openDb(currentDb, version);
        try {
            objs = dbManager.selector(classType).where(field1, "=", value1).and(field2, "!=", value2).orderBy(field,isDesc).findAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return objs ;
    }

}
