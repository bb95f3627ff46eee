package com.quarotor.notifyapp.utils.googleplaybilling;

/**
 * The result of an in-app billing operation: a response code (0 means success) and a message.
 * Its text is "IabResult: " followed by the message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "IabResult: " + getMessage() + " (response: " + mResponse + ")"; }
}
