// Stand-in for a library internal (Firebase datatransport), used only by a library branch of app/dispatch/ActionCallback.
package t9;

import android.database.sqlite.SQLiteDatabase;
import java.util.function.Supplier;

public class i {
    public static j9.b_2 f = new j9.b_2("proto");

    public interface Clock {
        long a();
    }

    public a_2 d = new a_2();
    public Clock b;
    public Supplier<Object> e;

    public SQLiteDatabase a() { return null; }

    public void n(long count, p9.c_2 reason, String logSource) { }

    public Object c(u9.a_2<?> section) { return section.execute(); }

    public static Long b(SQLiteDatabase database, m9.j context) { return null; }
}
