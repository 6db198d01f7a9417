// Stand-in for baiiu DropDownMenu (com.baiiu.filter), which no registry serves here:
// told the item of the row the user tapped in a filter list.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
