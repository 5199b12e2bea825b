/*
 * Walks the app from its launcher intent through each activity it starts, printing the visible
 * texts of every screen, until a screen starts nothing more. Each screen is built with Robolectric
 * from the recorded intent and given two idled seconds. The guide screen is jumped to its last
 * page and its button tapped to move on. The last screen is awaited until its choiceness_content
 * view shows, then drawn into a bitmap and saved as a PNG.
 */
package app.vsg3.com.velverix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.vsg3.com.velverix.ui.activity.LeadActivity;

/**
 * The program's host: runs the app in Robolectric against the stand-in server, from the launcher
 * intent through splash and guide to the main screen, prints what the screen shows and writes
 * target/screenshot.png. Started by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends AppTestBase {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the first activity to build.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Page index 4 of the guide's ViewPager is set without smooth scrolling, and the
            // looper idled so that page is laid out before its button is tapped.
            if (activity instanceof LeadActivity) {
                ((android.support.v4.view.ViewPager) activity.findViewById(R.id.lead_view_pager)).setCurrentItem(4, false);
                ShadowLooper.idleMainLooper();
                activity.findViewById(R.id.lead_load_button1).performClick();
            }
            // nextStarted pops the next intent this screen started; null ends the loop and leaves
            // activity as the last screen.
            intent = nextStarted(activity);
        }
        final Activity main = activity;
        waitFor(() -> main.findViewById(R.id.choiceness_content) != null && main.findViewById(R.id.choiceness_content).isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(root));
        // The bitmap takes the decor view's laid-out size, which follows the 360 by 640 dp xhdpi
        // qualifier set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
