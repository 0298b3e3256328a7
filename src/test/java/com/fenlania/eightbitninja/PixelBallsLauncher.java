/*
 * Builds PixelBalls through Robolectric's full setup, prints its view tree from the content frame
 * down with sizes, gravity and visibility, then the window's fullscreen flag, requested
 * orientation and system UI flags, and drives pause, stop and destroy. It asserts nothing: it
 * passes unless a step throws, and its output is read by hand.
 */
package com.fenlania.eightbitninja;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric hosts the real PixelBalls as Android would, and this prints its screen
 * and lifecycle. Run it with: mvn -B test -Dtest=PixelBallsLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class PixelBallsLauncher {
	@Test
	public void launch() {
		// setup() runs create, start, post-create, resume and visible, so the tree printed is the
		// one a resumed activity shows.
		ActivityController<PixelBalls> controller = Robolectric.buildActivity(PixelBalls.class).setup();
		PixelBalls activity = controller.get();
		System.out.println("PixelBalls started; screen:");
		print(activity.findViewById(android.R.id.content), "  ");
		System.out.println("window FLAG_FULLSCREEN: "
				+ ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
		System.out.println("requested orientation: " + activity.getRequestedOrientation());
		// Printed in hex because the value is a bit mask of View.SYSTEM_UI_FLAG_* bits.
		System.out.println("system UI flags: 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
		// Each step is printed after it returns, so a line missing from the output points at the
		// step that threw.
		controller.pause();
		System.out.println("paused");
		controller.stop();
		System.out.println("stopped");
		controller.destroy();
		System.out.println("destroyed");
	}

	private static void print(View view, String indent) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// -1 is FrameLayout's unset gravity, so only an explicit gravity is printed; other kinds
		// of layout params print none.
		String gravity = lp instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) lp).gravity != -1
				? " gravity=" + Gravity.toString(((FrameLayout.LayoutParams) lp).gravity) : "";
		// A view with no layout params prints 0 for both sizes rather than failing.
		System.out.println(indent + view.getClass().getName() + " width=" + size(lp == null ? 0 : lp.width)
				+ " height=" + size(lp == null ? 0 : lp.height) + gravity
				+ (view.getVisibility() == View.VISIBLE ? " VISIBLE" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE"));
		if (view instanceof ViewGroup) {
			// Each level of recursion adds two spaces, so indentation shows depth in the tree.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String size(int value) {
		// MATCH_PARENT is -1 and WRAP_CONTENT is -2; any other value is a size in pixels and
		// prints as it is, so 320 prints as 320.
		return value == ViewGroup.LayoutParams.MATCH_PARENT ? "match_parent"
				: value == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap_content" : String.valueOf(value);
	}
}
