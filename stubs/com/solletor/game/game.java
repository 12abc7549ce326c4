/* Stand-in for the game's activity (the game engine): shows the player. */
package com.solletor.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class game extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("玩家: " + getIntent().getStringExtra("user_name") + " ("
				+ getIntent().getStringExtra("user_id") + ")");
		setContentView(text);
	}
}
