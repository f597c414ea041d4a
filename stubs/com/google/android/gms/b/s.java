// Stand-in for the ads SDK's field array: the unknown fields (z entries) a q message keeps.
package com.google.android.gms.b;

import java.util.ArrayList;

final class s implements Cloneable {
   private ArrayList<z> a = new ArrayList<z>();

   @Override
   public s clone() throws CloneNotSupportedException {
      s copy = (s)super.clone();
      // z entries never change, so a new list holding the same entries is a full copy.
      copy.a = new ArrayList<z>(this.a);
      return copy;
   }
}
