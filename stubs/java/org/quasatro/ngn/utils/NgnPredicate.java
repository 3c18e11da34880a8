// Stand-in for the SIP engine's filter interface (org.quasatro.ngn.utils.NgnPredicate).
package org.quasatro.ngn.utils;

public interface NgnPredicate<T> {
    boolean apply(T object);
}
