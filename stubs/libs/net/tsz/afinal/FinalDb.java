/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), which no registry serves: only the members
 * the app calls, on Android's SQLite. One table per entity class, one column per field.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String TAG = "FinalDb";
    /** 每个数据库文件一个实例 */
    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> createdTables = new HashSet<String>();

    private FinalDb(SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.debug = debug;
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = INSTANCES.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), isDebug);
            INSTANCES.put(path, finalDb);
        }
        return finalDb;
    }

    /** strWhere 是调用方写好的条件（可带 order by），原样接在 WHERE 之后 */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        String table = tableOf(clazz);
        String sql = "SELECT * FROM " + table + (isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        debugSql(sql);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : fieldsOf(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readColumn(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        String sql = "DELETE FROM " + tableOf(clazz) + (isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        debugSql(sql);
        db.execSQL(sql);
    }

    /** 插入一行，并把新行的 id 写回实体 */
    public void save(Object entity) {
        Field idField = idFieldOf(entity.getClass());
        ContentValues values = valuesOf(entity);
        debugSql("INSERT INTO " + tableOf(entity.getClass()) + " " + values);
        long rowId = db.insert(tableOf(entity.getClass()), null, values);
        // This stub writes the new row id back in save; afinal's save leaves the entity's id alone
        // and leaves that to saveBindId.
        if (rowId != -1) {
            try {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(entity, rowId);
                } else {
                    idField.set(entity, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 按实体的 id 更新这一行的其余字段；id 未设置时没有哪一行对得上 */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        String table = tableOf(clazz);
        Field idField = idFieldOf(clazz);
        try {
            Object id = idField.get(entity);
            ContentValues values = valuesOf(entity);
            debugSql("UPDATE " + table + " SET " + values + " WHERE " + idField.getName() + "=" + id);
            db.update(table, values, idField.getName() + " = ?", new String[] {String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private String tableOf(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        String name = table != null ? table.name() : clazz.getName().replace('.', '_');
        if (!createdTables.contains(name)) {
            Field idField = idFieldOf(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(idField.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fieldsOf(clazz)) {
                if (!field.equals(idField)) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
            }
            sql.append(')');
            debugSql(sql.toString());
            db.execSQL(sql.toString());
            createdTables.add(name);
        }
        return name;
    }

    /** 主键字段：名为 id 或 _id */
    private static Field idFieldOf(Class<?> clazz) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no id field");
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /** 日期存为毫秒数，按时间先后排序 */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static ContentValues valuesOf(Object entity) {
        ContentValues values = new ContentValues();
        Field idField = idFieldOf(entity.getClass());
        try {
            for (Field field : fieldsOf(entity.getClass())) {
                Object value = field.get(entity);
                if (field.equals(idField) || value == null) {
                    continue;
                }
                String column = field.getName();
                if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
