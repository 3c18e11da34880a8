// Stand-in for the SIP engine's SIP MESSAGE event (org.quasatro.ngn.events.NgnMessagingEventArgs),
// broadcast with action ACTION_MESSAGING_EVENT; the payload is the message body.
package org.quasatro.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnMessagingEventArgs extends NgnEventArgs {
    public static final String ACTION_MESSAGING_EVENT = NgnMessagingEventArgs.class.getCanonicalName() + ".ACTION_MESSAGING_EVENT";

    private final long mSessionId;
    private final NgnMessagingEventTypes mType;
    private final String mPhrase;
    private final byte[] mPayload;
    private final String mContentType;

    public NgnMessagingEventArgs(long sessionId, NgnMessagingEventTypes type, String phrase, byte[] payload, String contentType) {
        mSessionId = sessionId;
        mType = type;
        mPhrase = phrase;
        mPayload = payload == null ? new byte[0] : payload;
        mContentType = contentType;
    }

    public long getSessionId() { return mSessionId; }
    public NgnMessagingEventTypes getEventType() { return mType; }
    public String getPhrase() { return mPhrase; }
    public byte[] getPayload() { return mPayload; }
    public String getContentType() { return mContentType; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeString(mPhrase);
        dest.writeByteArray(mPayload);
        dest.writeString(mContentType);
    }

    public static final Parcelable.Creator<NgnMessagingEventArgs> CREATOR = new Parcelable.Creator<NgnMessagingEventArgs>() {
        public NgnMessagingEventArgs createFromParcel(Parcel in) {
            return new NgnMessagingEventArgs(in.readLong(), NgnMessagingEventTypes.valueOf(in.readString()),
                    in.readString(), in.createByteArray(), in.readString());
        }
        public NgnMessagingEventArgs[] newArray(int size) {
            return new NgnMessagingEventArgs[size];
        }
    };
}
