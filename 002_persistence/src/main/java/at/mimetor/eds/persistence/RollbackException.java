package at.mimetor.eds.persistence;

import javax.ejb.ApplicationException;

/**
 * business-exception that states stuff has to be rolled back.
 */
@ApplicationException(rollback = true)
public class RollbackException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * This exception is unchecked and marked rollback = true, so throwing it rolls back the
     * container transaction.
     */
    public RollbackException(String message) {
        super(message);
    }

}
