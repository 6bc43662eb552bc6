package brasano.beautiful.makeup.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate lays out the screen through {@link #setContentView()} and
 * sets up the action bar, the toolbar, whose Up leads to the parent screen when it is reachable.
 */
public abstract class AndromoActivity extends Activity {

    /** Finds the parent screen that {@link #getParentClassNamesArray()} names. */
    public static class ActivityHelper {
        /**
         * Whether the activity's parent screen can be opened: some parent class name loads.
         * theme, the toolbar style of the caller, does not change the answer.
         */
        public boolean isParentReachable(AndromoActivity activity, String theme) {
            return parentClass(activity) != null;
        }

        static Class<?> parentClass(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Try the next name.
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar toolbar = getActionBar();
        if (toolbar != null) {
            if (isToolbarEnabled()) {
                toolbar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                toolbar.hide();
            }
        }
    }

    /** Lays out the screen; called from onCreate before the subclass looks up its views. */
    protected abstract void setContentView();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** Class names of the parent screen, tried in order. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent up = new Intent(this, ActivityHelper.parentClass(this));
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityLauncher.launch(this, up);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
