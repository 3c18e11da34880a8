// Stand-in for the SIP engine's contact (org.quasatro.ngn.model.NgnContact): a phone number and a name.
package org.quasatro.ngn.model;

public class NgnContact {
    private final String mPhoneNumber;
    private final String mDisplayName;

    public NgnContact(String phoneNumber, String displayName) {
        mPhoneNumber = phoneNumber;
        mDisplayName = displayName;
    }

    public String getPhoneNumber() { return mPhoneNumber; }
    public String getDisplayName() { return mDisplayName; }
}
