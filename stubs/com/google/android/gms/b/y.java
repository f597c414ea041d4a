// Stand-in for the ads SDK's message printer (x.toString): one "name: value" line per public field.
// protobuf-javanano's MessageNanoPrinter only takes its own MessageNano, so this reads x's fields by
// reflection.
package com.google.android.gms.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class y {
   static String a(x message) {
      StringBuilder text = new StringBuilder();
      for(Field field : message.getClass().getFields()) {
         if(!Modifier.isStatic(field.getModifiers())) {
            try {
               text.append(field.getName()).append(": ").append(field.get(message)).append('\n');
            } catch (IllegalAccessException e) {
               throw new RuntimeException(e);
            }
         }
      }

      return text.toString();
   }
}
