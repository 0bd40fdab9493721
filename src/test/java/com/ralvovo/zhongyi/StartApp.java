/*
 * Starts the StubServer and launches the activity the manifest marks as the launcher. It then lets
 * the app settle, prints every visible non-empty text on the screen and writes a PNG of the
 * window. The server is stopped in the finally block even when a step throws.
 */
package com.ralvovo.zhongyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovo.zhongyi.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the manifest's launcher under Robolectric with the stand-in server up,
 * prints the texts on screen and writes target/start.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The class name comes from the manifest's launch intent at run time, so the run
			// follows whichever activity is declared there.
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			AppTestSupport.settle();
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen: " + launcher.getSimpleName());
			printTexts(root);
			// setup() and settle() have laid out the decor view, so its width and height size the
			// bitmap; the class-level NATIVE graphics mode is what lets root.draw paint real
			// pixels into it.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/start.png");
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first. A view that is not VISIBLE is skipped with all its
	 * children, even children that are themselves visible.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
