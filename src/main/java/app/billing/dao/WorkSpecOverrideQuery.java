/*
 * Room shared statement whose SQL is chosen by kind: 0 sets a purchase's vS column, which holds
 * the verification state, 1 sets a work spec's schedule override time, and any other value deletes
 * a work spec by id.
 */
package app.billing.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class WorkSpecOverrideQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecOverrideQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE purchases SET vS = ? WHERE id = ?";
            case 1:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            default:
                return "DELETE FROM workspec WHERE id=?";
        }
    }
}
