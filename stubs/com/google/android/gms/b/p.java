// Stand-in for the ads SDK's message output over part of a byte array (used by x and z); it hands
// the work on to protobuf-javanano's CodedOutputByteBufferNano.
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class p {
   private final CodedOutputByteBufferNano a;

   private p(CodedOutputByteBufferNano output) {
      this.a = output;
   }

   public static p a(byte[] data, int offset, int length) {
      return new p(CodedOutputByteBufferNano.newInstance(data, offset, length));
   }

   public static int f(int value) {
      return CodedOutputByteBufferNano.computeRawVarint32Size(value);
   }

   public void e(int value) throws IOException {
      this.a.writeRawVarint32(value);
   }

   public void d(byte[] bytes) throws IOException {
      this.a.writeRawBytes(bytes);
   }

   public void b() {
      this.a.checkNoSpaceLeft();
   }
}
