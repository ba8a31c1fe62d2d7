/*
 * Adapts a Tagged source to a RequestBody. The length comes straight from the source, the media
 * type comes from the source's content type through AdRequestHelper.j, and writing is delegated to
 * the source's j.
 */
package app.graphql;

import gc.AdRequestHelper;

import lk.BufferedSink;
import t5.OneShotBody;
import t5.Tagged;
import wj.MediaType;
import wj.RequestBody;

/**
 * A [RequestBody] that writes the wrapped body to an Okio BufferedSink.
 */
public final class StreamRequestBody extends RequestBody {
    public final Tagged source;

    public StreamRequestBody(Tagged source) {
        this.source = source;
    }

    @Override
    public final long contentLength() {
        return source.getContentLength();
    }

    @Override
    public final MediaType contentType() {
        return AdRequestHelper.j(source.getContentType());
    }

    @Override
    public final boolean isOneShot() {
        // Reports one-shot only when the source is a OneShotBody, so any other source may be
        // written more than once.
        return source instanceof OneShotBody;
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) {
        source.j(bufferedSink);
    }
}
