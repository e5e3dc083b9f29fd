/*
 * Room shared statement whose SQL is chosen by kind: 0 updates a purchase's verification state and
 * data, 1 resets a work spec's schedule override, and any other value sets the work spec's state.
 */
package app.billing.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class WorkSpecStateQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecStateQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?";
            case 1:
                // The value written is Long.MAX_VALUE, and the row changes only when its stored
                // override generation equals the bound one; otherwise it is left as it is.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            default:
                return "UPDATE workspec SET state=? WHERE id=?";
        }
    }
}
