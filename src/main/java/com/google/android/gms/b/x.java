/*
 * Base for messages that serialize to and from byte arrays. A subclass gives its size through a(),
 * writes its fields in a(p) and reads them in b(o). V caches the last computed size and stays -1
 * until f() runs. Serializing sizes the buffer with f(), so the cache is refreshed before each
 * write.
 */
package com.google.android.gms.b;

import java.io.IOException;

public abstract class x {
   protected volatile int V = -1;

   /**
    * Parses the whole array. A null array fails on data.length before any reading starts.
    */
   public static final <T extends x> T a(T message, byte[] data) throws w {
      return b(message, data, 0, data.length);
   }

   public static final void a(x message, byte[] data, int offset, int length) {
      try {
         p output = p.a(data, offset, length);
         message.a(output);
         output.b();
      } catch (IOException e) {
         throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
      }
   }

   public static final byte[] a(x message) {
      byte[] data = new byte[message.f()];
      a(message, data, 0, data.length);
      return data;
   }

   public static final <T extends x> T b(T message, byte[] data, int offset, int length) throws w {
      try {
         o input = o.a(data, offset, length);
         message.b(input);
         input.a(0);
         return message;
      } catch (w e) {
         throw e;
      } catch (IOException e) {
         throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
      }
   }

   protected int a() {
      return 0;
   }

   public void a(p output) throws IOException {
   }

   public abstract x b(o input) throws IOException;


   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.d();
   }

   /**
    * Object.clone copies fields one by one, so the copy starts with the same cached V.
    */
   public x d() throws CloneNotSupportedException {
      return (x)super.clone();
   }

   /**
    * Returns the cached size and computes it only while V is still negative. After fields change,
    * f() must be called to refresh it.
    */
   public int e() {
      if(this.V < 0) {
         this.f();
      }

      return this.V;
   }

   public int f() {
      int size = this.a();
      this.V = size;
      return size;
   }

   @Override
   public String toString() {
      return y.a(this);
   }
}
