// Stand-in for AnimShopButton (com.mcxtzhang.lib), which no registry serves here: count changes of the
// button, with the new count, and refused changes at the limits.
package com.mcxtzhang.lib;

public interface IOnAddDelListener {
    enum FailType { COUNT_MAX, COUNT_MIN }
    void onAddSuccess(int count);
    void onAddFailed(int count, FailType failType);
    void onDelSuccess(int count);
    void onDelFaild(int count, FailType failType);
}
