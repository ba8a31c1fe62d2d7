// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package event;

public class CallbackDispatcher {
    public void dispatch(EventFactory.Builder builder, Callback callback) {
    }
}
