/*
 * Suspension frame for IncrementalResponseCollector.emit. Resuming stores the result, sets the
 * sign bit of label and re-enters emit with this frame so emit can continue from its saved point.
 */
package app.graphql;

public final class FlowCollectContinuation extends li.c_2 {
    public Object result;
    public int label;
    public final IncrementalResponseCollector collector;

    public FlowCollectContinuation(IncrementalResponseCollector flowCollector, ji.c_2 continuation) {
        super(continuation);
        this.collector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
