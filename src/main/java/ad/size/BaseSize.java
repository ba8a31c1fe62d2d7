package ad.size;

/**
 * Only forwards its int to the superclass.
 */
public abstract class BaseSize extends com.bumptech.glide.d_2 {
    public BaseSize(int i) {
        super(i);
    }
}
