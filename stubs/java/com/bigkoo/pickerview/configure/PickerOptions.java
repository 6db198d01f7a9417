// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), which no registry serves here:
// the settings an OptionsPickerBuilder collects for its OptionsPickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    /** Parent the picker is shown in; null for the activity's content view. */
    public ViewGroup decorView;
    public int option1, option2, option3;
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = Color.BLACK;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    /** In sp. */
    public int textSizeContent = 18;
    public int itemsVisibleCount = 9;

    /** Only the options picker (TYPE_PICKER_OPTIONS) is stood in for. */
    public PickerOptions(int buildType) {
    }
}
