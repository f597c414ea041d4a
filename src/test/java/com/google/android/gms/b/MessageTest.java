/*
 * Drives x, z and v through a small message M whose code is shown. The tests cover writing and
 * parsing, parse failures, the array hash and equality helpers, and z's size and equality.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class MessageTest {
   // One varint field, number 1 (tag 8).
   public static class M extends x {
      public int n;
      boolean diskError;

      @Override
      protected int a() {
         // The size of tag 8 plus the size of n, matching the two writes below.
         return p.f(8) + p.f(this.n);
      }

      @Override
      public void a(p output) throws IOException {
         output.e(8);
         output.e(this.n);
      }

      @Override
      public x b(o input) throws IOException {
         if(this.diskError) {
            throw new IOException();
         }

         // Reads values while the next tag is 8, so a repeated field keeps its last value; any
         // other tag ends the loop and is left unread.
         while(input.a() == 8) {
            this.n = input.b();
         }

         return this;
      }
   }

   @Test
   public void writesWhatZWritesAndParsesBack() throws Exception {
      z entry = new z(8, new byte[]{(byte)0xAC, 2});
      byte[] written = new byte[entry.a()];
      p output = p.a(written, 0, written.length);
      entry.a(output);
      output.b();
      // 300 in varint form: the low seven bits 0x2C with the continue bit set give 0xAC, then 300
      // >> 7 = 2; the tag 8 comes first.
      assertArrayEquals(new byte[]{8, (byte)0xAC, 2}, written);

      M message = new M();
      message.n = 300;
      // M with n = 300 must serialize to the same three bytes, and parsing them back must give
      // 300.
      assertArrayEquals(written, x.a(message));
      assertEquals(300, x.a(new M(), written).n);
   }

   @Test
   public void parseErrors() {
      // {16}: a tag M leaves unread fails x's end check; {8, 0x80}: a cut-off varint.
      for(byte[] bad : new byte[][]{{16}, {8, (byte)0x80}}) {
         try {
            x.a(new M(), bad);
            fail();
         } catch (w expected) {
         }
      }

      M message = new M();
      message.diskError = true;
      try {
         // The IOException thrown by b is expected to reach the caller as a RuntimeException, not
         // as w.
         x.a(message, new byte[0]);
         fail();
      } catch (w e) {
         fail();
      } catch (RuntimeException expected) {
      }
   }

   @Test
   public void arrayRules() {
      Object a = "a";
      Object b = "b";
      // The null is skipped: only a and b enter the hash, a's hash times 31 plus b's.
      assertEquals(a.hashCode() * 31 + b.hashCode(), v.a(new Object[]{a, null, b}));
      // Equality is expected to ignore nulls and where they sit, while a missing non-null element
      // still makes arrays differ.
      assertTrue(v.a(new Object[]{a, null, b}, new Object[]{null, a, b}));
      assertFalse(v.a(new Object[]{a}, new Object[]{a, b}));
      assertEquals(v.a(new byte[][]{{1}}), v.a(new byte[][]{null, {1}}));
      assertTrue(v.a(new byte[][]{{1}, null}, new byte[][]{null, {1}}));
      // A null array counts as equal to an empty one.
      assertTrue(v.a((int[])null, new int[0]));
      assertEquals(0, v.a(new long[0]));
      assertFalse(v.a(new long[]{1}, null));
   }

   @Test
   public void entryEquality() {
      z entry = new z(300, new byte[]{1});
      assertEquals(3, entry.a());
      assertEquals(entry, new z(300, new byte[]{1}));
      assertEquals(entry.hashCode(), new z(300, new byte[]{1}).hashCode());
      assertNotEquals(entry, new z(8, new byte[]{1}));
      assertNotEquals(entry, new z(300, new byte[]{2}));
   }
}
