/*
 * Checks for the external-storage write permission and, when it is missing, starts the runtime
 * request. Below Android M the permission is granted at install, so checkPermission returns true
 * at once. From M on, a missing grant returns false after one of two steps: a rationale dialog
 * whose OK button asks for the permission, or a request made right away. The answer comes to the
 * activity's onRequestPermissionsResult with request code 123, so callers should treat false as
 * "wait and check again there".
 */
package com.solvimex.detector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

@SuppressLint("ResourceType")
public class Utility {

    public static String DEV_ACC_NAME = "Sample Studio";
    public static final String Privacy_policy =  "https://policy.example/privacy";
   public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;
    public static final String[] NECESSARY_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // context must be an Activity whenever the permission is missing, or this cast
                // throws ClassCastException.
                Activity activity = (Activity) context;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    // Cancelling the dialog requests nothing, and checkPermission still returns
                    // false.
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("storage and camera permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new RationaleClickListener(context));
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(activity,
                            NECESSARY_PERMISSIONS,
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                return false;
            }
        }

        return true;
    }
    /**
     * Run by the dialog's positive button; it holds the same context, so the request goes to that
     * activity.
     */
    static class RationaleClickListener implements DialogInterface.OnClickListener {
        private final Context context;
        RationaleClickListener(final Context context) {
            this.context = context ;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions((Activity)context, NECESSARY_PERMISSIONS, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }


}
