// Stand-in for the obfuscated animation library's set of changes of one animator: mask a, changes b.
package com.b.c;

import java.util.ArrayList;

class o {
    int a;
    ArrayList<n> b;

    o(int mask, ArrayList<n> changes) {
        a = mask;
        b = changes;
    }
}
