// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package m9;

import java.util.Map;

public class h_2 {
    public String a;
    public Integer b;
    public m_2 c;
    public Long d;
    public Long e;
    public Map<String, String> f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;

    public i b() { return new i(); }
}
