// Stand-in for the ads SDK's signal request that u reads: whether listener content is wanted (g),
// what the SDK hands its tasks (b, only checked for null) and a request value (p).
package com.google.android.gms.b;

public class am {
   private final boolean a;
   private final Object c;
   private final int d;

   public am(boolean listenerContent, Object taskSource, int requestValue) {
      this.a = listenerContent;
      this.c = taskSource;
      this.d = requestValue;
   }

   public boolean g() {
      return this.a;
   }

   public Object b() {
      return this.c;
   }

   public int p() {
      return this.d;
   }
}
