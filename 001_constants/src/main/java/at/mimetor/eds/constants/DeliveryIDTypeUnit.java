/*
 * Lists the identifier types a delivery recipient can be addressed by, each with a lower- or
 * mixed-case name. Lookups match that name case-insensitively and return null when nothing
 * matches. The two-argument lookup also restricts the accepted names by DeliveryType, and
 * getPersonType sorts each type into one of two flags.
 */
package at.mimetor.eds.constants;

public enum DeliveryIDTypeUnit {

    SVNR    ( "svnr" ),
    DGNR    ( "dgnr" ),
    BPK     ( "bPk" ),
    UBPK    ( "ubPk" ),
    FN      ( "fn" ),
    ZVR     ( "zvr" ),
    ERSB    ( "ErsB" ),
    VPNR    ( "vpnr" ),
    KUR     ( "kur" ),
    MSBKS   ( "msbks" ),
    MSBKH   ( "msbkh" ),
    EMAIL   ( "email" ),
    TEL     ( "tel" );
    
    /**
     * Name matched by the lookups, e.g. "bPk" for BPK.
     */
    private String idTypeName;

    private DeliveryIDTypeUnit(String idTypeName) {
        this.idTypeName = idTypeName;
    }

    public String getIDTypeName() {
        return idTypeName;
    }

    /**
     * Returns "N" for svnr, bPk, ubPk, email and tel, and "J" for dgnr, fn, zvr, ErsB, vpnr, kur,
     * msbks and msbkh; every constant falls into one of these two groups.
     */
    public String getPersonType() {
        String personType = "N";
        switch (this.idTypeName) {
            case "svnr":
            case "bPk":
            case "ubPk":
            case "email":
            case "tel":
                personType = "N";
                break;
            case "dgnr":
            case "cmpy":
            case "fn":
            case "zvr":
            case "ErsB":
            case "vpnr":
            case "kur":
            case "msbks":
            case "msbkh":
                personType = "J";
                break;
            default:
                assert false: "FATAL: programming error";
        }
        return personType;
    }

    /**
     * Scans all constants in declaration order, so "BPK" and "bpk" both return BPK. A null or
     * unknown name returns null because equalsIgnoreCase is false for it.
     */
    public static DeliveryIDTypeUnit checkValidDeliveryIDType(final String idType) {
        for (DeliveryIDTypeUnit unit : DeliveryIDTypeUnit.values()) {
            if (unit.idTypeName.equalsIgnoreCase(idType))
                return unit;
        }
        return null;
    }

    public static DeliveryIDTypeUnit checkValidDeliveryIDType(final DeliveryType deliveryType, final String idType) {
        // A null name is rejected before the switch. deliveryType itself must be non-null, since
        // switching on a null enum throws NullPointerException.
        if (idType == null)
            return null;
        switch (deliveryType) {
            // Official and private deliveries accept the same eleven identifier names, which is
            // every name except email and tel.
            case BEHOERDLICH:
                /* drop through */
            case PRIVAT:
                if (idType.equalsIgnoreCase(SVNR.idTypeName))
                    return SVNR;
                if (idType.equalsIgnoreCase(DGNR.idTypeName))
                    return DGNR;
                if (idType.equalsIgnoreCase(BPK.idTypeName))
                    return BPK;
                if (idType.equalsIgnoreCase(UBPK.idTypeName))
                    return UBPK;
                if (idType.equalsIgnoreCase(FN.idTypeName))
                    return FN;
                if (idType.equalsIgnoreCase(ZVR.idTypeName))
                    return ZVR;
                if (idType.equalsIgnoreCase(ERSB.idTypeName))
                    return ERSB;
                if (idType.equalsIgnoreCase(VPNR.idTypeName))
                    return VPNR;
                if (idType.equalsIgnoreCase(KUR.idTypeName))
                    return KUR;
                if (idType.equalsIgnoreCase(MSBKS.idTypeName))
                    return MSBKS;
                if (idType.equalsIgnoreCase(MSBKH.idTypeName))
                    return MSBKH;
                return null;
            // Email deliveries accept only "email" and SMS deliveries only "tel", so (SMS, "svnr")
            // yields null.
            case EMAIL:
                if (idType.equalsIgnoreCase(EMAIL.idTypeName))
                    return EMAIL;
                return null;
            case SMS:
                if (idType.equalsIgnoreCase(TEL.idTypeName))
                    return TEL;
                return null;                
            default:
                assert false;
        }
        return null;
    }

    /**
     * Shows both names, e.g. "UBPK(ubPk)".
     */
    public String toString() {
        return this.name() + "(" + idTypeName + ")";
    }
}
