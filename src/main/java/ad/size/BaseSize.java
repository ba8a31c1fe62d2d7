/*
 * Abstract SerialKind subclass that only forwards its int to SerialKind.
 */
package ad.size;

public abstract class BaseSize extends SerialKind {
    public BaseSize(int i) {
        super(i);
    }
}
