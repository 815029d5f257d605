package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torsavio.security.clean.R;

import java.util.Arrays;

/**
 * Picks one of the app's themes. The pick is stored by style name ("theme_name"), which
 * BaseActivity applies before its views are made, and the activity is recreated to show it.
 */
public class ThemesDialog {

    private static final String KEY_THEME = "theme_name";
    private static final String[] THEMES = {"AppTheme", "AppThemeGreen", "AppThemePurple"};
    private static final int[] LABELS = {
            R.string.settings_theme_blue, R.string.settings_theme_green, R.string.settings_theme_purple};

    private final Activity activity;

    public ThemesDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = activity.getString(LABELS[i]);
        }
        String current = SettingsStore.getInstance().getString(KEY_THEME, THEMES[0]);
        int checked = Math.max(Arrays.asList(THEMES).indexOf(current), 0);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_themes_title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (which != checked) {
                        SettingsStore.getInstance().putString(KEY_THEME, THEMES[which]);
                        activity.recreate();
                    }
                })
                .show();
    }
}
