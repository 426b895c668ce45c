/*
 * Launches the manifest's launcher activity and follows the chain of activities it starts. On each
 * screen it pumps services and the main looper for a fixed 3 s, then moves to the next started
 * activity, if any, for at most five hops. It prints the visible non-empty texts of the last
 * screen depth first and renders its decor view into a 480×800 PNG, the size the qualifier names.
 * Native graphics mode is what makes the drawn pixels real.
 */
package com.example.job;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.job.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app in Robolectric as a phone would. It launches the manifest's
 * launcher activity, follows the activities it starts, runs the services, prints the visible texts
 * of the screen it reaches and writes target/screens/start.png. Not a test: run it with
 * mvn -q test -Dtest=StartApp (add -Dlater=true for a later launch, the city already chosen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.startServer();
		// Boolean.getBoolean reads the system property, so only -Dlater=true sets this; it must
		// happen before the launch.
		if (Boolean.getBoolean("later")) {
			((MyApplication) RuntimeEnvironment.getApplication()).setFrist(false);
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// When a fifth hop happens, that last activity is set up but not given its own 3 s of
		// pumping.
		for (int step = 0; step < 5; step++) {
			// Each screen gets a fixed time instead of a condition, since what it waits for is not
			// known here.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				Phone.runServices();
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// peek leaves the intent recorded, so Phone.next can still consume it.
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
				break;
			}
			activity = Phone.next();
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(root);
		// Measures at exactly 480 by 800 pixels and lays out to match, so the drawing fills the
		// bitmap.
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		new File("target/screens").mkdirs();
		// The path is relative to the working directory; PNG is lossless, so the quality argument
		// of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screens/start.png");
	}

	private static void print(View v) {
		// A view that is not VISIBLE is skipped with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
