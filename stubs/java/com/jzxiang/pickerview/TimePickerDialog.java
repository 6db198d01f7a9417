// Stand-in for jzxiang TimePickerDialog 1.0 (com.jzxiang.pickerview), which no registry serves here:
// a bottom dialog with a bar in the theme colour (cancel, title, confirm) above year/month/day
// (and hour/minute for Type.ALL) wheels kept within [min, max]; confirm hands the moment to the
// callback, then the dialog closes.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    PickerConfig mPickerConfig = new PickerConfig();
    private final Calendar current = Calendar.getInstance();
    private NumberPicker[] pickers;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerConfig config = mPickerConfig;
        float dp = getResources().getDisplayMetrics().density;
        current.setTimeInMillis(config.mCurrentCalendar.millis);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.setBackgroundColor(config.mThemeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(config.mCancelString != null ? config.mCancelString : getString(android.R.string.cancel), dp);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(config.mTitleString, dp);
        title.setGravity(Gravity.CENTER);
        // The confirm label is always the platform's OK text here; the library's builder also
        // offers setSureStringId.
        TextView sure = barText(getString(android.R.string.ok), dp);
        sure.setOnClickListener(v -> {
            if (config.mCallBack != null) config.mCallBack.onDateSet(this, current.getTimeInMillis());
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure);
        content.addView(bar);
        LinearLayout row = new LinearLayout(requireContext());
        String[] units = {config.mYear, config.mMonth, config.mDay, config.mHour, config.mMinute};
        // Any type but ALL gets year, month and day wheels here; the library's HOURS_MINS,
        // YEAR_MONTH and other types each show their own wheels.
        pickers = new NumberPicker[config.mType == Type.ALL ? 5 : 3];
        for (int i = 0; i < pickers.length; i++) {
            int field = FIELDS[i], shown = field == Calendar.MONTH ? 1 : 0;
            String unit = units[i] == null ? "" : units[i];
            NumberPicker picker = new NumberPicker(requireContext());
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setFormatter(value -> (field < Calendar.HOUR_OF_DAY ? String.valueOf(value + shown)
                    : String.format("%02d", value)) + unit);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> set(field, newValue));
            pickers[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(row);
        set(Calendar.YEAR, current.get(Calendar.YEAR));
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView barText(String text, float dp) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16f);
        view.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        return view;
    }

    /** Sets one field (seconds dropped) (keeping the day within the new month), clamps to [min, max] and refits every wheel. */
    private void set(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        Calendar min = calendar(mPickerConfig.mMinCalendar), max = calendar(mPickerConfig.mMaxCalendar);
        if (!max.after(min)) {
            max = (Calendar) min.clone();
            max.add(Calendar.YEAR, 100);
        }
        if (current.before(min)) current.setTimeInMillis(min.getTimeInMillis());
        if (current.after(max)) current.setTimeInMillis(max.getTimeInMillis());
        boolean atMin = true, atMax = true;
        for (int i = 0; i < pickers.length; i++) {
            int f = FIELDS[i];
            int low = atMin ? min.get(f) : current.getActualMinimum(f);
            int high = atMax ? max.get(f) : current.getActualMaximum(f);
            NumberPicker picker = pickers[i];
            picker.setMinValue(Math.min(low, picker.getMaxValue()));
            picker.setMaxValue(high);
            picker.setMinValue(low);
            picker.setValue(current.get(f));
            picker.setWrapSelectorWheel(mPickerConfig.cyclic);
            atMin &= current.get(f) == min.get(f);
            atMax &= current.get(f) == max.get(f);
        }
    }

    private static Calendar calendar(WheelCalendar wheelCalendar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(wheelCalendar.millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder setType(Type type) { config.mType = type; return this; }

        public Builder setThemeColor(int color) { config.mThemeColor = color; return this; }

        public Builder setCancelStringId(String text) { config.mCancelString = text; return this; }

        public Builder setTitleStringId(String text) { config.mTitleString = text; return this; }

        public Builder setYearText(String text) { config.mYear = text; return this; }

        public Builder setMonthText(String text) { config.mMonth = text; return this; }

        public Builder setDayText(String text) { config.mDay = text; return this; }

        public Builder setHourText(String text) { config.mHour = text; return this; }

        public Builder setMinuteText(String text) { config.mMinute = text; return this; }

        public Builder setCyclic(boolean cyclic) { config.cyclic = cyclic; return this; }

        public Builder setMinMillseconds(long millis) { config.mMinCalendar = new WheelCalendar(millis); return this; }

        public Builder setMaxMillseconds(long millis) { config.mMaxCalendar = new WheelCalendar(millis); return this; }

        public Builder setCurrentMillseconds(long millis) { config.mCurrentCalendar = new WheelCalendar(millis); return this; }

        public Builder setCallBack(OnDateSetListener callBack) { config.mCallBack = callBack; return this; }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mPickerConfig = config;
            return dialog;
        }
    }
}
