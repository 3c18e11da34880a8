// Stand-in for the SIP engine's registration event (org.quasatro.ngn.events.NgnRegistrationEventArgs),
// broadcast with action ACTION_REGISTRATION_EVENT when the registration state changes.
package org.quasatro.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnRegistrationEventArgs extends NgnEventArgs {
    public static final String ACTION_REGISTRATION_EVENT = NgnRegistrationEventArgs.class.getCanonicalName() + ".ACTION_REGISTRATION_CHANGED";

    private final long mSessionId;
    private final NgnRegistrationEventTypes mType;
    private final short mSipCode;
    private final String mPhrase;

    public NgnRegistrationEventArgs(long sessionId, NgnRegistrationEventTypes type, short sipCode, String phrase) {
        mSessionId = sessionId;
        mType = type;
        mSipCode = sipCode;
        mPhrase = phrase;
    }

    public long getSessionId() { return mSessionId; }
    public NgnRegistrationEventTypes getEventType() { return mType; }
    public short getSipCode() { return mSipCode; }
    public String getPhrase() { return mPhrase; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeInt(mSipCode);
        dest.writeString(mPhrase);
    }

    public static final Parcelable.Creator<NgnRegistrationEventArgs> CREATOR = new Parcelable.Creator<NgnRegistrationEventArgs>() {
        public NgnRegistrationEventArgs createFromParcel(Parcel in) {
            return new NgnRegistrationEventArgs(in.readLong(), NgnRegistrationEventTypes.valueOf(in.readString()),
                    (short) in.readInt(), in.readString());
        }
        public NgnRegistrationEventArgs[] newArray(int size) {
            return new NgnRegistrationEventArgs[size];
        }
    };
}
