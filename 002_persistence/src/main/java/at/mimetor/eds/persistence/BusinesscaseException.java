/*
 * Unchecked wrapper for the persistence service's query and transaction failures, so callers need
 * no throws clause.
 */
package at.mimetor.eds.persistence;

public class BusinesscaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public BusinesscaseException() {
        super();
    }

    public BusinesscaseException(final String message) {
        super(message);
    }

    public BusinesscaseException(final Throwable cause) {
        super(cause);
    }

    public BusinesscaseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Formats message with String.format, e.g. ("case %d", 5) gives "case 5".
     */
    public BusinesscaseException(final String message, final Object... parameter) {
        super(String.format(message, parameter));
    }

}
