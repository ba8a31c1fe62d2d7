// Stand-in for a library internal that only library branches of app/dispatch3/RefreshRegistration call.
package com.inmobi.media;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import org.xmlpull.v1.XmlPullParser;

public class Fl {
    public static Object a(XmlPullParser p0, Fl p1, ArrayList<?> p2) {
        return null;
    }

    public static Object a(XmlPullParser p0, Fl p1, Ref.ObjectRef<?> p2) {
        return null;
    }
}
