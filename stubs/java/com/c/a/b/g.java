/* Stand-in for the image loader library that the card slide show configures (obfuscated as com.c.a.*); only the called members. */
package com.c.a.b;

/** A loader configuration. */
public class g {
    g() {
    }
}
