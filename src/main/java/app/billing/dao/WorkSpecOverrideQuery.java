package app.billing.dao;

import s6.o_2;
import s6.x_2;

public final class WorkSpecOverrideQuery extends x_2 {
    public final int kind;

    public WorkSpecOverrideQuery(o_2 database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String b() {
        // Any kind other than 0 or 1 deletes the workspec row, so a stray kind removes data
        // instead of failing.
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
