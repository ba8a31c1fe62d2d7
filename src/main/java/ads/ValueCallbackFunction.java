/*
 * A two-argument handler that ignores its values, always passes Boolean.TRUE to its
 * LambdaDispatcher and returns EmptyResult.INSTANCE. callbackType picks a branch, but every branch
 * does the same thing.
 */
package ads;

import app.dispatch.LambdaDispatcher;

import functions.AdResultHandler;

import result.EmptyResult;

public final class ValueCallbackFunction implements AdResultHandler {

    public final int callbackType;

    public final LambdaDispatcher callback;


    public ValueCallbackFunction(LambdaDispatcher lambdaDispatcher, int i) {
        this.callbackType = i;
        this.callback = lambdaDispatcher;
    }



    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.callbackType) {
            case 0:
                ((Integer) obj).intValue();
                ((Integer) obj2).intValue();
                // Reached only after both arguments unbox: a non-Integer throws ClassCastException
                // and a null throws NullPointerException, so in those cases the dispatcher is
                // never called.
                this.callback.invoke(Boolean.TRUE);
                return EmptyResult.INSTANCE;
            default:
                ((Integer) obj).intValue();
                ((Integer) obj2).intValue();
                this.callback.invoke(Boolean.TRUE);
                return EmptyResult.INSTANCE;
        }
    }
}
