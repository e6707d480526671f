// Stand-in for RxPermissions 0.9/0.10 for RxJava 2 (not served by any registry here): asks the
// platform for runtime permissions. Already granted permissions answer at once; otherwise the
// request goes through a headless support Fragment (Fragment.requestPermissions, which the
// support library forwards to ActivityCompat.requestPermissions) that receives the result.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits once, on the main thread: true when every permission is granted, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (allGranted(permissions)) {
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                        try {
                            permissionsFragment().request(permissions, new RxPermissionsFragment.Callback() {
                                @Override
                                public void onResult(boolean granted) {
                                    emitter.onNext(granted);
                                    emitter.onComplete();
                                }
                            });
                        } catch (IllegalStateException e) {
                            // The activity's state is already saved or it is gone: no request can be made.
                            emitter.onError(e);
                        }
                    }
                };
                // Fragment transactions and permission requests belong on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(ask);
                }
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment permissionsFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }
}
