// Stand-in for the renamed androidx.core ContextCompat permission check: answers through the Android framework.
package e0;

import android.content.Context;
import android.os.Process;

public class c_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
