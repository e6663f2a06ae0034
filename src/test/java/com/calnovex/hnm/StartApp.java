package com.calnovex.hnm;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.calnovex.hnm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the servers up, MainActivity launched as the launcher does, the
 * splash run to its end, and the screen it lands on printed. Kept out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.servers();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		Host.open(MainActivity.class, launch);
		Host.run(4500);
		Activity screen = Host.follow();
		assertNotNull("the splash opened no screen", screen);
		Host.run(1500);
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		System.out.print(Host.screen(screen));
		if (Host.alert() != null)
			System.out.println("[还你妹提示] " + Host.alert());
	}
}
