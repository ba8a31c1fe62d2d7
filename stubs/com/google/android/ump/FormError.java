// Stand-in for a library internal (Google UMP), used only by a library branch of app/dispatch/ActionCallback.
package com.google.android.ump;

public class FormError {
    public String getMessage() { return ""; }
}
