package com.solrovex.excluslive.util.iap;

/**
 * Exception thrown when something went wrong with in-app billing. An exception occurs when
 * the response to a request is unexpected or when some other error is encountered. If an
 * exception is thrown, the request was not successful, and the action performed (such as
 * purchasing an item) was not completed.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
}
