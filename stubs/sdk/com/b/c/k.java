// Stand-in for the obfuscated animation library's view property animator, with only the members
// that com/b/c/m.java touches: the user's listener j, each running animator's changes m, the view c.
package com.b.c;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class k {
    static final int TRANSLATION_X = 1, TRANSLATION_Y = 2, ALPHA = 512;

    b j;
    final HashMap<a_2, o> m = new HashMap<a_2, o>();
    final WeakReference<View> c;

    k(View view) {
        c = new WeakReference<View>(view);
    }

    void b(int name, float value) {
        View view = c.get();
        if (view == null)
            return;
        if (name == TRANSLATION_X)
            view.setTranslationX(value);
        else if (name == TRANSLATION_Y)
            view.setTranslationY(value);
        else if (name == ALPHA)
            view.setAlpha(value);
    }
}
