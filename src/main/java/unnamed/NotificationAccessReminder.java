package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.torsavio.security.clean.R;

/** Reminds the user, when a guide closes without it, that the cleaner needs notification access. */
public class NotificationAccessReminder {

    private static final NotificationAccessReminder INSTANCE = new NotificationAccessReminder();

    public static NotificationAccessReminder getInstance() {
        return INSTANCE;
    }

    /** A toast, so it still shows while the calling screen closes. */
    public void show(Activity activity) {
        Toast.makeText(activity.getApplicationContext(), R.string.notification_access_reminder,
                Toast.LENGTH_LONG).show();
    }
}
