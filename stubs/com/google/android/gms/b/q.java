// Stand-in for the ads SDK's message base that keeps the fields it did not know in U (copied by v).
package com.google.android.gms.b;

public abstract class q extends x {
   protected s U;
}
