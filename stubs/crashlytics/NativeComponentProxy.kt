// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package crashlytics

import java.util.concurrent.atomic.AtomicReference

class NativeComponentProxy {
    @JvmField val availableComponent = AtomicReference<NativeComponentProxy?>()
}
