package com.meituan.android.mtnb.system;

import android.content.pm.PackageManager;

import com.meituan.android.paladin.b;

public class PermissionUtils {
    static {
        b.a("7532d2c7823f0bbf47ccd7b158e4bf86");
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {PackageManager.PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults != null && grantResults.length > 0){
            for(int grantResult: grantResults){
                if(grantResult != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        }
        return false;
    }

}
