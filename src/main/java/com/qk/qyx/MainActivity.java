/*
 * Shows a splash layout over the React Native content and keeps it up for at least three seconds
 * from onCreate before fading it out. dismissSplash and reloadRNRootView post their work with
 * runOnUiThread, so other threads may call them. reloadRNRootView swaps in an empty view, clears
 * the shared React Native host and then calls startLoadRNView again. Activity and permission
 * results are passed on to the callback manager that MainApplication also hands to its modules.
 */
package com.qk.qyx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.facebook.react.ReactNativeHost;
import com.qk.qyx.react.ReactActivity;

public class MainActivity extends ReactActivity {

    private View mSplashView;
    private static final int SPLASH_TIME = 3000;
    private long mStartTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate, so the three-second minimum counts from the very start of
        // creation.
        mStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(this).inflate(R.layout.splash, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView puts the splash on top of the content the superclass set up, instead of
        // replacing it.
        addContentView(rootView, params);
        mSplashView = rootView;

        startLoadRNView();
    }

    public void dismissSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Time left of the minimum. A dismissal 1200 ms after start waits 1800 ms. At or
                // past 3000 ms the result is zero or negative, and the splash fades at once.
                final long time = SPLASH_TIME - (System.currentTimeMillis() - mStartTime);
                if (time > 0) {
                    // The Handler is created inside the UI-thread runnable, so it posts to the
                    // main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goneSplashView();
                        }
                    }, time);
                } else {
                    goneSplashView();
                }

            }
        });
    }

    public void reloadRNRootView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                View root = new View(getBaseContext());
                setContentView(root);

                MainApplication application = ((MainApplication) MainActivity.this.getApplication());
                ReactNativeHost reactNativeHost = application.getReactNativeHost();
                // Clearing drops the current React instance, so startLoadRNView builds a new one.
                reactNativeHost.clear();
                startLoadRNView();
            }
        });
    }

    public void goneSplashView() {
        final Animation opacity = AnimationUtils.loadAnimation(this, R.anim.opacity);
        mSplashView.startAnimation(opacity);
        opacity.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the faded view from its parent stops it from covering the React Native
                // content.
                mSplashView.setVisibility(View.INVISIBLE);
                ViewGroup viewGroup = (ViewGroup) mSplashView.getParent();
                viewGroup.removeView(mSplashView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "qyx";
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets modules that started an activity through the shared manager get its
        // result.
        MainApplication.getAuthorityCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainApplication.getAuthorityCallbackManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
