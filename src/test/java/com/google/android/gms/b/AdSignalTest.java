/*
 * Robolectric tests of u. The first checks that the listener's content and id land only in the
 * first message it fills. The second checks that a task is queued only when am's second argument
 * is set.
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.c.a.a_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSignalTest {
   @Test
   public void listenerContentIsAttachedOnce() {
      u signals = u.d(RuntimeEnvironment.getApplication());
      signals.a(new a_2() {
         @Override
         public String a() {
            return "content";
         }

         @Override
         public String b() {
            return "id";
         }
      });
      f.a message = new f.a();
      // The test expects the content's UTF-8 bytes, their count (5 for "content") and the id on
      // this first message.
      signals.a(new am(true, null, 0), message);
      assertArrayEquals("content".getBytes(StandardCharsets.UTF_8), message.O);
      assertEquals(5, message.P);
      assertEquals("id", message.Q);

      f.a next = new f.a();
      // A second call on the same instance is expected to leave all three fields unset.
      signals.a(new am(true, null, 0), next);
      assertNull(next.O);
      assertEquals(0, next.P);
      assertNull(next.Q);
   }

   @Test
   public void oneTaskIsQueuedOnlyWhenBIsSet() {
      final List<Callable<Void>> queued = new ArrayList<Callable<Void>>();
      // The override records each queued list and still calls the real method.
      u signals = new u(RuntimeEnvironment.getApplication()) {
         @Override
         protected void a(List<Callable<Void>> tasks) {
            queued.addAll(tasks);
            super.a(tasks);
         }
      };
      // A null second argument is expected to queue nothing; any object queues one ax task.
      signals.a(new am(false, null, 3), new f.a());
      assertEquals(0, queued.size());
      signals.a(new am(false, new Object(), 3), new f.a());
      assertEquals(1, queued.size());
      assertTrue(queued.get(0) instanceof ax);
   }
}
