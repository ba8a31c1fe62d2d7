// Stand-in for Firebase Remote Config (not served on Maven Central): one config value.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // Unparsable text gives 0; Firebase throws IllegalArgumentException instead.
            return 0L;
        }
    }
}
