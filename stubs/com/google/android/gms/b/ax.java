// Stand-in for the ads SDK's task that reads one signal into a message through a class and method
// named by hidden strings (ak); it reads and fills nothing.
package com.google.android.gms.b;

import java.util.concurrent.Callable;

final class ax implements Callable<Void> {
   ax(am taskRequest, String className, String methodName, f.a message, int requestValue, int signal) {
   }

   @Override
   public Void call() {
      return null;
   }
}
