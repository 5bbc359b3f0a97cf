/*
 * Forwards straight to GameActivity in English game mode, handing it the public key string from
 * resources, then closes itself.
 */
package com.pelbeza.app.kids.enc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelbeza.kids.en.R;
import com.solsatia.app.kids.activity.GameActivity;

public class MainTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Blank view, visible only if launching the game throws.
		setContentView(new View(this));

		try {
			Intent i = new Intent(MainTestActivity.this, GameActivity.class);
			i.putExtra(GameActivity.GAMETYPE_KEY, GameActivity.GAMETYPE_ENGLISH);
			i.putExtra(GameActivity.BASE64_PUBLICKEY, getString(R.string.base64PublicKey));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(i);
			// Finishing keeps this screen off the back stack.
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
