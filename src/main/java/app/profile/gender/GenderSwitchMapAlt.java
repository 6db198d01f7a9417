/*
 * Same table as GenderSwitchMap, MALE 1 and FEMALE 2, held separately; unlisted constants read 0.
 */
package app.profile.gender;

import com.vallanex.cssd.net.model.response.Gender;

public final class GenderSwitchMapAlt {
    public static final int[] genderMap = new int[Gender.values().length];

    static {
        genderMap[Gender.MALE.ordinal()] = 1;
        genderMap[Gender.FEMALE.ordinal()] = 2;
    }
}
