// Stand-in for xUtils 2 (com.lidroid.xutils): its DbUtils, written from the app's calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for xUtils 2's DbUtils: keeps entity objects in an SQLite database of the app. Each
 * entity class gets a table named after the class, with one column per field of a plain type
 * (numbers, booleans, strings) named like the field; other fields are not stored. The primary key
 * is the @Id field, or else a field named "id"; SQLite numbers it unless it is @NoAutoIncrement.
 * Tables are made on first use. Every value goes into the SQL as a bound parameter.
 */
public class DbUtils {

    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * xUtils 2 keeps one DbUtils per database name and hands back that same instance on later
     * calls. This stub opens a new instance, with its own empty table cache, on every call.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        table(entityType);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // xUtils 2's findAll returns null when the entity's table does not exist yet. This stub
        // creates the table here instead, so a first read gives an empty list.
        Table table = table(selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        List<T> result = new ArrayList<T>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table.name + whereSql(where) + selector.getTail(),
                where == null ? null : where.getArgs())) {
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table.name + whereSql(where),
                where == null ? null : where.getArgs())) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            boolean numbered = table.autoIncrement;
            long rowId = db.insertOrThrow(table.name, null, table.values(entity, !numbered));
            // xUtils 2's save leaves the entity's id field as it was; its saveBindingId is the
            // call that writes the new row id back. This stub's save always writes the row id into
            // an auto-numbered id field.
            if (numbered) {
                table.setId(entity, rowId);
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        inTransaction(entities, false);
    }

    /** Replaces the row with the entity's id; an entity without an id yet is inserted. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            if (table.id == null || (table.autoIncrement && ((Number) table.id.get(entity)).longValue() == 0)) {
                save(entity);
            } else {
                db.replaceOrThrow(table.name, null, table.values(entity, true));
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, true);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Table table = table(entityType);
        try {
            db.delete(table.name, whereBuilder.getSql(), whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        delete(entityType, WhereBuilder.b(table.requireId().getName(), "=", idValue));
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        try {
            db.delete(table.name, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            Table table = table(entity.getClass());
            try {
                deleteById(entity.getClass(), table.requireId().get(entity));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }

    private void inTransaction(List<?> entities, boolean orUpdate) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (orUpdate) {
                    saveOrUpdate(entity);
                } else {
                    save(entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String whereSql(WhereBuilder where) {
        return where == null ? "" : " WHERE " + where.getSql();
    }

    private synchronized Table table(Class<?> entityType) throws DbException {
        Table table = tables.get(entityType);
        if (table == null) {
            table = new Table(entityType);
            try {
                db.execSQL(table.createSql());
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            tables.put(entityType, table);
        }
        return table;
    }

    /** How one entity class maps to its table. */
    private static class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        final Field id;
        final boolean autoIncrement;

        Table(Class<?> type) {
            this.type = type;
            this.name = '"' + type.getName().replace('.', '_') + '"';
            Field idField = null;
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        idField = field;
                    } else if (field.getName().equals("id") || field.getName().equals("_id")) {
                        namedId = field;
                    }
                }
            }
            id = idField != null ? idField : namedId;
            autoIncrement = id != null && !id.isAnnotationPresent(NoAutoIncrement.class)
                    && "INTEGER".equals(sqlType(id));
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                sql.append(i == 0 ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field));
                if (field == id) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        Field requireId() throws DbException {
            if (id == null) {
                throw new DbException(new IllegalStateException(type.getName() + " has no id field"));
            }
            return id;
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (field == id && !withId) {
                    continue;
                }
                Object value = field.get(entity);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
            return values;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = id.getType();
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        }

        /** The SQLite column type of a field, or null for a field that is not stored. */
        static String sqlType(Field field) {
            // xUtils 2 also stores byte[], char/Character, java.util.Date and java.sql.Date
            // fields. This stub gives those types null, so such fields are neither written nor
            // read.
            Class<?> t = field.getType();
            if (t == String.class) {
                return "TEXT";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            return null;
        }
    }
}
