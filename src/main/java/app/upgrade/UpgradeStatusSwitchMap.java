/*
 * Holds two ordinal-to-case tables for upgrade Status. statusMap numbers all nine listed constants
 * from 1 to 9. statusMapAlt numbers seven of them in a different order, with WARN 6 before ERROR
 * 7.
 */
package app.upgrade;

import com.vallanex.cssd.repository.setting.UpgradeRepository.Status;

public final class UpgradeStatusSwitchMap {
    public static final int[] statusMap;
    public static final int[] statusMapAlt;

    static {
        statusMap = new int[Status.values().length];

        statusMap[Status.NOTHING.ordinal()] = 1;
        statusMap[Status.STARTED.ordinal()] = 2;
        statusMap[Status.RETRY.ordinal()] = 3;
        statusMap[Status.CONNECT.ordinal()] = 4;
        statusMap[Status.PROGRESS.ordinal()] = 5;
        statusMap[Status.COMPLETED.ordinal()] = 6;
        statusMap[Status.CANCELED.ordinal()] = 7;
        statusMap[Status.ERROR.ordinal()] = 8;
        statusMap[Status.WARN.ordinal()] = 9;


        // NOTHING and RETRY are not set here, so they read 0 and match no numbered case.
        statusMapAlt = new int[Status.values().length];

        statusMapAlt[Status.STARTED.ordinal()] = 1;
        statusMapAlt[Status.CONNECT.ordinal()] = 2;
        statusMapAlt[Status.PROGRESS.ordinal()] = 3;
        statusMapAlt[Status.COMPLETED.ordinal()] = 4;
        statusMapAlt[Status.CANCELED.ordinal()] = 5;
        statusMapAlt[Status.WARN.ordinal()] = 6;
        statusMapAlt[Status.ERROR.ordinal()] = 7;
    }
}
