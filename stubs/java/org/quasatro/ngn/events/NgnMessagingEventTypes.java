// Stand-in for the SIP engine's SIP MESSAGE event types (org.quasatro.ngn.events).
package org.quasatro.ngn.events;

public enum NgnMessagingEventTypes {
    INCOMING,
    OUTGOING,
    SUCCESS,
    FAILURE
}
