/*
 * Abstract SerialKind subclass that passes its int straight to SerialKind.
 */
package ad.size;

public abstract class BaseDimension extends SerialKind {
    public BaseDimension(int i) {
        super(i);
    }
}
