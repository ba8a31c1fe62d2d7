// Stand-in for a library internal (Glide's pool of FactoryPools) that only app/util2/LimitedPool builds.
package a0;

import androidx.core.util.Pools;

public class NativeLoaderState {
    public NativeLoaderState(Pools.Pool<?> pool, app.util2.Producer producer, Object resetter) {
    }
}
