// Stand-in for the SIP engine's stored account (org.quasatro.ngn.model.LoginUserInfo): the account and
// password used when the native service is auto-started.
package org.quasatro.ngn.model;

public class LoginUserInfo {
    public static String appaccount = "";
    public static String passward = "";
}
