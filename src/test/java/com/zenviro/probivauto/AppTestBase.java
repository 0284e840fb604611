package com.zenviro.probivauto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.squareup.picasso.PicassoProvider;
import com.zenviro.probivauto.data.DataBaseConnector;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.purchases.BillingClientSetup;
import com.zenviro.probivauto.purchases.StartBillingClient;
import com.zenviro.probivauto.stubserver.ApiStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * The host's part for every test: the stand-in server on a free port with api.url pointing at it,
 * Picasso's provider, and the app's singletons cleared so each test starts like a fresh launch.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiStandInServer server;

    @Before
    public void setUpHost() throws Exception {
        // The server is static and started once per JVM. Port 0 lets the system pick a free port,
        // and later tests reuse the same server.
        if (server == null) {
            server = ApiStandInServer.start(0);
        }
        // Set again before every test because answerWith redirects api.url, and ServerRestClient
        // reads it per instance.
        System.setProperty("api.url", server.baseUrl());
        // Picasso's provider supplies the context that Picasso.get() uses, so it must be
        // registered before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenviro.probivauto.com.squareup.picasso");
        BillingClient.resetTestStore();
        // Cleared by reflection so the billing singletons are rebuilt against the freshly reset
        // test store. The field names must match those classes.
        clearStatic(StartBillingClient.class, "mInstance");
        clearStatic(BillingClientSetup.class, "instance");
        // Subscription state is static, so without this one test's purchase would leak into the
        // next.
        Profile.setIsSub(0);
        Profile.setSub(null);
        // AndroidViewModelFactory keeps the first test's Application, so the app's view models
        // would open the database there; opening it here binds the singleton to this test's one.
        DataBaseConnector.getDatabase(context());
    }

    @After
    public void closeDatabase() {
        // Closing and nulling the singleton lets the next test's setUp open a new database for its
        // own Application.
        if (DataBaseConnector.instance != null) {
            DataBaseConnector.instance.close();
            DataBaseConnector.instance = null;
        }
    }

    /**
     * Sets a static field to null. Renaming the field makes this throw NoSuchFieldException.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while the server answers on its threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        // At most 500 rounds with a 10 ms sleep each, about 5 s plus idle time, before failing.
        // Sleeping gives the server threads time to answer.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** The description of the latest ToastDialog, or null when none is showing. */
    protected static String toastText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing must be checked as well.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView description = dialog.findViewById(R.id.toast_description);
        return description == null ? null : description.getText().toString();
    }

    /** Starts a throwaway server on a free port with this handler and points api.url at it. */
    protected static HttpServer answerWith(HttpHandler handler) throws IOException {
        // Port 0 picks a free port, and backlog 0 means the system default. The caller must stop
        // the returned server.
        HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", handler);
        local.start();
        // Only ServerRestClient instances created after this call see the new address. setUpHost
        // restores the shared address before the next test.
        System.setProperty("api.url", "http://127.0.0.1:" + local.getAddress().getPort() + "/");
        return local;
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue, so a second call returns the following intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent searchIntent(String what) {
        return new Intent(context(), SearchActivity.class).putExtra("do", what);
    }
}
