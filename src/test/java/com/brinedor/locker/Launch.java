package com.brinedor.locker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the Application from the manifest, then, in order, each activity
 * (default: the launcher), broadcast or service named, with the extras that follow it, against the stand-in server;
 * after each it runs the main looper, following the activities and services that the app starts; at the end it
 * writes each window on screen as a PNG and prints the texts that are visible.
 *
 * <pre>mvn -q test-compile exec:exec -Dlaunch.args="[--activity CLASS | --broadcast ACTION | --service CLASS
 *     [--extra KEY=STRING | --extra-bool KEY=BOOLEAN | --extra-int KEY=INT]...]... [--location LAT,LNG]
 *     [--seconds N] [--out DIR]"</pre>
 */
@RunWith(RobolectricTestRunner.class)
// instrumenting com.facebook.ads adds the stack map frames its classes lack, as in the tests that load it
@Config(sdk = 35, qualifiers = "w360dp-h640dp", instrumentedPackages = "com.facebook.ads")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private static final String SERVICE = "launch.service";

    public static void main(String[] args) {
        StandInServer server = StandInServer.start();
        server.setProperties();
        System.out.println("stand-in server at " + server.baseUrl());
        System.setProperty("launch.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String out = "target/launch";
        long seconds = 3;
        Application app = RuntimeEnvironment.getApplication();
        // as in the tests: the Play-services advertising-id service is not on this host, so binding it fails at once
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // a device's settings hold the screen brightness, which the lock's toolbox reads
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        List<Intent> steps = new ArrayList<>();
        String[] args = System.getProperty("launch.args", "").split("\u0001");
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            if (args[i].startsWith("--extra") && steps.isEmpty()) {
                steps.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            }
            Intent last = steps.isEmpty() ? null : steps.get(steps.size() - 1);
            String[] kv = value.split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            switch (args[i]) {
                case "--activity": steps.add(new Intent().setClassName(app, value)); break;
                case "--service": steps.add(new Intent(SERVICE).setClassName(app, value)); break;
                case "--broadcast": steps.add(new Intent(value).setPackage(app.getPackageName())); break;
                case "--extra": last.putExtra(kv[0], v); break;
                case "--extra-bool": last.putExtra(kv[0], Boolean.parseBoolean(v)); break;
                case "--extra-int": last.putExtra(kv[0], Integer.parseInt(v)); break;
                case "--location": locate(app, value.split(",")); break;
                case "--seconds": seconds = Long.parseLong(value); break;
                case "--out": out = value; break;
                default: throw new IllegalArgumentException(args[i]);
            }
        }
        if (steps.isEmpty()) {
            steps.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        for (Intent step : steps) {
            if (SERVICE.equals(step.getAction())) {
                startService(services, step.setAction(null));
            } else if (step.getComponent() == null) {
                System.out.println("broadcast " + step.getAction());
                app.sendBroadcast(step);
            } else {
                start(step);
            }
            // runs the looper, following the activities and services that the app starts
            for (long ms = 0; ms < seconds * 1000; ms += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100); // the same time in real time, for answers on other threads
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("started " + next.getComponent().getClassName());
                    start(next);
                }
                next = shadowOf(app).getNextStartedService();
                if (next != null && next.getComponent() != null) {
                    startService(services, next);
                }
            }
        }
        File dir = new File(out);
        dir.mkdirs();
        int n = 0;
        for (View root : windows()) {
            if (!root.isShown() || root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, "window" + (++n) + ".png");
            try (FileOutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("window " + n + " (" + root.getClass().getName() + "): " + png);
            printTexts(root);
        }
    }

    /** Gives the device a location fix, as a phone with location on has. */
    private static void locate(Application app, String[] latLng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0]));
        fix.setLongitude(Double.parseDouble(latLng[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Creates a service on its first start, as Android does, then hands it each start's intent. */
    private static void startService(Map<String, ServiceController<? extends Service>> services, Intent intent)
            throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("started service " + name);
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, services.size());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
