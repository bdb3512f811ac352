// Stand-in for the obfuscated animation library's property change: name a, start value b, delta c.
package com.b.c;

class n {
    final int a;
    final float b;
    final float c;

    n(int name, float from, float delta) {
        a = name;
        b = from;
        c = delta;
    }
}
