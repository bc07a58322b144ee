/*
 * Defines the four delivery channels with their lower-case display names. It parses those names
 * case-insensitively, either singly or from a "|"-separated list.
 */
package at.mimetor.eds.constants;

import java.util.HashSet;
import java.util.Set;

public enum DeliveryType {

    BEHOERDLICH("behördlich"), PRIVAT("privat"), EMAIL("email"), SMS("sms");
    
    private String typeName;
    
    private DeliveryType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Null or unmatched input yields null. "PRIVAT" matches PRIVAT, and "Behördlich" matches
     * BEHOERDLICH only with the umlaut.
     */
    public static DeliveryType checkValidDeliveryType(final String type) {
        if (type == null)
            return null;
        for (DeliveryType deliveryTypeUnit : DeliveryType.values() )
            if (type.equalsIgnoreCase(deliveryTypeUnit.typeName))
                return deliveryTypeUnit;
        return null;
    }

    // parses a "|"-separated list of delivery type names, ignoring unknown ones
    public static Set<DeliveryType> deliveryTypes(final String deliveryTypes) {
        if (deliveryTypes == null || deliveryTypes.trim().length() == 0)
            return null;

        // Parts are not trimmed, so "privat|email" gives {PRIVAT, EMAIL} but "privat| email" drops
        // the second. A list of only unknown names returns an empty set, unlike blank input, which
        // returns null.
        String[] types = deliveryTypes.split("\\|");
        Set<DeliveryType> dTypes = new HashSet<DeliveryType>(types.length);
        for (String type : types) {
            DeliveryType dType = checkValidDeliveryType(type);
            if (dType != null)
                dTypes.add(dType);
        }

        return dTypes;
    }

    /**
     * Shows both names, e.g. "SMS(sms)".
     */
    public String toString() {
        return this.name() + "(" + typeName + ")";
    }
}
