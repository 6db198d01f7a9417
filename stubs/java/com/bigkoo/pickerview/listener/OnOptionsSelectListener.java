// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview), which no registry serves here:
// told the three wheel indexes when the user confirms an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
