/*
 * Robolectric tests that drive MyView with synthetic touches and check its on state, its drawn
 * color and the shadow camera. Each test gets a fresh activity and reads the view as the first
 * child of the content frame. Taps call onTouchEvent directly, and drawnColor renders the view to
 * a bitmap. camera() reads the view's camera field, so tests call it only after a tap.
 */
package com.alnoro.flash;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	/**
	 * The view is child 0 because MainActivity passes it to setContentView.
	 */
	MyView view = (MyView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	// ShadowCamera が全 open() で共有するパラメータ
	Camera.Parameters device = Camera.open(0).getParameters();

	boolean tap(int action) {
		// Uses action time 0 and point (1, 1), and returns onTouchEvent's result so tests can
		// check whether the view consumed the event.
		return view.onTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	int drawnColor() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// NATIVE graphics mode really rasterizes the drawing, so the center pixel shows the fill
		// color.
		return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	ShadowCamera camera() {
		return Shadow.extract(ReflectionHelpers.getField(view, "camera"));
	}

	@Test
	public void startShowsOff() {
		assertFalse(view.getOn());
		assertEquals(Color.rgb(64, 64, 64), drawnColor());
	}

	@Test
	public void tapTogglesTorchAndRestoresFlashMode() {
		assertTrue(tap(MotionEvent.ACTION_DOWN));
		ShadowCamera camera = camera();
		assertTrue(view.getOn());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getFlashMode());
		assertTrue(camera.isPreviewing());
		assertEquals(Color.rgb(255, 221, 0), drawnColor());

		// An up event is not consumed and leaves the state unchanged; only a down toggles.
		assertFalse(tap(MotionEvent.ACTION_UP));
		assertTrue(view.getOn());

		assertTrue(tap(MotionEvent.ACTION_DOWN));
		assertFalse(view.getOn());
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, device.getFlashMode());
		assertFalse(camera.isPreviewing());
		assertTrue(camera.isReleased());
	}

	/**
	 * Makes the no-argument Camera.open() throw, so opening the camera fails.
	 */
	@Implements(Camera.class)
	public static class CameraInUse extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException();
		}
	}

	@Test
	@Config(shadows = CameraInUse.class)
	public void tapWithCameraInUseStaysOff() {
		assertTrue(tap(MotionEvent.ACTION_DOWN));
		assertFalse(view.getOn());
	}

	@Test
	public void cameraWithoutFlashModesStillToggles() {
		// With the supported flash modes removed, the state still toggles, but no preview starts.
		device.remove("flash-mode-values");
		tap(MotionEvent.ACTION_DOWN);
		ShadowCamera camera = camera();
		assertTrue(view.getOn());
		assertFalse(camera.isPreviewing());

		tap(MotionEvent.ACTION_DOWN);
		assertFalse(view.getOn());
		assertTrue(camera.isReleased());
	}

	@Test
	public void leavingTurnsLedOffAndReleasesCamera() {
		tap(MotionEvent.ACTION_DOWN);
		ShadowCamera camera = camera();
		// Runs onDestroy, which calls the view's destroy.
		controller.destroy();
		assertFalse(view.getOn());
		assertTrue(camera.isReleased());
	}
}
