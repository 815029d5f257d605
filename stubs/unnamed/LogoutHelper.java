// Stand-in for the account service: logging out forgets the stored account.
package unnamed;

import android.content.Context;

public class LogoutHelper {
    public static void logout(Context context) {
        SettingsStore.getInstance().remove("account");
    }
}
