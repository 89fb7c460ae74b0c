package com.ralneza.ttn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, where Volley and Glide deliver, until a condition holds (10 s at most). */
final class Wait {
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int tries = 0; tries < 400 && !done.getAsBoolean(); tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
