// Stands in for the support library's AppCompatActivity, which no reachable registry serves.
package android.support.v7.a;

import android.app.Activity;

public class d extends Activity {
}
