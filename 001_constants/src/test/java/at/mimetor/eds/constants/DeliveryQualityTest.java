/*
 * Checks DeliveryQuality: how its external spellings map to constants, which qualities each
 * DeliveryType allows, and whether a quality fits a delivery type combined with the kind of ID a
 * recipient has. Names match without regard to case, and unknown or disallowed names give null
 * rather than an exception.
 */
package at.mimetor.eds.constants;

import static at.mimetor.eds.constants.DeliveryQuality.isQualityValid;
import static at.mimetor.eds.constants.DeliveryQuality.isQualityValidForPerson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;

public class DeliveryQualityTest {

    @Test
    public void externalSpellingBothWays() {
        assertEquals(DeliveryQuality.ConfirmReceipt_plus, DeliveryQuality.getQuality("ConfirmReceipt+"));
        assertEquals("ConfirmReceipt+", DeliveryQuality.ConfirmReceipt_plus.toString());
        // Only the external spelling with '+' is accepted, not the Java constant name.
        assertNull(DeliveryQuality.getQuality("ConfirmReceipt_plus"));
    }

    @Test
    public void validQualitiesPerDeliveryType() {
        assertEquals(EnumSet.complementOf(EnumSet.of(DeliveryQuality.intern)),
                EnumSet.copyOf(Arrays.asList(DeliveryQuality.getValidQualities(DeliveryType.BEHOERDLICH))));
        // The length is checked as well because EnumSet.copyOf would collapse a duplicate entry in
        // the array.
        assertEquals(9, DeliveryQuality.getValidQualities(DeliveryType.BEHOERDLICH).length);
        assertEquals(EnumSet.complementOf(EnumSet.of(DeliveryQuality.RSa, DeliveryQuality.RSa_plus)),
                EnumSet.copyOf(Arrays.asList(DeliveryQuality.getValidQualities(DeliveryType.PRIVAT))));
        assertEquals(8, DeliveryQuality.getValidQualities(DeliveryType.PRIVAT).length);
        // Email delivery has no quality list at all: the result is null, not an empty array.
        assertNull(DeliveryQuality.getValidQualities(DeliveryType.EMAIL));
    }

    @Test
    public void isQualityValidPerDeliveryType() {
        assertNull(isQualityValid(DeliveryType.BEHOERDLICH, "intern"));
        assertEquals(DeliveryQuality.intern, isQualityValid(DeliveryType.PRIVAT, "intern"));
        assertEquals(DeliveryQuality.RSa_plus, isQualityValid(DeliveryType.BEHOERDLICH, "rsa+"));
        assertEquals(DeliveryQuality.RegisteredMail, isQualityValid(DeliveryType.BEHOERDLICH, "RegisteredMail"));
        assertNull(isQualityValid(DeliveryType.PRIVAT, "RSa"));
        // For EMAIL and SMS the name is not checked against a list. Any non-null string, even RSa,
        // maps to nonRSa, and only null gives null.
        assertEquals(DeliveryQuality.nonRSa, isQualityValid(DeliveryType.EMAIL, "RSa"));
        assertEquals(DeliveryQuality.nonRSa, isQualityValid(DeliveryType.SMS, "anything"));
        assertNull(isQualityValid(DeliveryType.SMS, null));
    }

    @Test
    public void naturalPersons() {
        // Under PRIVAT, RSa and RSa_plus are refused for SVNR and BPK recipients, in line with the
        // PRIVAT list that leaves both out, while intern is accepted for UBPK. Under BEHOERDLICH
        // it is the other way round.
        assertFalse(isQualityValidForPerson(DeliveryType.PRIVAT, DeliveryQuality.RSa, DeliveryIDTypeUnit.SVNR));
        assertFalse(isQualityValidForPerson(DeliveryType.PRIVAT, DeliveryQuality.RSa_plus, DeliveryIDTypeUnit.BPK));
        assertTrue(isQualityValidForPerson(DeliveryType.PRIVAT, DeliveryQuality.intern, DeliveryIDTypeUnit.UBPK));
        assertFalse(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.intern, DeliveryIDTypeUnit.SVNR));
        assertTrue(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.RSa_plus, DeliveryIDTypeUnit.SVNR));
    }

    @Test
    public void legalPersons() {
        // For FN, ZVR, DGNR and EMAIL recipients the answer depends on the quality too. Under
        // BEHOERDLICH, nonRSa_plus and ConfirmReceipt_plus are refused while RSa is accepted for
        // FN.
        assertFalse(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.nonRSa_plus, DeliveryIDTypeUnit.FN));
        assertFalse(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.ConfirmReceipt_plus, DeliveryIDTypeUnit.EMAIL));
        assertTrue(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.RSa, DeliveryIDTypeUnit.FN));
        assertFalse(isQualityValidForPerson(DeliveryType.PRIVAT, DeliveryQuality.RSa, DeliveryIDTypeUnit.ZVR));
        assertTrue(isQualityValidForPerson(DeliveryType.PRIVAT, DeliveryQuality.intern, DeliveryIDTypeUnit.FN));
        assertFalse(isQualityValidForPerson(DeliveryType.BEHOERDLICH, DeliveryQuality.intern, DeliveryIDTypeUnit.DGNR));
    }
}
