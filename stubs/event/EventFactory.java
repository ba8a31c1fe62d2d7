// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package event;

public final class EventFactory {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setRequest(Request request) {
            return this;
        }

        public Builder setResponse(Response response) {
            return this;
        }
    }
}
