// Stand-in for kotlinx.serialization's SerialKind (library internal): the int tells the kinds apart.
package ad.size;

public abstract class SerialKind {
    public final int kind;

    public SerialKind(int kind) {
        this.kind = kind;
    }
}
