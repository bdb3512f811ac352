// Stand-in for the obfuscated animation library's update listener, called on each frame.
package com.b.a;

public interface am {
    void a(af animator);
}
