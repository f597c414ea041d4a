/*
 * Holds a tag number and raw bytes as one entry, with value equality, a size and a write method
 * that all use both parts.
 */
package com.google.android.gms.b;

import java.io.IOException;
import java.util.Arrays;

final class z {
   final int a;
   final byte[] b;

   z(int tag, byte[] bytes) {
      this.a = tag;
      this.b = bytes;
   }

   /**
    * The size is p.f of the tag plus the byte count. a(p) writes those same two parts, tag first.
    */
   int a() {
      return p.f(this.a) + this.b.length;
   }

   void a(p output) throws IOException {
      output.e(this.a);
      output.d(this.b);
   }

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other != this) {
         if(!(other instanceof z)) {
            result = false;
         } else {
            z entry = (z)other;
            if(this.a != entry.a || !Arrays.equals(this.b, entry.b)) {
               result = false;
            }
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      // 527 is 17*31. Tag 8 with no bytes gives (8+527)*31 + 1 = 16586, because Arrays.hashCode of
      // an empty array is 1.
      return (this.a + 527) * 31 + Arrays.hashCode(this.b);
   }
}
