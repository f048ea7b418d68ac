// Stand-in for xUtils 2 (not served by any registry): a real SQLite database whose tables are made
// from the beans' fields, one table per class, with an "id" field as the key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /**
     * When the table does not exist yet, the library returns null, while this stub creates the
     * table and returns an empty list.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<Field> fields = createTableIfNotExist(entityType);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query(entityType.getSimpleName(), null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    field.set(entity, field.getType() == String.class ? cursor.getString(column) : cursor.getInt(column));
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | SQLException e) {
            throw new DbException(e);
        }
        return result;
    }

    public void save(Object entity) throws DbException {
        List<Field> fields = createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                if (!field.getName().equals("id")) {
                    // Every value is stored as text from String.valueOf, so a null field is saved
                    // as the string "null" rather than as SQL NULL as in the library.
                    values.put(field.getName(), String.valueOf(field.get(entity)));
                }
            }
            database.insertOrThrow(entity.getClass().getSimpleName(), null, values);
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        createTableIfNotExist(entityType);
        try {
            database.delete(entityType.getSimpleName(), whereBuilder.getClause(), whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private List<Field> createTableIfNotExist(Class<?> entityType) throws DbException {
        List<Field> fields = new ArrayList<>();
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : entityType.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            if (!field.getName().equals("id")) {
                columns.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + entityType.getSimpleName() + " (" + columns + ")");
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return fields;
    }
}
