/*
 * Follows the permanent notification from the application's start until it is switched off. The
 * test gives the camera service one back camera with a flash. It then runs the service the
 * application asked for and inflates the notification's RemoteViews to check the ring image, the
 * five buttons and the flashlight icon. Two taps on the flashlight button turn the torch on and
 * then off, and the posted icon must follow each change. Finally, turning off the
 * key_notify_toogle preference and starting the main screen must stop the service and remove
 * notification 101.
 */
package com.elsanor.rr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsanor.rr.main.MainActivity;
import com.library.common.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import comyhj.rr.R;

/** Job 8: the permanent notification, its flashlight button and its switch. */
@RunWith(RobolectricTestRunner.class)
public class PermanentNotificationTest {

    @Test
    public void serviceKeepsNotification101WithRingAndButtonsAndTheFlashlightToggles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The torch can be switched only on a camera that reports a flash unit, and this one faces
        // back.
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);

        // The app's start asks for the service; the system then runs it.
        Intent asked = shadowOf(app).getNextStartedService();
        // The application's start must already have asked for this service.
        assertEquals(NotificationUpdateService.class.getName(), asked.getComponent().getClassName());
        // Robolectric records a start request without running the service, so the test builds it
        // from that same intent and delivers a start command with flags 0 and start id 1.
        ServiceController<NotificationUpdateService> service =
                Robolectric.buildService(NotificationUpdateService.class, asked).create().startCommand(0, 1);
        // The service must go to the foreground with id 101, the id that posted() reads.
        assertEquals(101, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification posted = posted(app);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews into a throwaway parent inflates real views to inspect; the
        // ring must be a bitmap, and each button must carry a click listener.
        View panel = posted.contentView.apply(app, new FrameLayout(app));
        assertTrue(((ImageView) panel.findViewById(R.id.imgProgress)).getDrawable() instanceof BitmapDrawable);
        for (int button : new int[]{R.id.ll_boost, R.id.ll_clean, R.id.ll_battery, R.id.ll_cpu, R.id.ll_flashlight}) {
            assertTrue(panel.findViewById(button).hasOnClickListeners());
        }
        assertEquals(R.mipmap.ic_notification_flashlight_off, iconOf(panel));

        // The flashlight button's broadcast reaches NotificationReceiver, which lights the torch.
        panel.findViewById(R.id.ll_flashlight).performClick();
        // Delivers the broadcast the click sent, so NotificationReceiver has run before the torch
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // The notification is read again because the panel inflated before the tap still shows the
        // old icon; the on icon's resource is named flashligt_on as it stands.
        panel = posted(app).contentView.apply(app, new FrameLayout(app));
        assertEquals(R.mipmap.ic_notification_flashligt_on, iconOf(panel));
        panel.findViewById(R.id.ll_flashlight).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.ic_notification_flashlight_off, iconOf(posted(app).contentView.apply(app, new FrameLayout(app))));

        // Switched off, the next start of the main screen stops the service and removes it.
        PreferenceHelper.getInstance().putBoolean("key_notify_toogle", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(NotificationUpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Once the service has stopped, no notification with id 101 may remain.
        assertNull(posted(app));
    }

    private static Notification posted(Application app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing is posted under id 101, and the final assertion relies on
        // that.
        return shadowOf(manager).getNotification(101);
    }

    private static int iconOf(View panel) {
        // Icons are compared by the resource the drawable was created from, as the shadow records
        // it.
        return shadowOf(((ImageView) panel.findViewById(R.id.imgFlashlight)).getDrawable()).getCreatedFromResId();
    }
}
