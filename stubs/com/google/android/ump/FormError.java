// Stand-in for Google UMP (not served on Maven Central): a consent error's code and message.
package com.google.android.ump;

public class FormError {
    /**
     * Fixed values, unlike UMP, which reports the failure's own.
     */
    public int getErrorCode() { return 0; }
    public String getMessage() { return ""; }
}
