/*
 * State for a suspended HttpClient.fetch call: on resume it stores the result, sets the top bit of
 * state, and calls fetch again with itself.
 */
package app.adrop;

public final class SuspendContinuation extends li.c_2 {
    public HttpClient owner;
    public Object result;
    public int state;
    public final HttpClient client;

    public SuspendContinuation(HttpClient client, li.c_2 continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and keeps the lower bits.
        this.state |= Integer.MIN_VALUE;
        return this.client.fetch(null, this);
    }
}
