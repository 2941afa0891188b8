// Stand-in for the renamed androidx.core ActivityCompat permission request: asks through the Android framework.
package d0;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
