/*
 * Launches StartActivity under Robolectric, builds whatever activity it starts next, saves a PNG
 * of that screen and checks that it is MainActivity.
 */
package com.zenviro.probivauto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenviro.probivauto.ui.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches StartActivity as a user would, follows the screen it opens, prints its name
 * and writes its picture to target/start-screen.png. Run with `mvn -B test -Dtest=AppStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The condition is already true, so this idles the main looper once, letting start-up work
        // post its next activity.
        idleUntil(() -> true);
        Intent next = nextStarted(start);
        // Resolves the started class from the intent's component, so the test follows the real
        // route rather than naming the screen up front.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        idleUntil(() -> true);
        System.out.println("Reached: " + screen.getClass().getSimpleName());

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Checked after the file is written, so the picture is saved even when the wrong screen
        // was reached.
        assertEquals("MainActivity", screen.getClass().getSimpleName());
    }
}
