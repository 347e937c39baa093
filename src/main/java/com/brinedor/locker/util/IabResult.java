/*
 * Wraps a billing response code with a readable message built once in the constructor from
 * IabHelper.getResponseDesc. Success means the code equals IabHelper.BILLING_RESPONSE_RESULT_OK.
 */
package com.brinedor.locker.util;

/**
 * Outcome of a billing operation: the response code and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message falls back to the code's description alone; otherwise the
        // description is appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
