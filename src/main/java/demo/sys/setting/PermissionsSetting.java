/*
 * At start-up, requests whichever of the phone-state and external-storage permissions are still
 * missing, in one request with code 100. The result callback logs each denial. Nothing else reacts
 * to a denial, so the app continues either way.
 */
package demo.sys.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请应用用到的运行时权限
 */
public class PermissionsSetting {
    private static final String TAG = "PermissionsSetting";
    private static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void Init() {
        // Only missing permissions are requested, so when all are granted no dialog appears.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(MainActivity.Inst, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.Inst, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that carry another request code belong to other requests and are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Bounding by both arrays covers a length mismatch. A cancelled request delivers empty
        // arrays and so logs nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, "权限被拒绝: " + permissions[i]);
            }
        }
    }
}
