/*
 * Shows one MyView as the whole screen, hands it this activity, and has it clean up when the
 * activity is destroyed.
 */
package com.alnoro.flash;

import android.app.Activity;
import android.os.Bundle;

// メイン アクティビティ
public class MainActivity extends Activity {
	MyView mv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// View の作成
		mv = new MyView(this);
		mv.SetActivity(this);
		setContentView(mv);
	}

	@Override
	protected void onDestroy() {
		// LEDを消してカメラを開放する
		mv.destroy();
		super.onDestroy();
	}
}
