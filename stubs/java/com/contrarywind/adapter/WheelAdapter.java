// Stand-in for contrarywind WheelView 4.1 (com.contrarywind), which no registry serves here:
// the items a WheelView shows.
package com.contrarywind.adapter;

/**
 * Unlike the library's WheelAdapter, this stub declares no indexOf method.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
