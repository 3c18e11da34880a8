// Stand-in for the SIP engine's contact service contract (org.quasatro.ngn.services.INgnContactService).
package org.quasatro.ngn.services;

import org.quasatro.ngn.model.NgnContact;

public interface INgnContactService extends INgnBaseService {
    NgnContact getContactByUri(String uri);
}
