/*
 * Stand-in for LitePal (org.litepal), which is not served: the base of the saved models, with
 * the writes in use. See org.litepal.Tables for how classes and fields map to tables and columns.
 */
package org.litepal.crud;

import org.litepal.Tables;

public class LitePalSupport {

    /**
     * Inserts the model and sets its id; a model saved before (id above 0) is updated instead.
     * Returns whether it was written.
     */
    public boolean save() {
        long id = Tables.getId(this);
        if (id > 0) {
            return update(id) > 0;
        }
        String table = Tables.table(getClass());
        long rowId = Tables.database().insert(table, null, Tables.values(this));
        if (rowId == -1) {
            return false;
        }
        Tables.setId(this, rowId);
        return true;
    }

    /**
     * Writes all the model's fields into the row with that id; returns the rows changed.
     */
    public int update(long id) {
        String table = Tables.table(getClass());
        // Writes every field, unlike LitePal, whose update skips fields left at their default
        // values.
        return Tables.database().update(table, Tables.values(this), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the model's row; returns the rows deleted.
     */
    public int delete() {
        String table = Tables.table(getClass());
        return Tables.database().delete(table, "id = ?", new String[]{String.valueOf(Tables.getId(this))});
    }
}
