// Stand-in for MyExitView's ad exit screen library. Here the exit screen only ends the activity
// given to init(), which is where the real exit screen leaves the user.
package rb.exit.myexitviewlibrary;

import android.app.Activity;

public class MyExitView {

    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen() {
        if (activity != null) {
            activity.finish();
        }
    }
}
