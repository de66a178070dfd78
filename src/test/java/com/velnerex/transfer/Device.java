/*
 * Prepares the Robolectric device as a host would and starts the app's launcher activity. It also
 * gives tests the app's React host, its context and the native module, a local counting HTTP
 * server, and a promise that records how it settled. Tests call start first; host, context and
 * module then read through the started application.
 */
package com.velnerex.transfer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.android.providers.contacts.ContactsProvider2;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;
import com.nativeapimodule.NativeApiModule;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a start, as a device does it, and what the JS side would hold. */
public final class Device {

    /** Gives the device an ANDROID_ID, external storage and a contacts provider, then starts the launcher activity. */
    public static ActivityController<MainActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, which AppStartTest expects back from getDeviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.addExternalDir("sdcard");
        // Registers the full contacts provider under the contacts authority, so contact queries
        // and inserts reach it.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
        // The launch intent is resolved from the package, so the activity starts the way the
        // launcher would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, post-create, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Idling runs the work that start posted to the main looper before tests inspect any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** An HTTP server on 127.0.0.1 that counts its requests: 404 for /missing, else "12345". */
    public static HttpServer serve(AtomicInteger requests) throws IOException {
        // Port 0 lets the system pick a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = !exchange.getRequestURI().getPath().equals("/missing");
            // A length of 5 matches "12345"; -1 sends no body with the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 5 : -1);
            if (found) exchange.getResponseBody().write("12345".getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    public static ReactHostImpl host() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getReactHost();
    }

    public static ReactContext context() {
        return host().c();
    }

    public static NativeApiModule module() {
        return context().getNativeModule(NativeApiModule.class);
    }

    /** A promise as JS holds it: what settled it. */
    public static final class JsPromise implements Promise {
        /**
         * Counted down by whichever of resolve or reject runs first; later calls still overwrite
         * value or code.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        public volatile Object value;
        public volatile String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled.countDown();
        }

        @Override
        public void reject(String code, String message) {
            // The two-argument reject delegates, so code is set the same way on both paths.
            reject(code, message, null);
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            // Only the code is kept; the message and the throwable are dropped.
            this.code = code;
            settled.countDown();
        }

        /** Waits for a promise settled off the main thread, running the main looper meanwhile. */
        public boolean await(long millis) throws InterruptedException {
            // Waits in 20 ms slices and idles the main looper between them, since settling may
            // depend on tasks posted to the main thread. It returns false once millis pass with
            // the promise unsettled.
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (settled.await(20, TimeUnit.MILLISECONDS)) return true;
            }
            return false;
        }
    }
}
