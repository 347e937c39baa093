// Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions.RxPermissions), which is not on
// the class path. Only the members the app calls. request() emits true when every permission is
// granted, asking the user through a headless fragment of the activity when some are not, and
// false otherwise, then completes.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless fragment and reports one combined grant result
 * as a Boolean.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsRequest";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * This stub starts the system prompt as soon as request is called, unlike RxPermissions, which
     * starts it only when the returned Observable is subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        final PublishSubject<Boolean> result = PublishSubject.create();
        fragment.ask(permissions, result);
        return result;
    }

    private boolean allGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> pending;

        void ask(String[] permissions, PublishSubject<Boolean> result) {
            pending = result;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> result = pending;
            pending = null;
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
