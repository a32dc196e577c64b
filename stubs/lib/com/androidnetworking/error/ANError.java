// Stand-in for Fast Android Networking's ANError (not served here): the failure handed to a
// listener's onError: the HTTP status (0 when there was no answer) and the answer's body, or the
// failure's description.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody) {
        super(errorBody);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
