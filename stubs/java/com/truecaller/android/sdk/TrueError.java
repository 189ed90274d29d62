// Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk), which is not served: an error with its type.
package com.truecaller.android.sdk;

public class TrueError {
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
