// Stand-in for the ads SDK's parse error: the bytes do not form a valid message.
package com.google.android.gms.b;

import java.io.IOException;

public class w extends IOException {
   public w(String message) {
      super(message);
   }
}
