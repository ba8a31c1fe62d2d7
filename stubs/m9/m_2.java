// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package m9;

public class m_2 {
    public final j9.b_2 a;
    public final byte[] b;

    public m_2(j9.b_2 encoding, byte[] bytes) { a = encoding; b = bytes; }
}
