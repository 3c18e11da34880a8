// Stand-in for the SIP engine's contact service (org.quasatro.ngn.services.impl): it loads no address
// book, so no URI maps to a contact and callers fall back to the URI's user part.
package org.quasatro.ngn.services.impl;

import org.quasatro.ngn.model.NgnContact;
import org.quasatro.ngn.services.INgnContactService;

public class NgnContactService implements INgnContactService {
    @Override
    public boolean start() { return true; }

    @Override
    public boolean stop() { return true; }

    @Override
    public NgnContact getContactByUri(String uri) {
        return null;
    }
}
