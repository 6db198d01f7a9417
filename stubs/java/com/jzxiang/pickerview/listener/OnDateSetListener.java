// Stand-in for jzxiang TimePickerDialog 1.0 (com.jzxiang.pickerview), which no registry serves here:
// told the picked moment when the user confirms the dialog.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
