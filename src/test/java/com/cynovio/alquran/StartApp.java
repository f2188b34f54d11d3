package com.cynovio.alquran;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.web.WebStandIn;

/**
 * The start (README: mvn -q test -Dtest=StartApp): launches HomeActivity under Robolectric as Android would, waits for
 * the reciter list from the web stand-in, prints what the screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HomeActivity home = launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = home.findViewById(R.id.listView);
        System.out.println("Surahs listed: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount() && i < 5; i++) {
            TextView en = list.getChildAt(i).findViewById(R.id.surahen);
            TextView ar = list.getChildAt(i).findViewById(R.id.surahar);
            System.out.println("  " + en.getText() + "  " + ar.getText());
        }
        System.out.println("Reciters: " + GlobalSettings.reciters.size() + ", chosen: " + GlobalSettings.reciter.getName());
        View root = home.getWindow().getDecorView().getRootView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/home.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /**
     * Starts the app as the device would: the web stand-in answers, the device has an id (Android gives every device
     * one), HomeActivity is built and the reciter fetch settles.
     */
    static HomeActivity launch() throws Exception {
        WebStandIn.start();
        // FileProvider keeps each authority's root in a static cache, while every test has a new data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> GlobalSettings.reciter != null);
        return home;
    }

    /** Runs the main looper until the condition holds (background work such as the reciter fetch), 10 s at most. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
