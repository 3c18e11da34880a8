// Stand-in for the SIP engine's event arguments base (org.quasatro.ngn.events.NgnEventArgs): the
// Parcelable carried in a broadcast under EXTRA_EMBEDDED.
package org.quasatro.ngn.events;

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
    public static final String EXTRA_EMBEDDED = "EXTRA_" + NgnEventArgs.class.getCanonicalName();

    @Override
    public int describeContents() {
        return 0;
    }
}
