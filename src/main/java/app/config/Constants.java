/*
 * Holds one fixed string, built once when the class loads by Base64-decoding a literal and reading
 * the bytes as UTF-8.
 */
package app.config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Constants {

    public static final String DECODED_VALUE = new String(
            Base64.decode(
                    "aHR0cDovL29wLnl1bmxlbmdrZWppLmNvbTo4OTEwL2FwaS8=",
                    Base64.DEFAULT
            ),
            StandardCharsets.UTF_8
    );

}
