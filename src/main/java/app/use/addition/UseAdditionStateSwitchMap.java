/*
 * Maps State ordinals to case numbers LOADING 1, SUCCESS 2 and FAILED 3; a constant not listed
 * reads 0.
 */
package app.use.addition;

import com.vallanex.cssd.ui.activity.use.UseAdditionActivity.State;

/**
 * switch map
 */
public final class UseAdditionStateSwitchMap {
    public static final int[] stateMap = new int[State.values().length];

    static {
        stateMap[State.LOADING.ordinal()] = 1;
        stateMap[State.SUCCESS.ordinal()] = 2;
        stateMap[State.FAILED.ordinal()] = 3;
    }
}
