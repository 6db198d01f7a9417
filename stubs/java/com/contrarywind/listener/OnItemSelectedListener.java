// Stand-in for contrarywind WheelView 4.1 (com.contrarywind), which no registry serves here:
// told the index a WheelView settles on after the user moved it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
