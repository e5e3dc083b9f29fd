/*
 * Delivers a stored result by request code. The code is mapped to a key; a missing key ends the
 * run. If a callback is registered for the key, the value reaches it only when the key can be
 * removed from d. Without a registered callback, the key is removed from g and the value is put
 * into f under that key.
 */
package androidx.activity;

import java.io.Serializable;

public final class j_2 implements Runnable {
  public final l$a c;
  
  public final int a;
  
  public final i.a_2.a_3 b;
  
  public j_2(l$a registry, int requestCode, i.a_2.a_3 result) {
    this.c = registry;
    this.a = requestCode;
    this.b = result;
  }
  
  @Override
  public final void run() {
    Serializable value = this.b.a;
    h.g_2 registry = this.c;
    String str = (String) registry.a.get(this.a);
    if (str == null)
      return; 
    h.g_2.a_2 callbackHolder = (h.g_2.a_2) registry.e.get(str);
    if (callbackHolder != null) {
      h.b_2 callback = callbackHolder.a;
      if (callback != null) {
        if (registry.d.remove(str)) {
          callback.b(value);
        }
        return;
      } 
    } 
    registry.g.remove(str);
    registry.f.put(str, value);
  }
}
