// Stand-in for the SIP engine's media plugin event (org.quasatro.ngn.events.NgnMediaPluginEventArgs):
// only its action is used; the stand-in has no media plugins and never sends it.
package org.quasatro.ngn.events;

public class NgnMediaPluginEventArgs {
    public static final String ACTION_MEDIA_PLUGIN_EVENT = NgnMediaPluginEventArgs.class.getCanonicalName() + ".ACTION_MEDIA_PLUGIN_EVENT";
}
