/* Stand-in for the image loader library that the card slide show configures (obfuscated as com.c.a.*); only the called members. */
package com.c.a.b;

/** The loader singleton; holds the configuration it was given. */
public class f {
    private static final f INSTANCE = new f();
    private g config;

    public static f a() {
        return INSTANCE;
    }

    public synchronized void a(g config) {
        if (this.config == null) {
            this.config = config;
        }
    }
}
