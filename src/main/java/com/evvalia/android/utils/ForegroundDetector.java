package com.evvalia.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities to tell when the whole app goes to the background (the count drops
 * to 0) and comes back (the count leaves 0). Listeners hear about a return to the foreground only
 * when detection is on and the start is not the app's first launch.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();
        void onBecameBackground();
    }

    /** 앱 최초 실행: 첫 포그라운드 진입은 알리지 않는다 **/
    private static boolean isFirst = false;
    /** 외부 앱(사진 선택, 카메라 등)에 다녀오는 동안은 false **/
    private static boolean isDetecte = true;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    /** 화면 회전 등으로 다시 만들어지는 중이면 백그라운드로 보지 않는다 **/
    private boolean isChangingConfigurations = false;

    public ForegroundDetector(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * false 로 끄면 다시 true 로 켤 때까지 포그라운드 복귀를 알리지 않는다.
     */
    public static void doDetecte(boolean enabled) {
        isDetecte = enabled;
    }

    public static void setFirst(boolean first) {
        isFirst = first;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && !isChangingConfigurations) {
            if (isFirst) {
                isFirst = false;
            } else if (isDetecte) {
                for (Listener listener : listeners) {
                    listener.onBecameForeground();
                }
            }
        }
        isChangingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) startedCount--;
        isChangingConfigurations = activity.isChangingConfigurations();
        if (startedCount == 0 && !isChangingConfigurations) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
