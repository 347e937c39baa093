/*
 * Binds to MediaStoreScannerService while the fragment is started and unbinds when it stops. Once
 * the service connects, it shows a cancelable "Loading..." dialog and starts a scan with this
 * fragment as the listener. When the scan ends, the dialog is dismissed if the fragment is still
 * attached, and the result always goes to the subclass through onMediaLoaded.
 */
package com.brinedor.photoselector.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;

import com.brinedor.photoselector.MediaStoreScannerService;

public abstract class BasicMediaStorePhotoFragment extends Fragment implements
        MediaStoreScannerService.ScanListener {

    /**
     * Set to true right after bindService is called, whether or not the connection succeeds; it
     * makes sure onStop calls unbindService once per bind.
     */
    private boolean connected;
    private ProgressDialog progressDialog;
    MediaStoreScannerService scannerService = null;

    @Override
    public void onStop() {
        super.onStop();
        mediaScannerUnbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        mediaScannerBind();
    }

    /**
     * Casting to LocalBinder only works when the service runs in the same process and returns that
     * binder type.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Loading...");
            progressDialog.setCancelable(true);
            scannerService.startScan(BasicMediaStorePhotoFragment.this);
        }

        public void onServiceDisconnected(ComponentName className) {
            scannerService = null;
        }
    };

    @Override
    public void onScanFinished(boolean hasPhotos) {
        // The dialog is touched only while the fragment is attached and its activity is not
        // finishing, but onMediaLoaded runs in every case.
        if (isAdded() && getActivity() != null
                && !getActivity().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        onMediaLoaded(hasPhotos);
    }

    /**
     * 绑定服务
     */
    private void mediaScannerBind() {
        Intent intent = new Intent(getActivity(), MediaStoreScannerService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        connected = true;
    }

    /**
     * 解除绑定服务
     */
    private void mediaScannerUnbind() {
        if (connected) {
            getActivity().unbindService(serviceConnection);
            connected = false;
        }
    }

    public abstract void onMediaLoaded(boolean hasPhotos);

}
