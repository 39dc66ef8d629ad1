/*
 * Checks Utils.isValidEmail on valid, incomplete, empty and null input, and formatDate's 12-hour
 * output. The default time zone and locale are pinned to UTC and US, then restored in finally so
 * later tests keep theirs.
 */
package com.brireto.notifyapp.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void isValidEmail() {
        assertTrue(Utils.isValidEmail("ops@example.com"));
        assertFalse(Utils.isValidEmail("ops@"));
        assertFalse(Utils.isValidEmail(""));
        assertFalse(Utils.isValidEmail(null));
    }

    @Test
    public void formatDateUsesTwelveHourClockInDefaultZone() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // The instant is 13:30 in UTC and must print as 01:30 PM, with a US month
            // abbreviation.
            assertEquals("05 Mar 2027 01:30 PM", Utils.formatDate(1804253400000L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
