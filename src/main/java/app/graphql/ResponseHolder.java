/*
 * Holds a single BannerLoader that is set once at construction.
 */
package app.graphql;

/**
 * Holds the payload.
 */
public final class ResponseHolder {
    public final BannerLoader payload;

    public ResponseHolder(BannerLoader payload) {
        this.payload = payload;
    }
}
