/*
 * Checks the launcher activity and the FullScreen viewer under Robolectric. The first test
 * resolves the package's launch intent to Translator, fills its two fields, presses the full
 * screen button and starts FullScreen from the recorded intent to see the translation shown first.
 * flingRules replays flings as touch events through fling, reads the visible text with shown and
 * the side the new text enters from with inFrom, then checks that off-axis, short and slow flings
 * change nothing. ShadowSwitcher replaces ViewSwitcher.getNextView for every test in the class so
 * that switches alternate between the two children.
 */
package com.dradario.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TranslatorTest.ShadowSwitcher.class)
public class TranslatorTest {
	/**
	 * Robolectric's ViewAnimator keeps the shown child in its shadow, so ViewSwitcher's own
	 * getNextView would always pick the second child; this picks the one not shown, as a device does.
	 */
	@Implements(ViewSwitcher.class)
	public static class ShadowSwitcher extends ShadowViewAnimator {
		@RealObject ViewSwitcher switcher;

		@Implementation
		protected View getNextView() {
			// With child 0 shown this returns child 1, and with child 1 shown it returns child 0,
			// so repeated switches alternate the two TextViews.
			return switcher.getChildAt(switcher.getDisplayedChild() == 0 ? 1 : 0);
		}
	}

	private static String shown(FullScreen screen) {
		TextSwitcher switcher = (TextSwitcher)screen.findViewById(R.id.text_switcher);
		// getCurrentView is the child displayed after the last switch, so this reads the visible
		// text rather than the one animating out.
		return ((TextView)switcher.getCurrentView()).getText().toString();
	}

	@Test
	public void launcherOpensTranslationFullScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dradario.translator");
		assertEquals(Translator.class.getName(), launch.getComponent().getClassName());
		Translator translator = Robolectric.buildActivity(Translator.class, launch).setup().get();
		((EditText)translator.findViewById(R.id.input)).setText("hola");
		((EditText)translator.findViewById(R.id.output)).setText("hello");
		translator.findViewById(R.id.full_screen).performClick();

		Intent started = shadowOf(translator).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), started.getComponent().getClassName());
		assertEquals("hola", started.getStringExtra("src"));
		// The recorded intent is replayed into a new FullScreen, which must show the "target"
		// extra first.
		assertEquals("hello", shown(Robolectric.buildActivity(FullScreen.class, started).setup().get()));
	}

	/** Flings across the screen as touches, from (x1, y1) to (x2, y2) in 100 ms. */
	private static void fling(FullScreen screen, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t; over the usual 150 px in 100 ms the speed comes
		// to about 1500 px per second.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Where the text that comes in starts, as a share of its width: negative from the left. */
	private static float inFrom(FullScreen screen) {
		Animation in = ((TextSwitcher)screen.findViewById(R.id.text_switcher)).getInAnimation();
		// Using 100 for both the view and parent sizes makes the X translation in pixels a
		// percentage of the width: a start of one full width gives 100, returned as 1.
		in.initialize(100, 100, 100, 100);
		in.setStartTime(0);
		Transformation transformation = new Transformation();
		// Sampling at the start time gives the position before any movement.
		in.getTransformation(0, transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X] / 100;
	}

	@Test
	public void flingRules() {
		Intent intent = new Intent().putExtra("src", "hola").putExtra("target", "hello");
		FullScreen screen = Robolectric.buildActivity(FullScreen.class, intent).setup().get();
		// A 150 px right-to-left fling switches to the source "hola", with the new text entering
		// from the right, a share of 1.
		fling(screen, 400, 300, 250, 300);
		assertEquals("hola", shown(screen));
		assertEquals(1, inFrom(screen), 0.01);
		// The reverse fling brings back "hello" from the left, a share of -1.
		fling(screen, 250, 300, 400, 300);
		assertEquals("hello", shown(screen));
		assertEquals(-1, inFrom(screen), 0.01);

		// Too far off vertically, too short, and too slow: none of them switches.
		fling(screen, 400, 300, 250, 560);
		// Only 120 px across, against the 150 px that did switch above.
		fling(screen, 400, 300, 280, 300);
		// Called directly with a velocity of -150 px per second, about a tenth of the real flings
		// above.
		screen.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 250, 300, 0), -150, 0);
		// Still "hello" from the second fling, so none of the three switched.
		assertEquals("hello", shown(screen));
	}
}
