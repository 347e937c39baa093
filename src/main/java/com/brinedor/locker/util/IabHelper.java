/*
 * Talks to the store's billing service through raw binder transactions in BillingService.
 * startSetup binds and, once connected, checks item and subscription support and sets setupDone.
 * Until then, or after the connection drops, queryInventoryAsync and launchPurchaseFlow report
 * that billing is unavailable. A purchase flow stores its request code, item type and listener,
 * and handleActivityResult consumes them when the store screen returns. Owned-item pages and
 * purchase results are both checked with verifyPurchase against the key given at construction, and
 * dispose unbinds and stops a late connection from finishing setup.
 */
package com.brinedor.locker.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (Play Store billing API version 3) for subscriptions and items: connects to the
 * store's billing service, lists the user's purchases and runs the purchase flow. Every purchase
 * must carry a valid signature for the app's public key; without the store nothing is owned.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Response codes returned by the store service; the negative IABHELPER codes below are
     * produced by this class itself.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Local codes sit at -1000 and below, away from the small non-negative store codes above.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Bundle and intent keys of the billing API; they must match the store's names exactly.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * Bind action and package of the store's billing service; setting the package makes the bind
     * intent explicit.
     */
    private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final int API_VERSION = 3;

    public interface OnSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private Context context;
    /**
     * Base64 X.509 RSA public key used by every signature check.
     */
    private final String signatureBase64;
    private boolean debugLog = false;
    /**
     * Set only after item billing is confirmed, and cleared by dispose.
     */
    private boolean setupDone = false;
    /**
     * Once true it stays true, so a connection that arrives after dispose is ignored.
     */
    private boolean disposed = false;
    private boolean subscriptionsSupported = false;
    private BillingService service;
    private ServiceConnection serviceConn;
    /**
     * Request code of the purchase flow in progress; handleActivityResult ignores results with any
     * other code.
     */
    private int requestCode;
    private String purchasingItemType;
    /**
     * Held only between launchPurchaseFlow and the matching handleActivityResult.
     */
    private OnPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context outlives activities, so the binding is not tied to one screen.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /** Binds to the store's billing service; the listener hears whether billing can be used. */
    public void startSetup(final OnSetupFinishedListener listener) {
        // Throws only after a setup has succeeded; after a failed setup this method can be called
        // again.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // setupDone stays true here, which is why the public methods also check service
                // for null.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // dispose may have run while the bind was still pending.
                if (disposed) {
                    return;
                }
                service = new BillingService(binder);
                String packageName = context.getPackageName();
                try {
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    // Without item billing, setup fails with the store's code and setupDone stays
                    // false.
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        subscriptionsSupported = false;
                        notifySetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
                    // Subscription support is optional: a non-OK answer only turns subscriptions
                    // off, and setup still succeeds.
                    subscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
                    setupDone = true;
                } catch (RemoteException e) {
                    // If either support check throws, setupDone stays false and the listener gets
                    // the remote-exception code.
                    notifySetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                notifySetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent intent = new Intent(BILLING_ACTION);
        intent.setPackage(STORE_PACKAGE);
        boolean bound = false;
        try {
            // Binds only when some service answers the intent; any exception during lookup or
            // binding counts as not bound.
            if (!context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                bound = context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            bound = false;
        }
        // A failed bind is reported to the listener at once; a successful bind reports later, from
        // onServiceConnected.
        if (!bound) {
            serviceConn = null;
            notifySetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private static void notifySetup(OnSetupFinishedListener listener, IabResult result) {
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    public void dispose() {
        // Cleared before unbinding, so calls made afterwards report billing as unavailable.
        setupDone = false;
        if (serviceConn != null) {
            try {
                // unbindService can throw when the connection is no longer registered; the error
                // is logged only when debug logging is on.
                context.unbindService(serviceConn);
            } catch (Exception e) {
                logDebug("unbind failed: " + e);
            }
        }
        disposed = true;
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    public boolean isSubscriptionSupported() {
        return setupDone && subscriptionsSupported;
    }

    /**
     * Starts the store's purchase screen for sku; the result comes through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        // Each early failure reports to the listener with a null purchase and leaves the
        // pending-purchase fields untouched.
        if (!setupDone || service == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
            return;
        }
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported) {
            result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
            return;
        }
        try {
            // extraData is sent as the developer payload of the purchase.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            // A missing RESPONSE_CODE counts as OK in getResponseCode.
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the store screen starts, because its result comes back later through
            // the activity. A second launch before the first one returns replaces all three
            // fields.
            this.requestCode = requestCode;
            purchaseListener = listener;
            purchasingItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (Exception e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /** Handles the purchase screen's result; false when the request code is not ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are left to the caller.
        if (requestCode != this.requestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Taken and cleared first, so each listener hears one result and a repeated delivery
        // reaches no listener.
        purchaseListener = null;
        IabResult result;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
            return true;
        }
        // The response code is carried in the intent extras; both it and resultCode must be OK for
        // a purchase to succeed.
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return true;
            }
            Purchase purchase;
            try {
                // Parsed before verification so that a failed check can still name the sku.
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (Exception e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return true;
            }
            // The purchase is built from the same data and signature that are checked here,
            // together with the item type recorded at launch.
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                if (listener != null) {
                    // A failed check still passes the parsed purchase, so success is shown by the
                    // result code, not by a non-null purchase.
                    listener.onIabPurchaseFinished(result, purchase);
                }
                return true;
            }
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The screen returned OK but the store reported an error; the store's code is passed
            // on unchanged.
            result = new IabResult(responseCode, "Problem purchashing item.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // The user backed out; this maps to the local cancel code rather than the store's.
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
        return true;
    }

    /** Lists the user's items and subscriptions on a worker thread; the listener runs on the main thread. */
    public void queryInventoryAsync(final OnInventoryListener listener) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whatever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                // Setup state is read on the worker thread; when billing is not set up, the
                // listener still gets an empty inventory with the unavailable code.
                if (!setupDone || service == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
                } else {
                    int r = queryPurchases(inventory, ITEM_TYPE_INAPP);
                    // Subscriptions are queried only when the item query succeeded and setup found
                    // subscriptions supported.
                    if (r == BILLING_RESPONSE_RESULT_OK && subscriptionsSupported) {
                        r = queryPurchases(inventory, ITEM_TYPE_SUBS);
                    }
                    // The inventory is delivered even on error, holding whatever was verified
                    // before the failure.
                    if (r != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(r, "Error refreshing inventory (querying owned items).");
                    }
                }
                final IabResult finalResult = result;
                // disposed is checked once, before posting; a dispose between this check and the
                // posted run does not stop the callback.
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Pages through the owned items of one type, adds verified purchases to the inventory and
     * returns the first non-OK code; items already added stay when a later page fails. Example:
     * page 1 returns a token and page 2 returns none, so two calls are made and the loop ends.
     */
    private int queryPurchases(Inventory inventory, String itemType) {
        // Null asks for the first page.
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
                int response = getResponseCode(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return response;
                }
                ArrayList<String> dataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                if (dataList == null || signatureList == null) {
                    return IABHELPER_BAD_RESPONSE;
                }
                // The two lists are paired by index; entries beyond the end of the shorter list
                // are skipped.
                for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
                    String purchaseData = dataList.get(i);
                    String signature = signatureList.get(i);
                    // Unverified entries are dropped, with a message only when debug logging is
                    // on.
                    if (verifyPurchase(signatureBase64, purchaseData, signature)) {
                        inventory.addPurchase(new Purchase(itemType, purchaseData, signature));
                    } else {
                        logDebug("Purchase signature verification failed, not adding item.");
                    }
                }
                continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (Exception e) {
            // Any exception, whether remote or from parsing a purchase, ends the query with the
            // remote-exception code.
            return IABHELPER_REMOTE_EXCEPTION;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private static int getResponseCode(Bundle b) {
        // A null bundle and a bundle without the key both count as OK.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            // Some answers carry the code as a long, which is narrowed to an int.
            return (int) ((Long) o).longValue();
        }
        // A code of any other type counts as a bad response.
        return IABHELPER_BAD_RESPONSE;
    }

    /** True when signature is a valid SHA1withRSA signature of data under the Base64 X.509 public key. */
    static boolean verifyPurchase(String base64PublicKey, String data, String signature) {
        // An empty key, data string or signature fails at once; so does any decoding or crypto
        // error, through the catch.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // Verifies the exact UTF-8 bytes of the data string the store returned, so any change
            // to that string before this call makes the check fail.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Human-readable label for logs; unlisted codes such as -1001 come back as the code followed
     * by ":Unknown".
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                return "4:Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR:
                return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                return "7:Item Already Owned";
            case IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE:
                return "-1009:Subscriptions not available";
            case IABHELPER_USER_CANCELLED:
                return "-1005:User cancelled";
            case IABHELPER_VERIFICATION_FAILED:
                return "-1003:Purchase signature verification failed";
            default:
                return code + ":Unknown";
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    /** Client side of the store's billing service interface (binder transactions). */
    private static final class BillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * Transaction codes follow the order of methods in the remote interface and must match it.
         */
        private static final int TRANSACTION_IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;

        private final IBinder remote;

        BillingService(IBinder remote) {
            this.remote = remote;
        }

        int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must match the service's descriptor, or the service rejects
                // the call.
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                data.writeString(type);
                remote.transact(TRANSACTION_IS_BILLING_SUPPORTED, data, reply, 0);
                // Rethrows an exception raised on the service side before the reply is read.
                reply.readException();
                return reply.readInt();
            } finally {
                // Both parcels go back to the pool whether or not the call throws.
                reply.recycle();
                data.recycle();
            }
        }

        Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
                throws RemoteException {
            return transactForBundle(TRANSACTION_GET_BUY_INTENT, apiVersion, packageName, sku, type, developerPayload);
        }

        Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                throws RemoteException {
            // A null continuation token is written as a null string, which asks for the first
            // page.
            return transactForBundle(TRANSACTION_GET_PURCHASES, apiVersion, packageName, type, continuationToken);
        }

        /** Sends the api version and the strings in order; the answer is a Bundle or null. */
        private Bundle transactForBundle(int code, int apiVersion, String... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                for (String arg : args) {
                    data.writeString(arg);
                }
                remote.transact(code, data, reply, 0);
                reply.readException();
                // A non-zero flag means a Bundle follows in the reply; zero means no Bundle was
                // sent.
                return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
