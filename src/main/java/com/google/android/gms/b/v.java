/*
 * Static hash and equality helpers for arrays, where null and empty arrays count as the same
 * value. Inside Object and byte-array arrays, null elements are skipped. Each hash helper is
 * paired with an equality helper for the same array type, so arrays they call equal also hash
 * alike. A last helper copies the U field from one q to another by cloning it.
 */
package com.google.android.gms.b;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class v {
   protected static final Charset a = Charset.forName("UTF-8");
   protected static final Charset b = Charset.forName("ISO-8859-1");
   public static final Object c = new Object();

   /**
    * Arrays.hashCode of an empty array is 1, not 0. The length test keeps empty and null arrays at
    * the same hash of 0, matching the equality helper that treats them as equal.
    */
   public static int a(int[] values) {
      return values != null && values.length != 0 ? Arrays.hashCode(values) : 0;
   }

   public static int a(long[] values) {
      return values != null && values.length != 0 ? Arrays.hashCode(values) : 0;
   }

   /**
    * Null elements add nothing, so [null, A] and [A] hash the same, matching the null-skipping
    * equality below. For [A, B] the result is A.hashCode()*31 + B.hashCode().
    */
   public static int a(Object[] values) {
      int length = values == null ? 0 : values.length;

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         Object value = values[index];
         if(value != null) {
            hash = hash * 31 + value.hashCode();
         }
      }

      return hash;
   }

   public static int a(byte[][] values) {
      int length = values == null ? 0 : values.length;

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         byte[] value = values[index];
         if(value != null) {
            hash = hash * 31 + Arrays.hashCode(value);
         }
      }

      return hash;
   }

   /**
    * If source.U is null, target.U keeps whatever it held before rather than being set to null.
    */
   public static void a(q source, q target) throws CloneNotSupportedException {
      if(source.U != null) {
         target.U = (s)source.U.clone();
      }

   }

   /**
    * A null or empty first array equals only a null or empty second one. Otherwise Arrays.equals
    * decides, and a null second array then gives false.
    */
   public static boolean a(int[] first, int[] second) {
      boolean result;
      if(first != null && first.length != 0) {
         result = Arrays.equals(first, second);
      } else if(second == null || second.length == 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean a(long[] first, long[] second) {
      boolean result;
      if(first != null && first.length != 0) {
         result = Arrays.equals(first, second);
      } else if(second == null || second.length == 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Compares two arrays element by element, ignoring null entries.
   public static boolean a(Object[] first, Object[] second) {
      boolean result = false;
      int firstLength = first == null ? 0 : first.length;
      int secondLength = second == null ? 0 : second.length;

      int secondIndex = 0;
      int firstIndex = 0;
      // Trace for [null, A] and [A, null]: the first index skips to 1, A equals A, and both
      // advance. The second index then skips its null to 2, both sides are done, and the result is
      // true.
      while(true) {
         if(firstIndex < firstLength && first[firstIndex] == null) {
            ++firstIndex;
            continue;
         }

         while(secondIndex < secondLength && second[secondIndex] == null) {
            ++secondIndex;
         }

         boolean firstDone = firstIndex >= firstLength;
         boolean secondDone = secondIndex >= secondLength;

         if(firstDone && secondDone) {
            result = true;
            return result;
         }

         // Reaching here means at most one side is done. If exactly one is, the other still has a
         // non-null element, so the arrays differ.
         if(firstDone != secondDone || !first[firstIndex].equals(second[secondIndex])) {
            break;
         }

         ++secondIndex;
         ++firstIndex;
      }

      return result;
   }

   // Compares two arrays of byte arrays element by element, ignoring null entries.
   public static boolean a(byte[][] first, byte[][] second) {
      boolean result = false;
      int firstLength = first == null ? 0 : first.length;
      int secondLength = second == null ? 0 : second.length;

      int secondIndex = 0;
      int firstIndex = 0;
      while(true) {
         if(firstIndex < firstLength && first[firstIndex] == null) {
            ++firstIndex;
            continue;
         }

         while(secondIndex < secondLength && second[secondIndex] == null) {
            ++secondIndex;
         }

         boolean firstDone = firstIndex >= firstLength;
         boolean secondDone = secondIndex >= secondLength;

         if(firstDone && secondDone) {
            result = true;
            return result;
         }

         // Arrays.equals compares the two inner arrays by content, and both are non-null here
         // because nulls were skipped above.
         if(firstDone != secondDone || !Arrays.equals(first[firstIndex], second[secondIndex])) {
            break;
         }

         ++secondIndex;
         ++firstIndex;
      }

      return result;
   }
}
