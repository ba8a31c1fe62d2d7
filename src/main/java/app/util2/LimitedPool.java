package app.util2;

import a0.NativeLoaderState;
import mediacodec.MediaCodecFactory;
import androidx.core.util.Pools.SynchronizedPool;

/**
 * Builds pooled holders from a size and a producer.
 */
public abstract class LimitedPool {
    /**
     * Every pool built by create shares this one static lock object.
     */
    public static final MediaCodecFactory lock = new MediaCodecFactory();

    public static NativeLoaderState create(int size, Producer producer) {
        return new NativeLoaderState(new SynchronizedPool(size), producer, lock);
    }
}
