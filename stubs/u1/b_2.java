// Stand-in for a library internal (media3 text Cue), used only by a library branch of ads/MultiHandler.
package u1;

import android.graphics.Bitmap;
import android.text.Layout;

public final class b_2 {
    public static final String r = "0";
    public static final String s = "1";
    public static final String t = "2";
    public static final String u = "3";
    public static final String v = "4";
    public static final String w = "5";
    public static final String x = "6";
    public static final String y = "7";
    public static final String z = "8";
    public static final String A = "9";
    public static final String B = "a";
    public static final String C = "b";
    public static final String D = "c";
    public static final String E = "d";
    public static final String F = "e";
    public static final String G = "f";
    public static final String H = "g";
    public static final String I = "h";
    public static final String J = "i";

    public final CharSequence a;
    public final Layout.Alignment b;
    public final Layout.Alignment c;
    public final Bitmap d;
    public final float e;
    public final int f;
    public final int g;
    public final float h;
    public final int i;
    public final float j;
    public final float k;
    public final boolean l;
    public final int m;
    public final int n;
    public final float o;
    public final int p;
    public final float q;

    public b_2(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
               float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
               float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
               int verticalType, float shearDegrees) {
        // Text and bitmap may both be null or both be set here, with no check. Media3's Cue
        // requires exactly one of them.
        this.a = text;
        this.b = textAlignment;
        this.c = multiRowAlignment;
        this.d = bitmap;
        this.e = line;
        this.f = lineType;
        this.g = lineAnchor;
        this.h = position;
        this.i = positionAnchor;
        this.n = textSizeType;
        this.o = textSize;
        this.j = size;
        this.k = bitmapHeight;
        this.l = windowColorSet;
        this.m = windowColor;
        this.p = verticalType;
        this.q = shearDegrees;
    }
}
