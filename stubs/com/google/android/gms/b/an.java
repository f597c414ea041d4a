// Stand-in for the ads SDK's encoding of listener content before u puts it into a message: its
// UTF-8 bytes.
package com.google.android.gms.b;

import java.nio.charset.StandardCharsets;

final class an {
   static byte[] a(String text) {
      return text.getBytes(StandardCharsets.UTF_8);
   }
}
