/*
 * Collects numeric delivery status codes, each paired with its decimal string form built by
 * String.valueOf. The int and String therefore always agree, e.g. "-1" for STATUS_UNKNOWN. Success
 * is 0 and the async-await code is 200. The remaining codes sit at 400, 403 and 409 and from 500
 * to 504, and the class cannot be instantiated.
 */
package at.mimetor.eds.constants;

public final class DeliveryStatusCodes {

    public final static int STATUS_SUCCESS = 0;
    public final static String STATUS_SUCCESS_STR = String.valueOf(STATUS_SUCCESS);

    /**
     * 200 here is kept apart from the success code 0, so code comparing against STATUS_SUCCESS
     * does not treat it as success.
     */
    public final static int STATUS_ASYNC_AWAIT = 200;
    public final static String STATUS_ASYNC_AWAIT_STR = String.valueOf(STATUS_ASYNC_AWAIT);

    // unknown status code received
    public final static int STATUS_UNKNOWN = -1;
    public final static String STATUS_UNKNOWN_STR = String.valueOf(STATUS_UNKNOWN);
    
    /**
     * 500 is the general error code; 501 through 504 follow it as separate, more specific codes.
     */
    public final static int STATUS_ERROR = 500;
    public final static String STATUS_ERROR_STR = String.valueOf(STATUS_ERROR);
    
    public final static int STATUS_NICHT_REGISTRIERT = 501;
    public final static String STATUS_NICHT_REGISTRIERT_STR = String.valueOf(STATUS_NICHT_REGISTRIERT);

    public final static int STATUS_TNVZ_ERROR = 502;
    public final static String STATUS_TNVZ_ERROR_STR = String.valueOf(STATUS_TNVZ_ERROR);

    public final static int STATUS_ZPV_ERROR = 503;
    public final static String STATUS_ZPV_ERROR_STR = String.valueOf(STATUS_ZPV_ERROR);

    public final static int STATUS_ZUSE_ERROR = 504;
    public final static String STATUS_ZUSE_ERROR_STR = String.valueOf(STATUS_ZUSE_ERROR);

    // 400 (Bad Request)
    public final static int STATUS_MALFORMED = 400;
    public final static String STATUS_MALFORMED_STR = String.valueOf(STATUS_MALFORMED);

    // 403 (Forbidden); in actual case: message has already been sent successfully
    public final static int STATUS_ALREADY_SENT_SUCCESS = 403;
    public final static String STATUS_ALREADY_SENT_SUCCESS_STR = String.valueOf(STATUS_ALREADY_SENT_SUCCESS);

    // 409 (Conflict); in actual case: message has already been sent to destination
    public final static int STATUS_ALREADY_SENT_ERROR = 409;
    public final static String STATUS_ALREADY_SENT_ERROR_STR = String.valueOf(STATUS_ALREADY_SENT_ERROR);


    // Constants must not be instantiated.
    private DeliveryStatusCodes() {}
}
