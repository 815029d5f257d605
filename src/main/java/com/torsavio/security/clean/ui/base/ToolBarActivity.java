/*
 * Base activity with a toolbar helper: subclasses call setupToolbar to install a Toolbar as the
 * support action bar, with a title and an up arrow, and a press on that arrow finishes the screen.
 */
package com.torsavio.security.clean.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class ToolBarActivity extends BaseActivity {

    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Finishes only when the screen is not already finishing and the inherited
                // inBackground flag is false; otherwise control falls through to default and the
                // superclass handles the item.
                if(!isFinishing() && !inBackground){
                    finish();
                    return true;
                }
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
