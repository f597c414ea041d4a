// Stand-in for the ads SDK's listener that u takes: content (a) and the value (b) that goes with it.
package com.google.android.gms.ads.c.a;

public interface a_2 {
   String a();

   String b();
}
