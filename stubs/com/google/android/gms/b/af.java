// Stand-in for the ads SDK's signal collector that u extends; it never fills an ad.
package com.google.android.gms.b;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class af {
   protected af(Context context, String key) {
   }

   // The SDK's one-time setup; the stand-in has nothing to set up.
   public static void a(Context context, boolean flag) {
   }

   /**
    * Runs the queued tasks one after another on the calling thread.
    */
   protected void a(List<Callable<Void>> tasks) {
      for(Callable<Void> task : tasks) {
         try {
            task.call();
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
   }

   protected abstract void a(am taskRequest, f.a message);

   protected abstract List<Callable<Void>> b(am taskRequest, f.a message);

   protected abstract f.a c(Context context);
}
