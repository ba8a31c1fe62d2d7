// Stand-in for a library internal (protobuf message), used only by a library branch of ads/MultiHandler.
package od;

public final class f0_2 {
    public byte[] toByteArray() {
        return new byte[0];
    }
}
