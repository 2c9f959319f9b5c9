/*
 * Runs the app under Robolectric the way a tap on its launcher icon does, then reports what the
 * first screen shows. launch first starts StubServer and installs StubContacts. It then asks the
 * package manager which activity answers MAIN/LAUNCHER, so the manifest, not this code, picks the
 * class. tabs and texts read labels and visible text back from views, and the tests reuse them.
 * The start test prints the title, the tab labels and the current tab's texts, then draws the
 * whole window into a bitmap and writes it out as a PNG.
 */
package com.caldenor.pennapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.caldenor.pennapp.stubs.StubContacts;
import com.caldenor.pennapp.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a tap on its launcher icon does, on Robolectric, with the stand-ins of stubs/
 * for the servers, the contacts and the phone's number. Prints what the screen shows and saves a
 * picture of it to target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Starts the stand-ins, then the activity that the launcher starts for this package. */
	public static PennAppLauncher launch() throws Exception {
		// Both must be in place before setup() below, because setup runs the activity's lifecycle,
		// which loads the events.
		StubServer.start();
		StubContacts.install();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// Makes the intent explicit, so Robolectric builds exactly the resolved activity.
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// setup() drives create, start and resume, so the activity returned is already showing.
		// The cast throws if the launcher activity is not a PennAppLauncher.
		return (PennAppLauncher) Robolectric.buildActivity(Class.forName(info.activityInfo.name)
				.asSubclass(Activity.class), launcher).setup().get();
	}

	/** The tags of a tab activity's tabs, as their indicators show them. */
	public static List<String> tabs(TabHost host) {
		List<String> tabs = new ArrayList<>();
		TabWidget widget = host.getTabWidget();
		for (int i = 0; i < widget.getTabCount(); i++)
			tabs.add(((TextView) widget.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		return tabs;
	}

	/** Every text shown in a view tree, in layout order. */
	public static List<String> texts(View v) {
		List<String> texts = new ArrayList<>();
		// Both INVISIBLE and GONE views are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE)
			return texts;
		// Buttons and EditTexts are TextViews too, so their text is collected as well.
		if (v instanceof TextView)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}

	@Test
	public void start() throws Exception {
		PennAppLauncher app = launch();
		System.out.println("Title: " + app.getTitle());
		System.out.println("Tabs: " + tabs(app.getTabHost()));
		Activity tab = app.getLocalActivityManager().getCurrentActivity();
		System.out.println(app.getTabHost().getCurrentTabTag() + " tab shows: " + texts(tab.getWindow().getDecorView()));

		View screen = app.getWindow().getDecorView();
		// The window has already been laid out by setup(), so its size is not zero; createBitmap
		// throws on a zero width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument has no effect here.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
