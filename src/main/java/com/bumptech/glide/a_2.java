/*
 * Holds one transition spec and gives value equality over it, comparing specs through
 * ObjectEquality.bothNullOrEqual; clone is the shallow Object.clone, so a copy shares the same
 * spec.
 */
package com.bumptech.glide;

import transition.TransitionSpec;
import util.ObjectEquality;

public final class a_2 implements Cloneable {
    public TransitionSpec a;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            throw new RuntimeException(cloneNotSupportedException);
        }
    }

    public final boolean b(Object object) {
        if (!(object instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) object;
        return ObjectEquality.bothNullOrEqual(this.a, other.a);
    }

    public final int c() {
        TransitionSpec value = this.a;
        // With no spec the hash is 0, so every instance whose spec is null hashes alike.
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof a_2 && b(object);
    }

    @Override
    public final int hashCode() {
        return c();
    }
}
