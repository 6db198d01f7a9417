// Stand-in for jzxiang TimePickerDialog 1.0 (com.jzxiang.pickerview), which no registry serves here:
// a moment (epoch milliseconds) the dialog starts at or is bounded by.
package com.jzxiang.pickerview.data;

public class WheelCalendar {
    /**
     * Only the raw time is kept; the library's class splits it into year-to-minute fields and
     * treats 0 as no range.
     */
    public final long millis;

    public WheelCalendar(long millis) {
        this.millis = millis;
    }
}
