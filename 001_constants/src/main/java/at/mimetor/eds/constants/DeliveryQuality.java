/*
 * Defines the delivery quality levels, each with an external type name in which a trailing "+"
 * replaces the constant's "_plus" suffix. Static helpers parse such names, list the qualities
 * allowed for a DeliveryType, and decide whether a quality fits a recipient.
 * isQualityValidForPerson sends natural-person identifiers and all other identifiers to two
 * private rule sets. Name matching is case-insensitive throughout, and an unknown name gives null
 * instead of an exception.
 */
package at.mimetor.eds.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum DeliveryQuality {

    intern("intern" ),
    Information("Information" ),
    ConfirmReceipt("ConfirmReceipt" ),
    ConfirmReceipt_plus("ConfirmReceipt+" ),
    RegisteredMail("RegisteredMail" ),
    RegisteredMail_plus("RegisteredMail+" ),
    nonRSa("nonRSa" ),
    nonRSa_plus("nonRSa+" ),
    RSa("RSa" ),
    RSa_plus("RSa+" );
    
    /**
     * External name used for parsing and by toString, e.g. "RSa+" for RSa_plus.
     */
    private String typeName;
    
    private DeliveryQuality(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Case-insensitive scan of all constants: "rsa+" yields RSa_plus, while null or an unknown
     * name yields null.
     */
    public final static DeliveryQuality getQuality(final String quality) {
        for (DeliveryQuality q : DeliveryQuality.values())
            if (q.getTypeName().equalsIgnoreCase(quality))
                return q;
        return null;
    }
    
    /**
     * Each call builds a fresh list of all ten constants and removes the excluded ones, so callers
     * get a new array they may modify. BEHOERDLICH returns nine qualities and PRIVAT eight, both
     * in declaration order.
     */
    public final static DeliveryQuality[] getValidQualities(final DeliveryType deliveryType) {
        DeliveryQuality[] all = DeliveryQuality.values();
        List<DeliveryQuality> q = new ArrayList<DeliveryQuality>(all.length);
        q.addAll(Arrays.asList(all));
        switch(deliveryType) {
            case BEHOERDLICH: // all but intern
                q.remove(intern);
                return q.toArray(new DeliveryQuality[q.size()]);
            case PRIVAT: // all but RSA and RSA+
                q.remove(RSa);
                q.remove(RSa_plus);
                return q.toArray(new DeliveryQuality[q.size()]);
            default:
                break;
        }
        // EMAIL and SMS fall out of the switch and get null rather than an empty array. A null
        // deliveryType throws NullPointerException at the switch.
        return null;
    }

    /**
     * Only SVNR, BPK and UBPK use the natural-person rules. Every other identifier, including
     * EMAIL and TEL, is checked with the legal-person rules.
     */
    public final static boolean isQualityValidForPerson(final DeliveryType deliveryType, final DeliveryQuality quality, final DeliveryIDTypeUnit idType) {
        boolean valid;
        switch (idType) {
            case SVNR:
                /* drop through */
            case BPK:
                /* drop through */
            case UBPK:
                valid = DeliveryQuality.isQualityValidForNaturalPerson(deliveryType, quality);
                break;
            default:
                valid = DeliveryQuality.isQualityValidForLegalPerson(deliveryType, quality);
        } // switch
        return valid;
    }
    
    /**
     * Starts from valid and clears it only for PRIVAT with RSa or RSa+, and for BEHOERDLICH with
     * intern. Any other delivery type skips both switches and returns true.
     */
    private final static boolean isQualityValidForNaturalPerson(final DeliveryType deliveryType, final DeliveryQuality quality) {
        boolean valid = true;
        if (deliveryType == DeliveryType.PRIVAT) {
            switch(quality) { // alle bis auf RSA und RSA+
                case nonRSa:
                    break;
                case nonRSa_plus:
                    // fall through
                case ConfirmReceipt:
                    // fall through
                case ConfirmReceipt_plus:
                    // fall through
                case RegisteredMail:
                    // fall through
                case RegisteredMail_plus:
                    // fall through
                case Information:
                    break;
                case RSa:
                    // fall through
                case RSa_plus:
                    valid = false;
                    break;
                case intern:
                    break;
                default:
                    assert false;
            }
        } else if (deliveryType == DeliveryType.BEHOERDLICH) {
            switch(quality) {
                case nonRSa:
                    break;
                case nonRSa_plus:
                    break;
                case ConfirmReceipt:
                    break;
                case ConfirmReceipt_plus:
                    break;
                case RegisteredMail:
                    break;
                case RegisteredMail_plus:
                    break;
                case Information:
                    break;
                case RSa:
                    // fall through
                case RSa_plus:
                    break;
                case intern:
                    valid = false;
                    break;
                default:
                    assert false;
            }
        } // else
        return valid;
    }

    /**
     * Unlike the natural-person rules, every plus variant is rejected here whatever the delivery
     * type, so (BEHOERDLICH, ConfirmReceipt_plus) is false.
     */
    private final static boolean isQualityValidForLegalPerson(final DeliveryType deliveryType, final DeliveryQuality quality) {
        boolean valid = true;
        switch(quality) {
            case nonRSa:
                break;
            case nonRSa_plus:
                valid = false;
                break;
            case ConfirmReceipt:
                break;
            case ConfirmReceipt_plus:
                valid = false;
                break;
            case RegisteredMail:
                break;
            case RegisteredMail_plus:
                valid = false;
                break;
            case Information:
                break;
            case RSa:
                // RSa stays valid only for BEHOERDLICH; PRIVAT, EMAIL and SMS reach the assignment
                // below.
                if (deliveryType == DeliveryType.BEHOERDLICH) // nur bei behördlichen DE und DL
                    break;
                valid = false;
                break;
            case RSa_plus:
                valid = false;
                break;
            case intern:
                // intern, in turn, stays valid only for PRIVAT.
                if (deliveryType == DeliveryType.PRIVAT) // nur für JPs
                    break;
                valid = false;
                break;
            default:
                assert false;
        }
        return valid;
    }
    
    /**
     * Parses a name into a quality that the delivery type permits. It returns null when the name
     * is null, unknown or not allowed for that type.
     */
    public final static DeliveryQuality isQualityValid(final DeliveryType deliveryType, final String quality) {
        if (quality == null)
            return null;
        switch(deliveryType) {
            case BEHOERDLICH:// fall through
                // BEHOERDLICH first tries RSa and RSa+ and then continues into the PRIVAT checks.
                // PRIVAT alone never returns either, so (PRIVAT, "RSa") gives null.
                if (quality.equalsIgnoreCase(RSa.getTypeName()))
                    return DeliveryQuality.RSa;
                if (quality.equalsIgnoreCase(RSa_plus.getTypeName()))
                    return DeliveryQuality.RSa_plus;
                // fall through
            case PRIVAT:
                if (quality.equalsIgnoreCase(DeliveryQuality.nonRSa.getTypeName()))
                    return DeliveryQuality.nonRSa;
                if (quality.equalsIgnoreCase(DeliveryQuality.nonRSa_plus.getTypeName()))
                    return DeliveryQuality.nonRSa_plus;
                if (quality.equalsIgnoreCase(DeliveryQuality.intern.getTypeName())) {
                    // intern is matched for both types but breaks out to null for BEHOERDLICH.
                    if (deliveryType == DeliveryType.BEHOERDLICH)
                        break;
                    else
                        return DeliveryQuality.intern;
                }
                if (quality.equalsIgnoreCase(DeliveryQuality.Information.getTypeName()))
                    return DeliveryQuality.Information;
                if (quality.equalsIgnoreCase(DeliveryQuality.ConfirmReceipt.getTypeName()))
                    return DeliveryQuality.ConfirmReceipt;
                if (quality.equalsIgnoreCase(DeliveryQuality.ConfirmReceipt_plus.getTypeName()))
                    return DeliveryQuality.ConfirmReceipt_plus;
                if (quality.equalsIgnoreCase(DeliveryQuality.RegisteredMail.getTypeName()))
                    return DeliveryQuality.RegisteredMail;
                if (quality.equalsIgnoreCase(DeliveryQuality.RegisteredMail_plus.getTypeName()))
                    return DeliveryQuality.RegisteredMail_plus;
                break;
            case EMAIL: // fall through
            // EMAIL and SMS ignore the name and yield nonRSa for any non-null string.
            case SMS:
                return DeliveryQuality.nonRSa;
            default:
                break;
        }
        return null;
    }
    
    /**
     * Returns the external name, so RSa_plus prints as "RSa+" and getQuality(toString()) gives
     * back the same constant.
     */
    public String toString() {
        return this.typeName;
    }
}
