package ad.size;

/**
 * Only forwards its int to the superclass.
 */
public abstract class BaseDimension extends com.bumptech.glide.d_2 {
    public BaseDimension(int i) {
        super(i);
    }
}
