/*
 * Checks how DeliveryIDTypeUnit turns an ID type name into a constant, either alone or for a given
 * DeliveryType, and which person type each constant reports. Lookups ignore case, and an unknown,
 * null or disallowed name gives null rather than an exception.
 */
package at.mimetor.eds.constants;

import static at.mimetor.eds.constants.DeliveryIDTypeUnit.checkValidDeliveryIDType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DeliveryIDTypeUnitTest {

    @Test
    public void anyIdTypeByName() {
        assertEquals(DeliveryIDTypeUnit.BPK, checkValidDeliveryIDType("BPK"));
        assertEquals(DeliveryIDTypeUnit.TEL, checkValidDeliveryIDType("tel"));
        assertNull(checkValidDeliveryIDType("x"));
    }

    @Test
    public void officialAndPrivateTakeAllButEmailAndTel() {
        for (DeliveryType type : new DeliveryType[] { DeliveryType.BEHOERDLICH, DeliveryType.PRIVAT }) {
            // Every constant is tried for both delivery types, with its own name upper-cased so
            // the case-insensitive lookup is exercised too; only EMAIL and TEL must come back
            // null.
            for (DeliveryIDTypeUnit unit : DeliveryIDTypeUnit.values()) {
                final boolean contact = unit == DeliveryIDTypeUnit.EMAIL || unit == DeliveryIDTypeUnit.TEL;
                assertEquals(contact ? null : unit, checkValidDeliveryIDType(type, unit.getIDTypeName().toUpperCase()));
            }
        }
    }

    @Test
    public void emailTakesOnlyEmailAndSmsOnlyTel() {
        assertEquals(DeliveryIDTypeUnit.EMAIL, checkValidDeliveryIDType(DeliveryType.EMAIL, "email"));
        assertNull(checkValidDeliveryIDType(DeliveryType.EMAIL, "tel"));
        assertEquals(DeliveryIDTypeUnit.TEL, checkValidDeliveryIDType(DeliveryType.SMS, "tel"));
        assertNull(checkValidDeliveryIDType(DeliveryType.SMS, "svnr"));
        // A null name gives null, not an exception.
        assertNull(checkValidDeliveryIDType(DeliveryType.PRIVAT, null));
    }

    @Test
    public void personType() {
        assertEquals("N", DeliveryIDTypeUnit.SVNR.getPersonType());
        assertEquals("N", DeliveryIDTypeUnit.TEL.getPersonType());
        assertEquals("J", DeliveryIDTypeUnit.FN.getPersonType());
        assertEquals("J", DeliveryIDTypeUnit.MSBKH.getPersonType());
    }
}
