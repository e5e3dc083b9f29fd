/*
 * Writes one PreferenceRecord straight through the Room database's writable handle, replacing any
 * existing row that conflicts on a unique column.
 */
package preferences;

import androidx.room.RoomDatabase;

/** Inserts (or replaces) a Preference row. */
public final class PreferenceInsertAdapter {
    public final RoomDatabase database;
    public final int kind;

    public PreferenceInsertAdapter(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    public void insertPo(PreferenceRecord record) {
        // Arguments bind in column order: key, then long_value. A null value is bound as SQL NULL.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)",
                new Object[]{record.key, record.value});
    }
}
