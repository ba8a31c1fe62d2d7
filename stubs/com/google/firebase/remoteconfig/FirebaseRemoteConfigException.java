// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message, Throwable cause) { super(message, cause); }
}
