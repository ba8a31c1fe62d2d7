package ad.size;

/**
 * Only forwards its int to the superclass.
 */
public abstract class BaseSpacing extends com.bumptech.glide.d_2 {
    public BaseSpacing(int i) {
        super(i);
    }
}
