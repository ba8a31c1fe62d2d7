/*
 * Maps the remote-config string to a group by exact, case-sensitive match; for example "b" matches
 * nothing and falls back to NONE.
 */
package ads

/**
 * Interstitial A/B group read from remote config `interstitial_test`; group "A" is the control
 * group that gets no interstitial (NONE), any unknown value falls back to it.
 */
enum class InterstitialGroup(val value: String) {
    NONE("A"),
    B("B");

    companion object {
        @JvmStatic
        val all: List<InterstitialGroup> get() = values().toList()

        @JvmStatic
        fun from(value: String): InterstitialGroup = all.find { it.value == value } ?: NONE
    }
}
