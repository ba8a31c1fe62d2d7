/*
 * Implements Key with no members or state of its own.
 */
package app.graphql;

import api.query.Key;

public final class NoopSink implements Key {}
