/*
 * Prepares the parts a device would provide before the app runs: a temporary external storage root
 * and live instances of every content provider the manifest declares. It also lets queued
 * main-thread work and background image loads finish. AppScreens calls createProviders before
 * every test and AppStart before its single run, and both advance the looper only through
 * runLooper.
 */
package com.valvovan.btswallpaper.livewallpaper.btsarmywallpaper.btsvideowallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import java.time.Duration;

/** The host's part that Robolectric leaves out, for the start and the tests alike. */
public final class AppHost {
    /** The external storage for the whole run, since FileProvider keeps the root it first sees. */
    private static Path storage;

    private AppHost() {
    }

    /**
     * Creates the content providers that the manifest declares, as a device does at start, over
     * an external storage that holds the public folders, as a device's does.
     */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        // Created once per JVM and then reused, so files written in one test stay for the next
        // unless a test removes them.
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        // Set again on every call while the directory is made only once, so each test sees the
        // same root.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider is built by class name and created with its own ProviderInfo, so the
            // manifest's authority and settings apply. A class missing from the classpath throws
            // ClassNotFoundException and fails the start.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Lets the main looper run for a while, with short sleeps for the image loaders' threads. */
    public static void runLooper(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Each round advances the main looper 100 ms of simulated time, running every task
            // due, then sleeps 20 ms of real time so loader threads can post results for the next
            // round. Three rounds give 300 ms simulated and about 60 ms real.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
