/*
 * Handles the buttons of the storage-permission rationale dialog shown by the gallery activity;
 * the positive button starts the system request, whose result reaches the activity's
 * onRequestPermissionsResult, and any other button does nothing.
 */
package brasano.beautiful.makeup.app;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
    final Gallery80643 activity;
    PermissionRationaleListener(Gallery80643 activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which) {
            // Only the positive button requests the permission, using the activity's stored
            // request code.
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
                break;
        }
    }
}
