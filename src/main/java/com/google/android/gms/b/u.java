/*
 * Builds and runs tasks against an am request and an f.a message, with one other path that copies
 * content from a registered a_2 listener instead. When taskRequest.g() is true, the listener's
 * content is written into the message. Otherwise b builds the task list and hands it to the
 * inherited a(List). The listener is cleared after that single g() call, so it must be set again
 * before each use.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.c.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class u extends af {
   private static final String p = u.class.getSimpleName();
   private a_2 q;


   protected u(Context context) {
      super(context, "");
   }

   /**
    * Runs the inherited static a(context, true) before constructing, so that step always comes
    * before the new instance exists.
    */
   public static u d(Context context) {
      a(context, true);
      return new u(context);
   }

   public String a(String text, String key) {
      return i.a(text, key, true);
   }

   public void a(a_2 listener) {
      this.q = listener;
   }

   @Override
   protected void a(am taskRequest, f.a message) {
      if(taskRequest.g()) {
         if(this.q != null) {
            String adContent = this.q.a();
            // Fields O, P and Q change only for non-empty content. A null or empty string leaves
            // the message as it was, but the listener is still cleared below.
            if(!TextUtils.isEmpty(adContent)) {
               message.O = an.a(adContent);
               message.P = 5;
               message.Q = this.q.b();
            }

            this.q = null;
         }
      } else {
         this.a(this.b(taskRequest, message));
      }
   }

   @Override
   protected List<Callable<Void>> b(am taskRequest, f.a message) {
      ArrayList<Callable<Void>> tasks = new ArrayList<Callable<Void>>();
      // With no b() value the list stays empty, so the caller gets no task to run.
      if(taskRequest.b() != null) {
         int requestValue = taskRequest.p();
         tasks.add(new ax(taskRequest, ak.p(), ak.q(), message, requestValue, 24));
      }

      return tasks;
   }

   @Override
   protected f.a c(Context context) {
      return null;
   }
}
