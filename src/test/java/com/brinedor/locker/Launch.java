package com.brinedor.locker;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the Application from the manifest, then an activity (default: the
 * launcher), a broadcast or a service, with string extras, against the stand-in server; runs the main looper, follows the activities that
 * the app starts, writes each window on screen as a PNG and prints the texts that are visible.
 *
 * <pre>mvn -q test-compile exec:exec -Dlaunch.args="[--activity CLASS | --broadcast ACTION | --service CLASS]
 *     [--extra KEY=STRING | --extra-bool KEY=BOOLEAN | --extra-int KEY=INT]... [--seconds N] [--out DIR]"</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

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
        String activity = null, broadcast = null, service = null, out = "target/launch";
        long seconds = 3;
        List<String[]> extras = new ArrayList<>();
        String[] args = System.getProperty("launch.args", "").split("\u0001");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--activity": activity = args[i + 1]; break;
                case "--broadcast": broadcast = args[i + 1]; break;
                case "--service": service = args[i + 1]; break;
                case "--extra": extras.add(("s=" + args[i + 1]).split("=", 3)); break;
                case "--extra-bool": extras.add(("b=" + args[i + 1]).split("=", 3)); break;
                case "--extra-int": extras.add(("i=" + args[i + 1]).split("=", 3)); break;
                case "--seconds": seconds = Long.parseLong(args[i + 1]); break;
                case "--out": out = args[i + 1]; break;
                default: throw new IllegalArgumentException(args[i]);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        if (broadcast != null) {
            intent = new Intent(broadcast).setPackage(app.getPackageName());
        } else if (service != null) {
            intent = new Intent().setClassName(app, service);
        } else if (activity != null) {
            intent = new Intent().setClassName(app, activity);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        for (String[] e : extras) {
            String value = e.length > 2 ? e[2] : "";
            switch (e[0]) {
                case "b": intent.putExtra(e[1], Boolean.parseBoolean(value)); break;
                case "i": intent.putExtra(e[1], Integer.parseInt(value)); break;
                default: intent.putExtra(e[1], value);
            }
        }
        if (broadcast != null) {
            app.sendBroadcast(intent);
        } else if (service != null) {
            Class<? extends Service> cls = Class.forName(service).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } else {
            start(intent);
        }
        List<Activity> started = new ArrayList<>();
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getClassName());
                started.add(start(next));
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
