// Stand-in for the obfuscated animation library's ValueAnimator: h() is the animated fraction.
package com.b.a;

public class af extends a_2 {
    protected float fraction;

    public float h() {
        return fraction;
    }
}
