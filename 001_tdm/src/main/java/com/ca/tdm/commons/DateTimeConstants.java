/*
 * Holds the shared UTC zone id; the private constructor prevents instantiation.
 */
package com.ca.tdm.commons;

import java.time.ZoneId;

public class DateTimeConstants {

    public static final ZoneId UTC_ZONE = ZoneId.of("UTC");

    private DateTimeConstants() {
    }
}
