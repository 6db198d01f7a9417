// Stand-in for jzxiang TimePickerDialog 1.0 (com.jzxiang.pickerview), which no registry serves here:
// what a TimePickerDialog shows: wheels, unit labels, range, start moment, colours and callback.
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class PickerConfig {
    public Type mType = Type.ALL;
    public int mThemeColor = 0xFFE60012;
    /**
     * Null here, with the title and unit labels empty; the library starts them at its own default
     * texts.
     */
    public String mCancelString;
    public String mTitleString = "";
    public String mYear = "", mMonth = "", mDay = "", mHour = "", mMinute = "";
    /** Whether a wheel wraps around from its last value to its first. */
    public boolean cyclic = true;
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
    public OnDateSetListener mCallBack;
}
