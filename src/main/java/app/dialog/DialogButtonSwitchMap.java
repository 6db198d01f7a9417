/*
 * Maps each WhichButton ordinal to a case number (POSITIVE 1, NEGATIVE 2, NEUTRAL 3) for
 * switching; an unlisted ordinal reads 0.
 */
package app.dialog;

import com.afollestad.materialdialogs.WhichButton;

/**
 * switch map
 */
public final class DialogButtonSwitchMap {
    public static final int[] whichButtonMap = new int[WhichButton.values().length];

    static {
        whichButtonMap[WhichButton.POSITIVE.ordinal()] = 1;
        whichButtonMap[WhichButton.NEGATIVE.ordinal()] = 2;
        whichButtonMap[WhichButton.NEUTRAL.ordinal()] = 3;
    }
}
