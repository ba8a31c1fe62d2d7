// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package nativead;

public class NativeLoaderState {
    public Object loadListener;
    public Object adCallback;
}
