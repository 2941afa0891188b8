/*
 * Formats a millisecond count as zero-padded hours, minutes and seconds for display.
 */
package com.Player.Source;

import java.util.Locale;

public class Utility {

    /**
     * Milliseconds as "HH:mm:ss".
     */
    public static String FormateTime(int ms) {
        // Leftover milliseconds are dropped, so 61999 gives 61 s and prints as 00:01:01.
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
