/*
 * Enumerates five alternative identifier kinds, each pairing a short type name with a display
 * label. The type name equals the constant's name, and the label starts with that name followed by
 * a description.
 */
package at.mimetor.eds.constants;

public enum AlternativeDeliveryTypeUnit {

    DGNR    ( "DGNR",   "DGNR - Dienstgebernummer" ),
    VPNR    ( "VPNR",   "VPNR - Vertragspartnernummer" ),
    KUR     ( "KUR",    "KUR - Kennziffer des Unternehmensregister" ),
    MSBKS   ( "MSBKS",  "MSBKS - Beitragskontonummer-SVT" ),
    MSBKH   ( "MSBKH",  "MSBKH - Beitragskontonummer-HVB" );
    
    private String idTypeName;
    private String label;

    private AlternativeDeliveryTypeUnit(String idTypeName, String label) {
        this.idTypeName = idTypeName;
        this.label      = label;
    }

    /**
     * Returns the short code, e.g. "KUR" for KUR, not the longer label.
     */
    public String getIDTypeName() {
        return idTypeName;
    }

    public String getLabel() {
        return label;
    }
}
