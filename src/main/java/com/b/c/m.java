package com.b.c;

import android.view.View;

import com.b.a.af;
import com.b.a.am;

import java.util.ArrayList;

/**
 * Forwards animator lifecycle callbacks to a.j when it is set, and on each update applies the
 * property changes recorded for that animator.
 */
class m implements am, com.b.a.b {

    final k a;

    m(k owner)
    {
        a = owner;
    }

    @Override
    public void a(com.b.a.a_2 animator)
    {
        if(a.j != null)
            a.j.a(animator);
    }

    @Override
    public void a(af valueAnimator)
    {
        float fraction = valueAnimator.h();
        // Assumes every animator reporting here has an entry in a.m; without one, track is null.
        o track = (o)a.m.get(valueAnimator);
        if((track.a & 0x1ff) != 0)
        {
            View view = (View)a.c.get();
            if(view != null)
                view.invalidate();
        }
        ArrayList<n> arraylist = track.b;
        if(arraylist != null)
        {
            int i = arraylist.size();
            for(int j = 0; j < i; j++)
            {
                n propertychange = arraylist.get(j);
                // Linear interpolation: b = 10, c = 5, fraction 0.4 gives 12.
                float f = propertychange.b + propertychange.c * fraction;
                a.b(propertychange.a, f);
            }
        }
        View view1 = (View)a.c.get();
        if(view1 != null)
            view1.invalidate();
    }

    @Override
    public void b(com.b.a.a_2 animator)
    {
        if(a.j != null)
            a.j.b(animator);
        // The callback is forwarded before the entry is removed; a.j is dropped once no animators
        // remain.
        a.m.remove(animator);
        if(a.m.isEmpty())
            a.j = null;
    }

    @Override
    public void c(com.b.a.a_2 animator)
    {
        if(a.j != null)
            a.j.c(animator);
    }

    @Override
    public void d(com.b.a.a_2 animator)
    {
        if(a.j != null)
            a.j.d(animator);
    }
}
