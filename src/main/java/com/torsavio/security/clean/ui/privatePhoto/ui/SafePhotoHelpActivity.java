/*
 * Shows the vault's help layout below a toolbar titled safe_photo_help.
 */
package com.torsavio.security.clean.ui.privatePhoto.ui;

import android.os.Bundle;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.base.ToolBarActivity;

/** How the vault works. */
public class SafePhotoHelpActivity extends ToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the toolbar view is looked up in it.
        setContentView(R.layout.safe_photo_help_activity);

        setupToolbar(findViewById(R.id.safe_photo_help_toolbar), getString(R.string.safe_photo_help));
    }
}
