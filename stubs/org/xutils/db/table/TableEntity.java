// Stand-in for xUtils 3's TableEntity: the table name, key and stored fields of a @Table class, and the row mapping.
package org.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableEntity<T> {

    private final Class<T> entityType;
    private final String name;
    /** Stored fields by column name; fields of types SQLite cannot hold are not stored. */
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private Field id;
    private boolean autoGen;

    public TableEntity(Class<T> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        this.name = table != null ? table.name() : entityType.getSimpleName();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers()) || sqlType(field.getType()) == null
                        || columns.containsKey(column.name())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(column.name(), field);
                if (column.isId()) {
                    id = field;
                    autoGen = column.autoGen();
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public Map<String, Field> getColumns() {
        return columns;
    }

    public String getIdName() {
        return id == null ? null : id.getAnnotation(Column.class).name();
    }

    public String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        String sep = "";
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(sep).append('"').append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
            if (column.getValue() == id) {
                sql.append(autoGen ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sep = ", ";
        }
        return sql.append(')').toString();
    }

    /** The SQLite type of a field type, or null when SQLite cannot hold it. */
    public static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Types such as Date or char give null in this stub, so their fields are not stored, while
        // xUtils stores them through its column converters.
        return null;
    }

    /** The column values of an entity; an auto-generated id is left out while it is unset (0). */
    public ContentValues toValues(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Field field = column.getValue();
                Object value = field.get(entity);
                if (field == id && (!withId || autoGen && value instanceof Number && ((Number) value).longValue() == 0)) {
                    continue;
                }
                put(values, column.getKey(), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String column, Object value) {
        String key = "\"" + column + "\"";
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    public Object getId(Object entity) {
        try {
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the row id SQLite gave an inserted entity into its auto-generated id. */
    public void setAutoId(Object entity, long rowId) {
        if (id == null || !autoGen) {
            return;
        }
        try {
            Class<?> type = id.getType();
            if (type == long.class || type == Long.class) {
                id.set(entity, rowId);
            } else if (type == int.class || type == Integer.class) {
                id.set(entity, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new entity from the cursor's current row; columns the cursor lacks keep their defaults. */
    public T fromCursor(Cursor cursor) {
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index < 0 || cursor.isNull(index) && !column.getValue().getType().isPrimitive()) {
                    continue;
                }
                column.getValue().set(entity, read(cursor, index, column.getValue().getType()));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + entityType.getName(), e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
