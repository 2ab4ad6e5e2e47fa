/*
 * Starts the app from the package manager's launch intent, as a launcher would. It checks that the
 * activity it names opens in Draw mode with the gray pen. Unlike AppTest, it does not empty the
 * static structures first.
 */
package dan.schemasketch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does: from the package's own launch intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launchIntentStartsMainInDrawMode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher entry in the manifest decides which activity class is built.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(activity, launch).setup().get();
		assertEquals("SchemaSketch (IV11) - Draw (Pen: Gray)", main.getTitle().toString());
	}
}
