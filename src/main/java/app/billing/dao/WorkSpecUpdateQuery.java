/*
 * Room shared statement whose SQL is chosen by kind: 0 sets a purchase's prS status column, 1
 * deletes every SystemIdInfo row of a work spec, 2 resets its run attempt count to 0, 3 stores a
 * stop reason, and any other kind adds one to the attempt count. The caller binds the placeholders
 * in the order they appear in the chosen SQL.
 */
package app.billing.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class WorkSpecUpdateQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecUpdateQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "UPDATE purchases SET prS = ? WHERE id = ?";
            case 1:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 2:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 3:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            default:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
        }
    }
}
