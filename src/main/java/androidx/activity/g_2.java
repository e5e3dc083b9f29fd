/*
 * Supplies a saved-state Bundle from the stored activity. Tag 0 calls l.b on it; any other tag
 * casts it to the fragment activity class and calls i.
 */
package androidx.activity;

import android.os.Bundle;

public final class g_2 implements v6.c_2.b_2 {
  public final int a;
  
  public final l b;
  
  public g_2(l activity, int i) {
    this.a = i;
    this.b = activity;
  }
  
  @Override
  public final Bundle a() {
    int i = this.a;
    if (i != 0) {
      return androidx.fragment.app.p_2.i((androidx.fragment.app.p_2) this.b);
    } 
    return l.b(this.b);
  }
}
