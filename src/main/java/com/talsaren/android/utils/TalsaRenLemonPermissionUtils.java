/*
 * Gates SDK initialisation on runtime permissions: TalsaRenLemonpermissionutils checks the
 * permissions and either starts TalsaRen.goInit or asks the system for them. The host Activity is
 * expected to forward its permission results to onRequestPermissions. That method starts init when
 * every permission is granted; otherwise it shows a dialog that asks again or opens the app's
 * settings screen, and refusing ends the process. The steps share state through static fields of
 * TalsaRenStaticParameter and a stored agreement flag, which is set true once init is started
 * after full consent.
 */
package com.talsaren.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenPermissions;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUserAgreeSharedPreferences;

public class TalsaRenLemonPermissionUtils {


    /**
     * While the stored agreement flag is false, nothing happens until the TalsaRenPermissions
     * callback runs, and only code 0 continues; any other code leaves init unstarted. On the
     * request paths context is cast to Activity, so passing another Context type fails there.
     */
    public static void TalsaRenLemonpermissionutils(final Context context, final String[] permissions, final TalsaRen.IInitCallbackListener initcallback) {

        if (TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(context) == false) {
            TalsaRenPermissions.talsaRenPermissions(context, new TalsaRen.IPermissions() {
                @Override
                public void onComplete(int code) {
                    if (code == 0) {
                        TalsaRenStaticParameter.initPermissions = permissions;
                        for (String permission : permissions) {
                            TalsaRenStaticParameter.checkedPermission = permission;
                            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                                break;
                            }
                        }
                        // The loop stops at the first permission not yet granted, else leaves checkedPermission
                        // holding the last entry, so any missing permission leads to the request.
                        // An empty array leaves checkedPermission as it was before.
                        TalsaRenStaticParameter.checkedPermissionResult = ContextCompat.checkSelfPermission(context, TalsaRenStaticParameter.checkedPermission);

                        // Below API 23 permissions are not requested at run time, so init starts
                        // at once on older devices.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (TalsaRenStaticParameter.checkedPermissionResult != PackageManager.PERMISSION_GRANTED) {
                                // context must be an Activity. The answer arrives in
                                // onRequestPermissions, which acts only on request code 123.
                                ActivityCompat.requestPermissions((Activity) context, permissions, TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE);
                            } else {
                                // The flag is written only when init starts here or in
                                // CheckPermissions; the request path leaves it false until every
                                // permission is granted.
                                TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(context, true);
                                TalsaRen.goInit(context,initcallback);
                            }
                        } else {
                            TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(context, true);
                            TalsaRen.goInit(context,initcallback);
                        }
                    }
                }
            });
        } else {
            // The flag is already true, so this branch runs the same check without showing
            // TalsaRenPermissions first or writing the flag again.
            TalsaRenStaticParameter.initPermissions = permissions;
            for (String permission : permissions) {
                TalsaRenStaticParameter.checkedPermission = permission;
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            TalsaRenStaticParameter.checkedPermissionResult = ContextCompat.checkSelfPermission(context, TalsaRenStaticParameter.checkedPermission);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (TalsaRenStaticParameter.checkedPermissionResult != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, permissions, TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE);
                } else {
                    TalsaRen.goInit(context,initcallback);
                }
            } else {
                TalsaRen.goInit(context,initcallback);
            }
        }

    }

    /**
     * Results with any other request code are ignored, so the Activity can forward all its results
     * here.
     */
    public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults, final Context context) {
        if (requestCode == TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE) {
            // An empty grantResults counts as zero denials, so it also saves the flag and starts
            // init. On that path init uses TalsaRen.initcallback, not the listener passed to
            // TalsaRenLemonpermissionutils.
            int denyCount = CheckPermissions(permissions, grantResults, context);

            // needPermissions is sized to the denial count but filled in grantResults order. For
            // example, [granted, denied, denied] with a rationale still allowed for both gives
            // needPermissions = [second, third] and the retry dialog.
            if (denyCount > 0) {
                boolean showSettings = false;
                final String[] needPermissions = new String[denyCount];
                int index = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        needPermissions[index] = permissions[i];
                        index++;

                        // A false rationale after a denial means the system will not show the
                        // prompt again, so the scan stops and the settings dialog is used instead.
                        // needPermissions may then be only partly filled, which does not matter
                        // because that branch never reads it.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
                            showSettings = true;
                            break;
                        }
                    }
                }

                if (showSettings) {
                    showPermissionsAlert(context);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("很抱歉，需要允許所有權限才能正常進行遊戲\n※電話權限僅使用在客戶補償及客戶服務中的資訊收集\n※SD卡權限僅用於存取程式資料\n※麥克風用於遊戲中語音聊天功能").setPositiveButton("是", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface di, int i) {
                            // Asks again for only the denied permissions; the result comes back
                            // through onRequestPermissions.
                            ConfirmPermission(needPermissions, context);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!((Activity) context).isFinishing()) {
                                ((Activity) context).finish();
                            }
                            // The process is ended after finish, so no further SDK step runs once
                            // the user declines.
                            System.exit(0);
                        }
                    });

                    AlertDialog dialog = builder.create();
                    // Outside touches and the back key are both blocked, so one of the two choices
                    // must be taken.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Reuses the shared request code so that the new answer loops back into onRequestPermissions.
     */
    public static void ConfirmPermission(String[] needPermissions, Context context) {
        ActivityCompat.requestPermissions((Activity) context, needPermissions, TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE);
    }

    /**
     * Counts the results other than granted; with grantResults [0, 0] deny is 0, and with [0, -1]
     * it is 1. When the count is zero it also records the agreement flag and starts init as a side
     * effect, so callers must not start init again for that case.
     */
    private static int CheckPermissions(String[] permissions, int[] grantResults, Context context) {
        int deny = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deny += 1;
            }
        }

        if (deny == 0) {
            TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(context, true);
            TalsaRen.goInit(context,TalsaRen.initcallback);
        }
        return deny;
    }

    /**
     * Shown when a denied permission can no longer be asked for in the app. "是" opens the system
     * settings screen and "否" finishes the Activity and exits; like the retry dialog, it cannot be
     * dismissed any other way.
     */
    private static void showPermissionsAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("很抱歉，需要允許所有權限才能正常進行遊戲\n※電話權限僅使用在客戶補償及客戶服務中的資訊收集\n※SD卡權限僅用於存取程式資料\n※麥克風用於遊戲中語音聊天功能").setPositiveButton("是", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface di, int i) {
                startAppSettings(context);
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!((Activity)context).isFinishing()) {
                    ((Activity)context).finish();
                }
                System.exit(0);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void startAppSettings(Context context) {
        // The flag is set before the settings screen opens, while this process is still in front.
        TalsaRenStaticParameter.misRequirePermission = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's own package name tells the details-settings screen
        // which app to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
