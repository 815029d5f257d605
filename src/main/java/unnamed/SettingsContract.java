package unnamed;

import android.app.Activity;
import android.content.Context;

/** The settings tab's view and presenter. */
public interface SettingsContract {

    interface SettingsView {
        /** Whether night mode is on. */
        void updateSelectedState(boolean isSelected);
    }

    interface Presenter {
        void attachView(SettingsView view);

        void detachView();

        void loadState(Context context);

        void handleNightModeClick(Activity activity);

        void handleAppLockClick(Activity activity);
    }
}
