package app.billing.dao;

import s6.o_2;
import s6.x_2;

public final class WorkSpecStateQuery extends x_2 {
    public final int kind;

    public WorkSpecStateQuery(o_2 database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String b() {
        switch (this.kind) {
            case 0:
                return "UPDATE purchases SET vS = ?, vD = ? WHERE id = ?";
            case 1:
                // 9223372036854775807 is Long.MAX_VALUE. The row changes only while its stored
                // override generation still equals the bound one.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            default:
                return "UPDATE workspec SET state=? WHERE id=?";
        }
    }
}
