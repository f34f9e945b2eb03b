/*
 * Static checks and parsers for values that arrive as text. Each is- method reports whether the
 * matching parser accepts the string, instead of letting the parse exception escape.
 */
package com.torrania.root.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

/**
 * Checks and conversions for values that arrive as text, such as search values.
 */
public final class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well, so null, "" and "12.5" all
     * give false.
     */
    public static boolean isLong(String value) {
        try {
            getLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static long getLong(String value) {
        return Long.parseLong(value);
    }

    /**
     * Double.parseDouble throws NullPointerException for null, hence the second catch; "12.5" and
     * "1e3" give true.
     */
    public static boolean isDouble(String value) {
        try {
            getDouble(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static double getDouble(String value) {
        return Double.parseDouble(value);
    }

    /**
     * True for a date such as 2024-01-31 and for an ISO date-time such as 2024-01-31T10:15:30.
     */
    public static boolean isDate(String value) {
        // Checked first because LocalDate.parse throws NullPointerException on null, which is not
        // caught below.
        if (isNullOrEmpty(value)) {
            return false;
        }
        try {
            LocalDate.parse(value);
            return true;
        } catch (DateTimeParseException e) {
            try {
                LocalDateTime.parse(value);
                return true;
            } catch (DateTimeParseException ex) {
                return false;
            }
        }
    }
}
