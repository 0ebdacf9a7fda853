// Stand-in for the device host: starts the shop stand-in, then does in Robolectric what a phone's launcher does (starts the manifest's MAIN/LAUNCHER activity, follows the screens it hands over to, lets the last one load) and saves that screen as target/start-screen.png. Run it with: mvn -q test -Dtest=HostLauncher -Dsurefire.failIfNoSpecifiedTests=false
package hoststub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostLauncher {
	private static ShopServer shop;

	static {
		// the stand-in first: the app reads shop.host and sns.host when its HttpConstant loads
		try {
			shop = ShopServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("shop.host", "http://127.0.0.1:" + shop.port());
		System.setProperty("sns.host", "http://127.0.0.1:" + shop.port());
	}

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = start(intent);
		while (screen.isFinishing()) {
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				break;
			}
			screen = start(next);
		}
		Bitmap bitmap = draw(screen);
		File png = new File("target", "start-screen.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[host] " + screen.getClass().getName() + " saved to " + png.getAbsolutePath());
		shop.stop();
	}

	/** Draws the screen's window as the display does. */
	private static Bitmap draw(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Starts a screen and runs the main looper (its clock moving on) for 5 s or until the screen finishes, drawing it
	 * every half second of that clock, as a display does; what moves only as frames are drawn (a banner's auto-play)
	 * moves then.
	 */
	private static Activity start(Intent intent) throws Exception {
		System.out.println("[host] start " + intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !screen.isFinishing();) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			draw(screen);
			Thread.sleep(250);
		}
		return screen;
	}
}
