/*
 * Builds and posts two ongoing notifications on one shared silent channel: a permanent shortcut
 * panel (id 101) and an observer panel (id 104) that shows icons of apps with collected
 * notifications. A lazily created singleton holds the NotificationManager and the flashlight
 * state. The panel's flashlight button broadcasts to the nested receiver, which toggles the light
 * and then rebuilds and re-posts the panel so its icon matches. On API 23 and above the torch is
 * switched through the camera service; below that a 1x1 overlay window gives FlashlightManager a
 * preview surface. A stored preference decides whether the update service runs.
 */
package com.elsanor.rr.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.flashlight.manager.FlashlightManager;
import com.library.common.AppLogger;
import com.library.common.app.PackageHelper;
import com.library.common.image.BitmapUtils;
import com.library.common.prefs.PreferenceHelper;
import com.sdk.clean.stats.CleanStats;
import com.elsanor.rr.App;
import com.elsanor.rr.model.NetworkAppInfo;
import com.elsanor.rr.model.NotificationItem;
import com.elsanor.rr.nc.NotificationCleanerActivity;
import com.elsanor.rr.service.NotificationUpdateService;
import com.elsanor.rr.a.SAActivity;
import com.elsanor.rr.view.ProgressRingView;

import comyhj.rr.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {

  /**
   * Volatile so that the unlocked first check in getInstance sees a fully built object.
   */
  private static volatile NotificationUtils instance = null;
  private NotificationManager notificationManager;
  /**
   * Replaced on every build of the permanent panel; the observer panel uses its own local views
   * and leaves this untouched.
   */
  private RemoteViews remoteViews;
  /**
   * Torch state for API 23 and above. It is kept only in memory, starts false in each process, and
   * is flipped only after setTorchMode returns.
   */
  private boolean flashlightOn = false;
  /**
   * Overlay that hosts the preview surface on older devices; set to null once the light goes off
   * or fails to come on.
   */
  private RelativeLayout flashlightView;


  private NotificationUtils() {
    notificationManager = (NotificationManager) AppUtils2.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Double-checked locking: the lock is taken only until the first instance exists.
   */
  public static NotificationUtils getInstance() {
    if (instance == null) {
      synchronized (NotificationUtils.class) {
        if (instance == null) {
          instance = new NotificationUtils();
        }
      }
    }
    return instance;
  }



  /**
   * Same panel with no suspicious app; the flashlight refresh re-posts this form.
   */
  public Notification createDefaultPermanentNotification() {
    return buildPermanentNotification(null);
  }

  public Notification buildPermanentNotification(NetworkAppInfo suspiciousApp) {
    // Ensures the channel exists before a notification is built for it; repeating the call with
    // the same id does not add a second channel.
    createNotificationChannel();

    remoteViews = new RemoteViews(PackageHelper.getPackageName(), R.layout.notification_permanent);

    // Each activity button needs its own request code (18 to 21). All four intents target
    // SAActivity and differ only in the extra, which PendingIntent matching ignores, so with a
    // shared code they would collapse into one PendingIntent and FLAG_UPDATE_CURRENT would give
    // every button the last extra.
    remoteViews.setOnClickPendingIntent(
        R.id.ll_boost,
        createActivityIntent(18, SAActivity.class, "permanent_notification_memory_boost"));

    // Renders the ring for the current clean progress into a bitmap; when rendering yields null,
    // the layout's own image stays.
    if (BitmapUtils.toBitmap(new ProgressRingView(AppUtils2.getAppContext(), CleanStats.getProgress())) != null){
      remoteViews.setImageViewBitmap(R.id.imgProgress, BitmapUtils.toBitmap(new ProgressRingView(AppUtils2.getAppContext(), CleanStats.getProgress())));
    }
    remoteViews.setOnClickPendingIntent(
        R.id.ll_clean,
        createActivityIntent(19, SAActivity.class, "permanent_notification_junk_files"));

    remoteViews.setOnClickPendingIntent(
        R.id.ll_battery,
        createActivityIntent(20, SAActivity.class, "permanent_notification_battery_saver"));

    remoteViews.setOnClickPendingIntent(
        R.id.ll_cpu,
        createActivityIntent(21, SAActivity.class, "permanent_notification_cpu_cooler"));

    // This button broadcasts to NotificationReceiver rather than opening an activity, so the panel
    // can change state in place.
    remoteViews.setOnClickPendingIntent(
        R.id.ll_flashlight,
        createToggleIntent("com.bat.clean.ACTION_TOGGLE_FLASHLIGHT", 1));
    // The icon reads the same state the toggle path changes: the local flag on API 23 and above,
    // FlashlightManager's flag below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      remoteViews.setImageViewResource(
          R.id.imgFlashlight,
          !flashlightOn ?
              R.mipmap.ic_notification_flashlight_off : R.mipmap.ic_notification_flashligt_on);
    } else {
      remoteViews.setImageViewResource(
          R.id.imgFlashlight,
          !FlashlightManager.getInstance().isLightOn() ?
              R.mipmap.ic_notification_flashlight_off : R.mipmap.ic_notification_flashligt_on);
    }


    // Ongoing and not auto-cancelled, so the panel stays after taps; the channel id matches the
    // one created above.
    return new NotificationCompat.Builder(AppUtils2.getAppContext(), "com.bat.cleaner.channel_id")
        .setContent(remoteViews)
        .setSmallIcon(R.drawable.notification_permanent_small_icon)
        .setOngoing(true)
        .setAutoCancel(false)
        .setPriority(Notification.PRIORITY_DEFAULT)
        .build();
  }

  /**
   * The explicit component plus package limit delivery to this app's receiver; FLAG_IMMUTABLE
   * stops whoever sends the PendingIntent from filling in fields.
   */
  private PendingIntent createToggleIntent(String action, int requestCode) {
    Intent intent = new Intent(AppUtils2.getAppContext(), NotificationReceiver.class);
    intent.setAction(action);
    intent.setPackage(AppUtils2.getAppContext().getPackageName());
    return PendingIntent.getBroadcast(
        AppUtils2.getAppContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Toggle first, then rebuild: the new panel reads the state the toggle just changed, so the
   * reverse order would show the old icon. Posting again under id 101 replaces the shown panel.
   */
  private void refreshPermanentNotification() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      toggleTorchMode();
    } else {
      toggleFlashlightLegacy();
    }
    notificationManager.notify(101, createDefaultPermanentNotification());
  }

  private void toggleFlashlightLegacy() {
    if (FlashlightManager.getInstance().isLightOn()) {
      // stop lighting
      AppLogger.debug("stopLighting");
      // The light goes off before the camera is released, and only then is the overlay taken down.
      FlashlightManager.getInstance().turnOff();
      FlashlightManager.getInstance().closeCamera();
      if (flashlightView != null) {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
          try {
            wm.removeView(flashlightView);
          } catch (Exception e) {
            Log.d("NotificationUtils", "flashlight remove view form window manager error");
          }
          // A failed removeView is only logged, and the reference is still cleared.
          flashlightView = null;
        }
      }
    }
    else {
      // open lighting
      AppLogger.debug("NotificationUtils", "openLighting");
      // A fresh overlay is made each time the light goes on; its 1x1 size at the top-left hides
      // nothing on screen.
      flashlightView = new RelativeLayout(App.getInstance());


      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // TYPE_PHONE windows need the overlay permission; without it addView throws
      // SecurityException, which is logged, and the code goes on without an attached window.
      params.type = WindowManager.LayoutParams.TYPE_PHONE;
      params.format = PixelFormat.RGBA_8888;
      params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      params.gravity = Gravity.START | Gravity.TOP;
      params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      params.width = 1;
      params.height = 1;
      params.x = 0;
      params.y = 0;
      flashlightView.setLayoutParams(params);

      WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
      if (wm != null) {
        try {
          wm.addView(flashlightView, params);
        } catch (SecurityException e) {
          AppLogger.debug("NotificationUtils", "WindowManager addView SecurityException");
        }
      }

      // With flashlightView as the root, inflate attaches the layout to it and returns
      // flashlightView itself, so the cast holds.
      RelativeLayout root = (RelativeLayout) LayoutInflater.from(App.getInstance()).inflate(R.layout.float_window_flashlight, flashlightView);
      SurfaceView surfaceView = new SurfaceView(App.getInstance());
      surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
      root.addView(surfaceView);

      // The surface is handed over before openCamera and turnOn run.
      FlashlightManager.getInstance().setSurfaceView(surfaceView);

      // turnOn is tried only when the camera opened.
      if (FlashlightManager.getInstance().openCamera()) {
        AppLogger.debug("NotificationUtils", "openCamera success");
        FlashlightManager.getInstance().turnOn();
      }

      flashlightView.invalidate();
      // Without the camera there is no light, so the overlay window goes again.
      if (!FlashlightManager.getInstance().isLightOn() && wm != null) {
        try {
          wm.removeView(flashlightView);
        } catch (Exception e) {
          Log.d("NotificationUtils", "flashlight remove view form window manager error");
        }
        flashlightView = null;
      }
    }
  }

  /**
   * Switches the torch of the first back-facing camera that reports a flash unit; if none
   * qualifies, nothing changes. Any exception or AssertionError is printed, and flashlightOn keeps
   * its value because it is flipped only after setTorchMode returns.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  private void toggleTorchMode() {
    CameraManager cameraManager = (CameraManager) App.getInstance().getSystemService(Context.CAMERA_SERVICE);

    if (cameraManager != null) {
      try {
        String[] cameras = cameraManager.getCameraIdList();
        for (String camera : cameras) {
          CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
          Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
          Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);

          // Both keys can be null, so they are checked before unboxing; front and external cameras
          // are skipped.
          if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraMetadata.LENS_FACING_BACK) {
            cameraManager.setTorchMode(camera, !flashlightOn);
            flashlightOn = !flashlightOn;
            break;
          }
        }
      } catch (Exception | AssertionError e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Null or empty input cancels id 104 and returns before any channel or view work.
   */
  public void showObserverNotification(List<NotificationItem> notificationItems) {
    if (notificationItems == null || notificationItems.isEmpty()) {
      notificationManager.cancel(104);
      return;
    }
    createNotificationChannel();

    // Keeps first-seen order, so the icon slots follow the list order; contains makes this
    // quadratic in the number of packages.
    List<String> distinctPackages = new ArrayList<>();
    for (NotificationItem item : notificationItems) {
      if (!distinctPackages.contains(item.getPackageName())) {
        distinctPackages.add(item.getPackageName());
      }
    }

    RemoteViews remoteViews = new RemoteViews(PackageHelper.getPackageName(), R.layout.notification_observer);

    // All six slots start hidden, so slots past the package count stay hidden.
    remoteViews.setViewVisibility(R.id.iv_item_1, View.GONE);
    remoteViews.setViewVisibility(R.id.iv_item_2, View.GONE);
    remoteViews.setViewVisibility(R.id.iv_item_3, View.GONE);
    remoteViews.setViewVisibility(R.id.iv_item_4, View.GONE);
    remoteViews.setViewVisibility(R.id.iv_item_5, View.GONE);
    remoteViews.setViewVisibility(R.id.iv_item_6, View.GONE);

    Bitmap bitmap;
    // Example: 8 distinct packages fill slots 1 to 5 with icons and slot 6 with the more image,
    // while packages 7 and 8 match no case. A null icon still turns its slot visible with the
    // layout's default image.
    for (int i = 0; i < distinctPackages.size(); i++) {
      bitmap = BitmapUtils.toBitmap(PackageHelper.getAppIcon(distinctPackages.get(i)));

      switch (i) {
        case 0:
          if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_item_1, bitmap);
          }
          remoteViews.setViewVisibility(R.id.iv_item_1, View.VISIBLE);
          break;
        case 1:
          if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_item_2, bitmap);
          }
          remoteViews.setViewVisibility(R.id.iv_item_2, View.VISIBLE);
          break;
        case 2:
          if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_item_3, bitmap);
          }
          remoteViews.setViewVisibility(R.id.iv_item_3, View.VISIBLE);
          break;
        case 3:
          if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_item_4, bitmap);
          }
          remoteViews.setViewVisibility(R.id.iv_item_4, View.VISIBLE);
          break;
        case 4:
          if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.iv_item_5, bitmap);
          }
          remoteViews.setViewVisibility(R.id.iv_item_5, View.VISIBLE);
          break;
        case 5:
          remoteViews.setImageViewResource(R.id.iv_item_6, R.drawable.notification_observer_more);
          remoteViews.setViewVisibility(R.id.iv_item_6, View.VISIBLE);
          break;
      }

    }

    // The text line shows only when every item comes from one package, and it uses the first
    // item's title.
    if (distinctPackages.size() == 1) {
      remoteViews.setTextViewText(R.id.tv_item_1, notificationItems.get(0).getTitle());
      remoteViews.setViewVisibility(R.id.tv_item_1, View.VISIBLE);
    } else {
      remoteViews.setViewVisibility(R.id.tv_item_1, View.GONE);
    }

    // The number counts all items, not packages: 7 notifications from 2 apps show 7. Html.fromHtml
    // turns markup in the string resource into styled text.
    remoteViews.setTextViewText(R.id.tv_title, Html.fromHtml(AppUtils2.getAppContext().getResources().getString(R.string.notification_observer_title, String.valueOf(notificationItems.size()))));
    remoteViews.setTextViewText(R.id.tv_button, AppUtils2.getAppContext().getResources().getString(R.string.notification_clean_action));

    // A tap opens NotificationCleanerActivity with request code 25, apart from the permanent
    // panel's codes.
    Notification notification = new NotificationCompat.Builder(AppUtils2.getAppContext(), "com.bat.cleaner.channel_id")
        .setContent(remoteViews)
        .setSmallIcon(R.drawable.notification_observer_small_icon)
        .setOngoing(true)
        .setContentIntent(createActivityIntent(25, NotificationCleanerActivity.class, "observer_notification_notification_cleaner"))
        .setAutoCancel(false)
        .setPriority(Notification.PRIORITY_DEFAULT)
        .build();
    notification.flags = Notification.FLAG_NO_CLEAR;
    notificationManager.notify(104, notification);
  }

  /**
   * On API 26 and above a notification needs its channel to exist before notify. Both panels share
   * this channel, with vibration, lights and sound off; name and description are both the app
   * name.
   */
  private void createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String name = AppUtils2.getAppContext().getResources().getString(R.string.app_name);
      String description = AppUtils2.getAppContext().getResources().getString(R.string.app_name);
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel("com.bat.cleaner.channel_id", name, importance);
      channel.enableVibration(false);
      channel.enableLights(false);
      channel.setSound(null, null);
      channel.setDescription(description);

      notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * The preference defaults to on, so a missing key starts the service; turning it off also
   * cancels id 101 directly.
   */
  public void updateNotificationService() {
    if (PreferenceHelper.getInstance().getBoolean("key_notify_toogle", true)) {
      NotificationUpdateService.start(AppUtils2.getAppContext());
    } else {
      NotificationUpdateService.stop(AppUtils2.getAppContext());
      cancelPermanentNotification();
    }
  }

  public void cancelPermanentNotification() {
    notificationManager.cancel(101);
  }


  /**
   * FLAG_ACTIVITY_NEW_TASK allows the launch from outside an activity; the "from" extra carries
   * the entry-point tag for each button.
   */
  private PendingIntent createActivityIntent(int requestCode, Class<?> activityClass, String from) {
    Intent intent = new Intent(AppUtils2.getAppContext(), activityClass);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("com.bat.clean.from", from);
    return PendingIntent.getActivity(
        AppUtils2.getAppContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }


  /**
   * Public and static so the system can create it by class name. It logs every action but acts
   * only on the flashlight toggle.
   */
  public static class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(android.content.Context context, Intent intent) {
      // Null intents or actions return before logging.
      if (intent == null || intent.getAction() == null)
        return;

      AppLogger.info("NotificationUtils", "onReceive action = " + intent.getAction());

      if ("com.bat.clean.ACTION_TOGGLE_FLASHLIGHT".equals(intent.getAction())) {
        NotificationUtils.getInstance().refreshPermanentNotification();
      }
    }
  }
}
