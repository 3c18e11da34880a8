/* Stand-in for the image loader library that the card slide show configures (obfuscated as com.c.a.*); only the called members. */
package com.c.a.a.a.b;

/** Names cached files after their address. */
public class c {
}
