// Stand-in for a library internal (Firebase transport registrar), used only by a library branch of ads/MultiHandler.
package com.google.firebase.datatransport;

public final class TransportRegistrar {
    public static Object a(rh.m_2 container) {
        return null;
    }

    public static Object b(rh.m_2 container) {
        return null;
    }

    public static Object c(rh.m_2 container) {
        return null;
    }
}
