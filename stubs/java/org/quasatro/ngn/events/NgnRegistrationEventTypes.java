// Stand-in for the SIP engine's registration event types (org.quasatro.ngn.events).
package org.quasatro.ngn.events;

public enum NgnRegistrationEventTypes {
    REGISTRATION_OK,
    REGISTRATION_NOK,
    REGISTRATION_INPROGRESS,
    REGISTRATION_403,
    UNREGISTRATION_OK,
    UNREGISTRATION_NOK,
    UNREGISTRATION_INPROGRESS
}
