/*
 * Stand-in for the in-app billing helper's IabResult: a plain response code and message.
 * Response 0 means OK, 1 means the user cancelled; anything else is a failure.
 */
package com.belritix.smartmansions.inapppurchase;

public class IabResult {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_ITEM_NOT_OWNED = 8;

    private final int mResponse;
    private final String mMessage;

    /**
     * Keeps the message exactly as given. The real IabResult appends the response's description to
     * it.
     */
    public IabResult(int a_Response, String a_Message) {
        mResponse = a_Response;
        mMessage = a_Message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
