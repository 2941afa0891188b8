/*
 * Drives PermissionUtils with Robolectric activities. Each check method must stay false until its
 * permission is granted. Each verify method must request its exact permission list with the
 * caller's request code while the permission is missing, and request nothing once it is granted.
 * checkGPSIsOpen must follow the secure location-mode setting.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void checksAndRequestsFollowGrants() {
        // A fresh Robolectric activity starts with no runtime permission granted, so all four
        // checks are expected to fail.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(PermissionUtils.checkCameraPermission(activity));
        assertFalse(PermissionUtils.checkRecordePermission(activity));
        assertFalse(PermissionUtils.checkStoragePermission(activity));
        assertFalse(PermissionUtils.checkWifiPermission(activity));

        PermissionUtils.verifyCameraPermissions(activity, 1);
        assertRequested(shadow, 1, Manifest.permission.CAMERA);
        PermissionUtils.verifyRecordePermissions(activity, 2);
        assertRequested(shadow, 2, Manifest.permission.RECORD_AUDIO);
        PermissionUtils.verifyStoragePermissions(activity, 3);
        assertRequested(shadow, 3, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils.verifyWifiPermissions(activity, 4);
        assertRequested(shadow, 4, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);

        // Only one permission per group is granted, so WRITE_EXTERNAL_STORAGE alone must pass the
        // storage check and ACCESS_FINE_LOCATION alone the Wi-Fi check; neither check may need the
        // other permissions of its request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(PermissionUtils.checkCameraPermission(activity));
        assertTrue(PermissionUtils.checkRecordePermission(activity));
        assertTrue(PermissionUtils.checkStoragePermission(activity));
        assertTrue(PermissionUtils.checkWifiPermission(activity));
        // Grants were made on the application, so they still hold for this new activity, whose
        // shadow has no recorded request yet; any request from the verify calls below would show
        // up in getLastRequestedPermission.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtils.verifyCameraPermissions(activity, 1);
        PermissionUtils.verifyRecordePermissions(activity, 2);
        PermissionUtils.verifyStoragePermissions(activity, 3);
        PermissionUtils.verifyWifiPermissions(activity, 4);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Only the most recent request is compared, so this must follow right after the verify call it
     * checks, and the permissions must come in exactly this order.
     */
    private static void assertRequested(ShadowActivity shadow, int code, String... permissions) {
        assertEquals(code, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void gpsFollowsLocationMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LOCATION_MODE is written through the activity's content resolver; OFF must read as
        // closed and HIGH_ACCURACY as open.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(PermissionUtils.checkGPSIsOpen(activity));
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(PermissionUtils.checkGPSIsOpen(activity));
    }
}
