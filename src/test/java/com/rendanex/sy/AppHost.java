package com.rendanex.sy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lzy.okgo.OkGo;
import com.rendanex.sy.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import io.moquette.broker.Server;

import okhttp3.Dispatcher;

/**
 * Android's part for the launcher and the tests, under Robolectric: starts the backend's replacement and a
 * Moquette broker on 127.0.0.1, writes the app's settings before the application starts (the test class
 * carries {@code @LazyApplication(ON)}), lets the app start from its manifest, gives each service the app
 * starts one instance and its start command (a bound service shares that instance through Robolectric's
 * real binding, -Drobolectric.bindRealServices=true), and runs the main looper while HTTP calls are out, its
 * clock running on with real time while a test waits.
 */
public final class AppHost {
    public static BackendServer server;
    public static Server broker;
    public static int brokerPort;
    /** The app's way to the broker, with a phone network's delay (see {@link #relay}). */
    private static int appPort;

    private AppHost() {
    }

    /** The servers (once per JVM), the settings, then the application as Android creates it. */
    public static Application start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            brokerPort = freePort();
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(freePort()));
            p.setProperty("websocket_port", String.valueOf(brokerPort));
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            // a JVM's first WebSocket handshake can take a loaded machine longer than the broker's default 10 s
            p.setProperty("netty.channel_timeout.seconds", "60");
            broker = new Server();
            broker.startServer(p);
            appPort = relay(brokerPort);
        }
        // a new process: ButterKnife's click debounce starts enabled (an earlier test's re-enable task is gone)
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        System.setProperty("chat.mqtt.url", "ws://127.0.0.1:" + appPort + "/mqtt");
        File prefs = RuntimeEnvironment.getTempDirectory()
                .createIfNotExists("com.rendanex.sy.design-dataDir").resolve("shared_prefs").toFile();
        prefs.mkdirs();
        Files.write(new File(prefs, "config.xml").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
                + "<map><string name=\"url\">" + server.url() + "</string><int name=\"flag\" value=\"0\" /></map>")
                .getBytes(StandardCharsets.UTF_8));
        return RuntimeEnvironment.getApplication();
    }

    /** Closes a client's connection on the broker, passing over one that has just left on its own. */
    public static void drop(String clientId) {
        try {
            broker.disconnectClient(clientId);
        } catch (NullPointerException leftMeanwhile) {
            // Moquette found the session without its connection
        }
    }

    /** A table of the backend's replacement's store, as the server itself changes it. */
    @SuppressWarnings("unchecked")
    public static com.alibaba.fastjson.JSONArray table(String name) throws Exception {
        Field f = BackendServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return ((Map<String, com.alibaba.fastjson.JSONArray>) f.get(server)).get(name);
    }

    /** The LAUNCHER activity of the manifest, set up as a person starts it. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = setup(intent);
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T setup(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** The activity that {@code from} started last, set up; null when it started none. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            return null;
        T a = setup(intent);
        idle();
        return a;
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    public static void result(Activity child, Activity parent) throws Exception {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** How long a wait may last: long enough for a loaded machine, as each returns once its condition holds. */
    public static final long LIMIT_MS = 60000;

    /** Runs the main looper, the services the app starts and the HTTP calls, until all are done. */
    public static void idle() throws Exception {
        await(() -> true);
    }

    /**
     * Runs the app as {@link #idle()} does until the condition holds; fails after {@link #LIMIT_MS}. While it waits,
     * the app's clock runs on with real time, as a device's does, so that the chat's keepalive alarm and its own
     * reconnect ten seconds after a failed connection come due.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        long last = System.currentTimeMillis(), end = last + LIMIT_MS;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            deliverStartedServices();
            Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
            boolean busy = d.runningCallsCount() + d.queuedCallsCount() > 0
                    || !shadowOf(android.os.Looper.getMainLooper()).isIdle();
            if (!busy && condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the app did not settle in " + LIMIT_MS + " ms");
            Thread.sleep(20);
        }
    }

    private static Application lastApp;
    private static final java.util.Set<android.content.ServiceConnection> connections = new java.util.HashSet<>();

    private static void deliverStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApp) {
            lastApp = app;
            connections.clear();
        }
        // Robolectric lists each bindService intent as started too: as many as the new bindings are passed over
        connections.removeAll(shadowOf(app).getUnboundServiceConnections());
        int binds = 0;
        for (android.content.ServiceConnection c : shadowOf(app).getBoundServiceConnections())
            if (connections.add(c))
                binds++;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            ComponentName cn = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            if (binds > 0 && boundBy(cn, intent)) {
                binds--;
                continue;
            }
            Service service = running(cn);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), intent)
                        .create().get();
                register(cn, service);
            }
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Robolectric's record of the services it binds for real, one per component. */
    @SuppressWarnings("unchecked")
    private static Map<ComponentName, Object> records() throws Exception {
        ShadowInstrumentation si = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        Field f = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
        f.setAccessible(true);
        Object bound = f.get(si);
        Field r = bound.getClass().getDeclaredField("records");
        r.setAccessible(true);
        return (Map<ComponentName, Object>) r.get(bound);
    }

    private static Service running(ComponentName cn) throws Exception {
        Object record = records().get(cn);
        if (record == null)
            return null;
        Field f = record.getClass().getDeclaredField("service");
        f.setAccessible(true);
        return (Service) f.get(record);
    }

    @SuppressWarnings("unchecked")
    private static boolean boundBy(ComponentName cn, Intent intent) throws Exception {
        Object record = records().get(cn);
        if (record == null)
            return false;
        Field f = record.getClass().getDeclaredField("binders");
        f.setAccessible(true);
        for (Intent.FilterComparison bound : ((Map<Intent.FilterComparison, ?>) f.get(record)).keySet())
            if (bound.getIntent().filterEquals(intent)
                    && String.valueOf(bound.getIntent().getExtras()).equals(String.valueOf(intent.getExtras())))
                return true;
        return false;
    }

    private static void register(ComponentName cn, Service service) throws Exception {
        Class<?> cls = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord");
        Constructor<?> c = cls.getDeclaredConstructor(ComponentName.class);
        c.setAccessible(true);
        Object record = c.newInstance(cn);
        Field f = cls.getDeclaredField("service");
        f.setAccessible(true);
        f.set(record, service);
        records().put(cn, record);
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE)
            return false;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * A port that forwards to the broker and hands the broker's answers on 100 ms later, as a phone's network does.
     * Over loopback a busy machine gets them too soon for two of the libraries: paho's Android service records a sent
     * message only after handing it to its client, so an acknowledgement that comes first is dropped and the message
     * keeps its sending mark; Moquette 0.17 closes a connection whose SUBSCRIBE comes before it has marked that
     * connection open after sending its CONNACK.
     */
    private static int relay(int to) throws Exception {
        ServerSocket server = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                java.net.Socket app = server.accept(), broker = new java.net.Socket("127.0.0.1", to);
                daemon(() -> pump(app, broker, 0));
                daemon(() -> pump(broker, app, 100));
            }
        });
        return server.getLocalPort();
    }

    private static void pump(java.net.Socket from, java.net.Socket to, long delayMs) throws Exception {
        byte[] b = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(b)) > 0; ) {
                Thread.sleep(delayMs);
                to.getOutputStream().write(b, 0, n);
            }
        } finally {
            from.close();
            to.close();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception closed) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
