// Stand-in for the obfuscated animation library's Animator, with only what com/b/c/m.java uses.
package com.b.a;

public abstract class a_2 {
}
