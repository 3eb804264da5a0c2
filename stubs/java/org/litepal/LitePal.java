/*
 * Stand-in for LitePal (org.litepal), which is not served: the queries in use, over Android's
 * SQLite (litepal.db). See Tables for how classes and fields map to tables and columns.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    /**
     * Call once, in Application.onCreate, before any other use.
     */
    public static void initialize(Context context) {
        Tables.initialize(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.query(modelClass, null, null);
    }

    /**
     * conditions[0] is the SQL where clause with ? placeholders, the rest are their values, e.g.
     * where("subtype=?", tag).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Writes the values (column name to value) into the row with that id; returns the rows
     * changed.
     */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Tables.database().update(Tables.table(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            if (conditions == null || conditions.length == 0) {
                return Tables.query(modelClass, null, null);
            }
            return Tables.query(modelClass, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length));
        }
    }
}
