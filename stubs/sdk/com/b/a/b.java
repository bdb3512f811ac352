// Stand-in for the obfuscated animation library's Animator listener (start, end, cancel, repeat).
package com.b.a;

public interface b {
    void a(a_2 animator);

    void b(a_2 animator);

    void c(a_2 animator);

    void d(a_2 animator);
}
