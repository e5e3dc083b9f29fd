/*
 * Room shared statement whose SQL is fixed by kind at construction: 0 deletes a purchase by id, 1
 * drops the SystemIdInfo row for one work spec generation, 2 bumps a work spec's generation by
 * one, and any other kind sets its last enqueue time.
 */
package app.billing.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class WorkSpecCleanupQuery extends SharedSQLiteStatement {
    public final int kind;

    public WorkSpecCleanupQuery(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM purchases WHERE id = ?";
            case 1:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 2:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            default:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
        }
    }
}
