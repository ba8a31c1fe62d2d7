/*
 * Abstract SerialKind subclass whose constructor just forwards its int.
 */
package ad.size;

public abstract class BaseSpacing extends SerialKind {
    public BaseSpacing(int i) {
        super(i);
    }
}
