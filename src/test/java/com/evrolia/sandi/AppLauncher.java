package com.evrolia.sandi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, against the service that sandv.url names: SplashScreen
 * makes its calls, then the screen that it opens is started, named and drawn to target/<screen>.png.
 * Not part of plain `mvn test`; run: mvn test -Dtest=AppLauncher -Dsandv.url=<service url>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
	@Test
	public void launch() throws Exception
	{
		Activity screen = WithService.launch();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null)
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		View view = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		String picture = "target/" + screen.getClass().getSimpleName() + ".png";
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The app shows " + screen.getClass().getSimpleName() + " (picture: " + picture + ")");
	}
}
