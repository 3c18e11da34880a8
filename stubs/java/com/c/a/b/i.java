/* Stand-in for the image loader library that the card slide show configures (obfuscated as com.c.a.*); only the called members. */
package com.c.a.b;

import android.content.Context;

/** Builder of a loader configuration; each setter returns the builder. */
public class i {
    private final Context context;

    public i(Context context) {
        this.context = context;
    }

    public i a(int threadPriority) {
        return this;
    }

    public i a() {
        return this;
    }

    public i a(com.c.a.a.a.b.c nameGenerator) {
        return this;
    }

    public i a(com.c.a.b.a.e order) {
        return this;
    }

    public i b() {
        return this;
    }

    public g c() {
        return new g();
    }
}
