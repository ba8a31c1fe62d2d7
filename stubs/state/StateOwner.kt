// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package state

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface StateOwner : LifecycleOwner

class OwnerObserver(val owner: StateOwner, val kind: Int) : LifecycleObserver
