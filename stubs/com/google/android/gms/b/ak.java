// Stand-in for the ads SDK's hidden strings (the class and method names ax would use). The SDK
// decodes them at run time; here there is no decoder and no text, only null.
package com.google.android.gms.b;

final class ak {
   static String p() {
      return null;
   }

   static String q() {
      return null;
   }
}
