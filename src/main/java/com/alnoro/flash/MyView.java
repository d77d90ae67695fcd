/*
 * A custom view that works as a tap-toggled flashlight. Each touch-down either opens the default
 * camera and sets its flash to torch mode with preview running, or restores the saved flash mode
 * and releases the camera. The view then redraws one of two bitmaps stretched to its full size.
 * The m_bOn flag links touch handling, drawing and destroy(), which turns the torch off if it is
 * still on.
 */
package com.alnoro.flash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

// View クラス
public class MyView extends View {
	MainActivity ma;

	// フラッシュモード
	private String ori_FlashMode = null;
	private Camera camera = null;
	private Camera.Parameters param = null;
	private List<String> list = null;

	Bitmap bitOn;
	Bitmap bitOff;

	boolean m_bOn = false;
	int m_Width = 0;
	int m_Height = 0;

	public boolean getOn() {
		return m_bOn;
	}

	public void setOn(boolean b) {
		m_bOn = b;
	}

	public void destroy() {
		// LEDオフにする
		if (m_bOn)
			flashOff();
	}

	public void init() {
		// 画像の読み込み
		bitOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.on);

		bitOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.off);
	}

	public void SetActivity(MainActivity ma) {
		this.ma = ma;
	}

	public MyView(Context context) {
		super(context);
		init();
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void flashOn() {
		// フラッシュをオン

		setFlashMode();

		// If Camera.open() failed, the state stays off, so the next tap tries again. If the camera
		// opened without flash support, the state is still set on, and the next tap releases the
		// camera.
		m_bOn = camera != null;
	}

	public void flashOff() {
		// フラッシュをオフ

		rtnFlashMode();

		m_bOn = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;

		// タッチダウン
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// フラッシュの状態をトグル
			if (!m_bOn) {
				flashOn();
			} else {
				flashOff();
			}
			// onDraw()を発行する
			invalidate();
			ret = true;
		}

		return ret;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Kept so onDraw can stretch each bitmap across the whole view.
		m_Width = w;
		m_Height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画像の描画
		if (m_bOn)
			canvas.drawBitmap(bitOn, null, new Rect(0, 0, m_Width, m_Height),
					null);
		else
			canvas.drawBitmap(bitOff, null, new Rect(0, 0, m_Width, m_Height),
					null);
	}

	// フラッシュランプ点灯メソッド
	private void setFlashMode() {
		try {
			// Camera.open() throws if the camera is busy or unavailable; the exception is
			// swallowed, leaving camera null so the method returns early.
			camera = Camera.open();
		} catch (RuntimeException e) {
		}
		if (camera == null)
			return;
		// パラメータの取得
		param = camera.getParameters();
		list = param.getSupportedFlashModes();
		if (list != null) {
			// The current mode is saved so rtnFlashMode can put it back before releasing the
			// camera.
			ori_FlashMode = param.getFlashMode();
			// 常時点灯の点灯にする
			param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			// パラメータをセットする
			camera.setParameters(param);
			// プレビュー開始
			camera.startPreview();
		}
	}

	// フラッシュランプ消灯メソッド
	private void rtnFlashMode() {
		if (list != null) {
			// 最初のモードに戻す
			param.setFlashMode(ori_FlashMode);
			// パラメータをセットする
			camera.setParameters(param);
			// プレビュー終了
			camera.stopPreview();
			// カメラ開放
			camera.release();
			camera = null;
		} else if (camera != null) {
			// フラッシュ非対応でもカメラは開放する
			camera.release();
			camera = null;
		}
	}

}
