// Stand-in for xUtils 3's DbManagerImpl: one SQLite database per name, its tables made from the @Table classes as they are used.
package org.xutils.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();
    private static Object application;

    private final DaoConfig config;
    private final Map<Class<?>, TableEntity<?>> tables = new HashMap<>();
    private final Set<String> createdTables = new HashSet<>();
    private SQLiteDatabase database;

    private DbManagerImpl(DaoConfig config) {
        this.config = config;
    }

    /** The manager of the config's database (a default one for null); the database opens on first use. */
    public static synchronized DbManagerImpl getInstance(DaoConfig config) {
        if (config == null) {
            config = new DaoConfig();
        }
        if (application != x.app()) {
            application = x.app();
            INSTANCES.clear();
        }
        DbManagerImpl manager = INSTANCES.get(config.getDbName());
        if (manager == null) {
            manager = new DbManagerImpl(config);
            INSTANCES.put(config.getDbName(), manager);
        } else {
            manager.upgradeOpen(config);
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> TableEntity<T> getTable(Class<T> entityType) {
        TableEntity<T> table = (TableEntity<T>) tables.get(entityType);
        if (table == null) {
            table = new TableEntity<>(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    @Override
    public synchronized SQLiteDatabase getDatabase() {
        // The database opens on first use in this stub, while xUtils opens it, and checks its
        // version, as soon as the manager is made.
        if (database == null) {
            database = x.app().openOrCreateDatabase(config.getDbName(), 0, null);
            if (database.getVersion() == 0) {
                database.setVersion(config.getDbVersion());
            } else {
                upgrade(config);
            }
            if (config.getDbOpenListener() != null) {
                config.getDbOpenListener().onDbOpened(this);
            }
        }
        return database;
    }

    /** Takes an open database to a newer version, under the lock that its opening holds. */
    private synchronized void upgradeOpen(DaoConfig target) {
        if (database != null) {
            upgrade(target);
        }
    }

    private void upgrade(DaoConfig target) {
        int old = database.getVersion();
        // Only a higher version calls the listener in this stub, and without a listener the tables
        // are kept. xUtils also reacts to a lower version, and drops every table when no upgrade
        // listener is set.
        if (target.getDbVersion() > old) {
            if (target.getDbUpgradeListener() != null) {
                target.getDbUpgradeListener().onUpgrade(this, old, target.getDbVersion());
            }
            database.setVersion(target.getDbVersion());
        }
    }

    private synchronized <T> TableEntity<T> prepared(Class<T> entityType) throws DbException {
        TableEntity<T> table = getTable(entityType);
        if (!createdTables.contains(table.getName())) {
            exec(table.getCreateSql());
            createdTables.add(table.getName());
        }
        return table;
    }

    private void exec(String sql, Object... args) throws DbException {
        try {
            getDatabase().execSQL(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    Cursor query(TableEntity<?> table, String sql, String[] args) throws DbException {
        prepared(table.getEntityType());
        try {
            return getDatabase().rawQuery(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void save(Object entity) throws DbException {
        if (entity instanceof List) {
            for (Object item : (List<?>) entity) {
                save(item);
            }
            return;
        }
        TableEntity<?> table = prepared(entity.getClass());
        try {
            long rowId = getDatabase().insertOrThrow("\"" + table.getName() + "\"", null, table.toValues(entity, true));
            table.setAutoId(entity, rowId);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void update(Object entity) throws DbException {
        TableEntity<?> table = prepared(entity.getClass());
        if (table.getIdName() == null) {
            throw new DbException(table.getName() + " has no id column");
        }
        try {
            getDatabase().update("\"" + table.getName() + "\"", table.toValues(entity, false),
                    "\"" + table.getIdName() + "\" = ?", new String[]{WhereBuilder.argument(table.getId(entity))});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Object entity) throws DbException {
        if (entity instanceof List) {
            for (Object item : (List<?>) entity) {
                delete(item);
            }
            return;
        }
        TableEntity<?> table = prepared(entity.getClass());
        if (table.getIdName() == null) {
            throw new DbException(table.getName() + " has no id column");
        }
        exec("DELETE FROM \"" + table.getName() + "\" WHERE \"" + table.getIdName() + "\" = ?", table.getId(entity));
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, WhereBuilder.b());
    }

    @Override
    public int delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableEntity<?> table = prepared(entityType);
        try {
            return getDatabase().delete("\"" + table.getName() + "\"",
                    where.getSql().isEmpty() ? null : where.getSql(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void addColumn(Class<?> entityType, String column) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!table.getColumns().containsKey(column)) {
            throw new DbException(table.getName() + " has no field for column " + column);
        }
        try (Cursor info = getDatabase().rawQuery("PRAGMA table_info(\"" + table.getName() + "\")", null)) {
            if (info.getCount() == 0) {
                return;
            }
            while (info.moveToNext()) {
                if (column.equals(info.getString(info.getColumnIndex("name")))) {
                    return;
                }
            }
        }
        exec("ALTER TABLE \"" + table.getName() + "\" ADD COLUMN \"" + column + "\" "
                + TableEntity.sqlType(table.getColumns().get(column).getType()));
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, getTable(entityType));
    }

    @Override
    public Cursor execQuery(String sql) throws DbException {
        try {
            return getDatabase().rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public int executeUpdateDelete(String sql) throws DbException {
        try {
            return getDatabase().compileStatement(sql).executeUpdateDelete();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
