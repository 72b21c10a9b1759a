package ir.zenvedor.havashenasi.helper.weatherwarning;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class WarningMessageTest {

    /** The same warning rebuilt with new texts is one warning, in a set as with equals. */
    @Test
    public void sameTypeAddressAndValueCountOnce() {
        WarningMessage first = new WarningMessage(WarningType.UV, 7L, "Home", "UV: 9",
                Collections.singletonList("Stay in the shade"), 9f, 4, -1);
        WarningMessage again = new WarningMessage(WarningType.UV, 7L, "Tehran", "UV index: 9",
                Arrays.asList("Cover up", "Use sunscreen"), 9f, 4, 3);
        assertEquals(first, again);
        assertEquals(1, new HashSet<>(Arrays.asList(first, again)).size());
    }
}
