/*
 * Adds an ImageView showing the app icon as an overlay window in onCreate and removes it in
 * onDestroy. The window is not focusable, so key input and touches outside it go to the app
 * underneath. A tap calls AppActions.boost and shows a toast with the number of apps it asked to
 * kill. Adding the window requires the draw-over-other-apps permission to be granted beforehand.
 */
package com.sarabase.clearmaster.speedbooster.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sarabase.clearmaster.speedbooster.R;

import unnamed.AppActions;
import unnamed.ScreenUtils;

/**
 * While running, shows the floating booster head at the screen's right edge over other apps; a tap
 * on it boosts and says how many apps were closed.
 */
public class ChatHeadService extends Service {

    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.mipmap.ic_mainactivity);
        chatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ChatHeadService.this, getString(R.string.boost_toast,
                        AppActions.boost(ChatHeadService.this)), Toast.LENGTH_SHORT).show();
            }
        });
        // On O and later apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE. The older
        // constant is deprecated, which is why the method suppresses that warning.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner. Subtracting the
        // icon's intrinsic width puts its right edge on the screen edge (1080 - 144 = 936), and y
        // is a third of the height (1920 / 3 = 640).
        params.x = ScreenUtils.getScreenWidth(this) - chatHead.getDrawable().getIntrinsicWidth();
        params.y = getResources().getDisplayMetrics().heightPixels / 3;
        windowManager.addView(chatHead, params);
    }

    @Override
    public void onDestroy() {
        // The overlay window belongs to the WindowManager, so it must be removed here or it stays
        // on screen after the service ends.
        windowManager.removeView(chatHead);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
