// Stand-in for jzxiang TimePickerDialog 1.0 (com.jzxiang.pickerview), which no registry serves here:
// which wheels the dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour, minute. */
    ALL,
    YEAR_MONTH_DAY
}
