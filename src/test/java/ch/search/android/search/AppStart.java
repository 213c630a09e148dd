/*
 * Runs the app end to end in one Robolectric test method. After SearchServer.start it finds the
 * launcher activity through the package manager, takes it through setup, prints the view tree of
 * its window and of any dialog showing, and writes a PNG of the window. print walks the views
 * depth first and skips each view that is not visible, together with its children.
 */
package ch.search.android.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SearchServer;

/**
 * The start command of the README, not a test: starts the search server's stand-in, then does
 * Android's part under Robolectric, which creates the application from the manifest, then starts
 * the launcher activity with its intent, prints what it shows and saves a screenshot to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, so requests made while it starts have a server to
        // answer.
        SearchServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class is loaded by name, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the view tree is laid out
        // before it is printed.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

        System.out.println("application: " + context.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Only the most recent dialog is printed, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }

        // The size comes from the laid-out decor view; a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // target does not exist.
        File screenshot = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + screenshot.getAbsolutePath());
    }

    private static void print(View view, String indent) throws IOException {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // Prints the bare entry name, e.g. an id declared as @+id/toolbar prints as #toolbar.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof WebView) {
            // A WebView prints the last URL that Robolectric recorded it loading.
            line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof TextView) {
            line += " text=\"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // A WebView's children are not walked; its URL stands for its content.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
