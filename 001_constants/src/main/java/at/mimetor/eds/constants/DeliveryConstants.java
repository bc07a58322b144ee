/*
 * Holds shared constants: two length limits, a delivery service name and several content-type
 * strings. The class only carries static values and cannot be instantiated.
 */
package at.mimetor.eds.constants;

public final class DeliveryConstants {

    public final static int     MAXLENGTH_SUBJECT = 256;
    public final static int     MAXLENGTH_TEXT = 4000;
    
    public final static String  SUEN_DELIVERY_SERVICE  = "SÜN";
    /**
     * Generic binary MIME type, kept apart from the PDF and XML types below.
     */
    public final static String  CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

    public final static String  CONTENT_TYPE_APPLICATION_X_PDF_A = "application/x-pdf-a";
    public final static String  CONTENT_TYPE_APPLICATION_PDF = "application/pdf";
    public final static String  CONTENT_TYPE_APPLICATION_XML = "application/xml";
    public final static String  CONTENT_TYPE_TEXT_XML = "text/xml";

    // Constants must not be instantiated.
    private DeliveryConstants() {
        // Empty.
    }
}
