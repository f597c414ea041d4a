// Stand-in for the ads SDK's string hiding (u.a(text, key)); there is no decoder, the text comes
// back unchanged.
package com.google.android.gms.b;

final class i {
   static String a(String text, String key, boolean flag) {
      return text;
   }
}
