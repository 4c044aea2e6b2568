package com.evneren.hfiveasia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import network.ApiClient;
import prefs.UserPreferences;
import stub.server.ReplacementServer;

/**
 * Starts the replacement server in-process on a free port and points the app's setting at it.
 */
public abstract class ServerTestSupport {

    protected ReplacementServer server;

    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        context = RuntimeEnvironment.getApplication();
        UserPreferences.getInstance(context).setServer(server.baseUrl(), "");
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // FileProvider keeps its roots per authority in a static map: each test has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way belong to this test's screens: none reaches the next test
        Field queue = ApiClient.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        }
        server.stop();
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    /** Runs the main looper until the condition holds: Volley answers on real threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
