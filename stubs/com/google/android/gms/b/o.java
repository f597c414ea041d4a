// Stand-in for the ads SDK's message input over part of a byte array (used by x and by messages'
// b(o)); it hands the work on to protobuf-javanano's CodedInputByteBufferNano.
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public final class o {
   private final CodedInputByteBufferNano a;

   private o(CodedInputByteBufferNano input) {
      this.a = input;
   }

   public static o a(byte[] data, int offset, int length) {
      return new o(CodedInputByteBufferNano.newInstance(data, offset, length));
   }

   // The library's parse errors become w, the type x passes on unchanged.

   /**
    * Reads the next tag; 0 at the end of the input.
    */
   public int a() throws IOException {
      try {
         return this.a.readTag();
      } catch (InvalidProtocolBufferNanoException e) {
         throw new w(e.getMessage());
      }
   }

   public int b() throws IOException {
      try {
         return this.a.readRawVarint32();
      } catch (InvalidProtocolBufferNanoException e) {
         throw new w(e.getMessage());
      }
   }

   public void a(int tag) throws w {
      try {
         this.a.checkLastTagWas(tag);
      } catch (InvalidProtocolBufferNanoException e) {
         throw new w(e.getMessage());
      }
   }
}
