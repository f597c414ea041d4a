// Stand-in for the ads SDK's signal messages; a is the one u fills.
package com.google.android.gms.b;

public final class f {
   public static final class a {
      public byte[] O;
      public int P;
      public String Q;
   }
}
