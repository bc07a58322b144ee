/*
 * Checks DeliveryType's lookups. deliveryTypes reads a '|'-separated list and keeps the names it
 * knows, dropping others such as 'x'; a null or blank list gives null, not an empty set.
 * checkValidDeliveryType matches the umlaut spelling in either case, but not the 'oe' form.
 */
package at.mimetor.eds.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.EnumSet;

import org.junit.Test;

public class DeliveryTypeTest {

    @Test
    public void deliveryTypesKeepsTheKnownNames() {
        assertEquals(EnumSet.of(DeliveryType.PRIVAT, DeliveryType.SMS), DeliveryType.deliveryTypes("privat|sms|x"));
    }

    @Test
    public void deliveryTypesOfNothingIsNull() {
        assertNull(DeliveryType.deliveryTypes(null));
        assertNull(DeliveryType.deliveryTypes("  "));
    }

    @Test
    public void checkValidDeliveryTypeNeedsTheUmlautInEitherCase() {
        assertEquals(DeliveryType.BEHOERDLICH, DeliveryType.checkValidDeliveryType("behördlich"));
        assertEquals(DeliveryType.BEHOERDLICH, DeliveryType.checkValidDeliveryType("BEHÖRDLICH"));
        assertNull(DeliveryType.checkValidDeliveryType("behoerdlich"));
        assertNull(DeliveryType.checkValidDeliveryType(null));
    }
}
