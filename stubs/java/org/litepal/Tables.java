/*
 * Stand-in for LitePal (org.litepal), which is not served: the part shared by LitePal and
 * LitePalSupport. Maps a model class to a table of litepal.db (the class's simple name, lower
 * case) and its fields to columns (the field name, lower case); the "id" field is the primary key.
 * Persisted: int, long, boolean, float, double (and boxed) and String fields, not static or
 * transient ones.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class Tables {
    private static final List<Class<?>> INTEGER_TYPES = Arrays.asList(int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class);
    private static final List<Class<?>> REAL_TYPES = Arrays.asList(float.class, Float.class,
            double.class, Double.class);

    private static SQLiteOpenHelper helper;
    private static final Set<String> checkedTables = new HashSet<>();

    private Tables() {
    }

    static synchronized void initialize(Context context) {
        // A new database has none of the tables checked for an earlier one.
        checkedTables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /**
     * The table of the model class; on first use it is created and the missing columns added.
     */
    public static synchronized String table(Class<?> type) {
        String table = type.getSimpleName().toLowerCase(Locale.ROOT);
        if (!checkedTables.contains(table)) {
            SQLiteDatabase db = database();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
                }
            }
            for (Field field : fields(type)) {
                if (!columns.contains(column(field))) {
                    String sqlType = INTEGER_TYPES.contains(field.getType()) ? "INTEGER"
                            : REAL_TYPES.contains(field.getType()) ? "REAL" : "TEXT";
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column(field) + " " + sqlType);
                }
            }
            checkedTables.add(table);
        }
        return table;
    }

    /**
     * The model's persisted fields, the id included, up to (not including) LitePalSupport.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // LitePal also stores Date and byte[] fields; here those are left out, so they get
                // no column and are never saved.
                if (INTEGER_TYPES.contains(field.getType()) || REAL_TYPES.contains(field.getType())
                        || field.getType() == String.class) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * The model's values, all persisted fields but the id.
     */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String column = column(field);
                Object value = field.get(model);
                if (column.equals("id")) {
                    continue;
                } else if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Float) {
                    values.put(column, (Float) value);
                } else {
                    values.put(column, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * The model's id; 0 when it has no "id" field or has not been saved.
     */
    public static long getId(Object model) {
        try {
            for (Field field : fields(model.getClass())) {
                if (column(field).equals("id")) {
                    Object id = field.get(model);
                    return id == null ? 0 : ((Number) id).longValue();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    public static void setId(Object model, long id) {
        try {
            for (Field field : fields(model.getClass())) {
                if (column(field).equals("id")) {
                    boolean isLong = field.getType() == long.class || field.getType() == Long.class;
                    field.set(model, isLong ? (Object) id : (Object) (int) id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows matching selection (null for all), in id order, as new model objects.
     */
    static <T> List<T> query(Class<T> type, String selection, String[] selectionArgs) {
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(type);
        try (Cursor cursor = database().query(table(type), null, selection, selectionArgs, null, null, "id")) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    if (index < 0) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (cursor.isNull(index)) {
                        if (!t.isPrimitive()) {
                            field.set(model, null);
                        }
                    } else if (t == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(model, cursor.getFloat(index));
                    } else {
                        field.set(model, cursor.getDouble(index));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return result;
    }
}
