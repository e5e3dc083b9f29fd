/*
 * Bundles a few static string and construction helpers with one int-tagged callback object that
 * implements four callback interfaces. The field a is fixed at construction and selects the branch
 * that apply and invoke take. The three extra constructors either hard-code the tag to 7 or 6 or
 * copy a passed int, and they ignore their other arguments. The scoring method b and the class
 * lookup get never read the tag.
 */
package androidx.activity;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

import ads.lifecycle.LifecycleObserver;

import app.ads.queue.AdQueueImpl;

import java.util.List;

import xp.m_2;

public final class b_2 implements c4.q_2.a_2, p4.v_2.f_2, nb.c_2, nb.k_2 {
    public final int a;

    public b_2(int kind) {
        this.a = kind;
    }

    /**
     * Calling getClass on $this throws NullPointerException for a null receiver. The result is
     * built from fragment alone.
     */
    public static androidx.fragment.app.a_2 a(androidx.fragment.app.c0_2 $this, androidx.fragment.app.c0_2 fragment) {
        $this.getClass();
        return new androidx.fragment.app.a_2(fragment);
    }

    /**
     * Builds prefix, first, separator, second in that order; for example (3, 4, "v", ".") gives
     * "v3.4".
     */
    public static String c(int first, int second, String prefix, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String d(RecyclerView $this, StringBuilder sb) {
        sb.append($this.B());
        return sb.toString();
    }

    /**
     * Appends to the caller's builder rather than a copy, so sb still holds the added int and char
     * after the call.
     */
    public static String e(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String f(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Runs m_2.f on the first observer with str before building the queue. The queue receives only
     * the second observer and the flag.
     */
    public static AdQueueImpl g(LifecycleObserver lifecycleObserver, String str, LifecycleObserver lifecycleObserver2, boolean z) {
        m_2.f(lifecycleObserver, str);
        return new AdQueueImpl(lifecycleObserver2, z);
    }

    /**
     * Passes each of the five ints to c4.g0_2.G in argument order and returns nothing of its own.
     */
    public static void h(int i, int i2, int i3, int i4, int i5) {
        c4.g0_2.G(i);
        c4.g0_2.G(i2);
        c4.g0_2.G(i3);
        c4.g0_2.G(i4);
        c4.g0_2.G(i5);
    }

    @Override // c4.q_2.a_2
    public Object apply(Object obj) {
        // Tags 13 and 14 cast the argument and read its field c. Every other tag casts the
        // argument and returns it unchanged.
        switch (this.a) {
            case 13:
                return ((z3.a0_2) obj).c;
            case 14:
                return ((x5.c_2) obj).c;
            default:
                return (u5.k_2) obj;
        }
    }

    @Override // p4.v_2.f_2
    public int b(Object obj) {
        // Scores by the string in the argument's field a. Names starting with OMX.google or
        // c2.android score 1. The raw MTK audio decoder scores -1, but only below API level 26.
        // Every other name scores 0.
        String str = ((p4.q_2) obj).a;
        if (str.startsWith("OMX.google") || str.startsWith("c2.android")) {
            return 1;
        }
        return (Build.VERSION.SDK_INT >= 26 || !str.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? 0 : -1;
    }

    @Override // nb.c_2
    public Object get() {
        // Resolves the class by name on each call. Any exception, such as the class being absent,
        // is rethrown as IllegalStateException with the cause attached.
        try {
            return Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override // nb.k_2
    public void invoke(Object obj) {
        // Tag 3 calls L on the argument. Tags 5 to 8 and all other values only cast the argument
        // and call getClass, so a wrong type throws ClassCastException and a null throws
        // NullPointerException.
        switch (this.a) {
            case 3:
                ((z3.x_2.c_2) obj).L();
                return;
            case 5:
                ((j4.b_2) obj).getClass();
                return;
            case 6:
                ((j4.b_2) obj).getClass();
                return;
            case 7:
                ((j4.b_2) obj).getClass();
                return;
            case 8:
                ((j4.b_2) obj).getClass();
                return;
            default:
                ((j4.b_2) obj).getClass();
                return;
        }
    }

      /**
       * Ignores all three arguments and fixes the tag at 7.
       */
      public b_2(int value, long time, j4.b_2.a_2 source) {
    this.a = 7;
    
  }

     /**
      * Ignores all three arguments and fixes the tag at 6.
      */
     public b_2(j4.b_2.a_2 source, s4.k_2 info, s4.n_2 data) {
        this.a = 6;
        }

     /**
      * Keeps only i, as the tag; source and obj are dropped.
      */
     public b_2(j4.b_2.a_2 source, Object obj, int i) {
    this.a = i;
    
  }
}
