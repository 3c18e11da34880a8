// Stand-in for the SIP engine's MSRP (chat/file transfer) event types (org.quasatro.ngn.events).
package org.quasatro.ngn.events;

public enum NgnMsrpEventTypes {
    CONNECTED,
    DISCONNECTED,
    DATA,
    SUCCESS_2XX,
    SUCCESS_REPORT,
    ERROR
}
