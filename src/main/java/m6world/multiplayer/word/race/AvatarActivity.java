/*
 * Lets the player edit a display name and pick an avatar, both kept in MyStore_Mode under "name"
 * and "avatar". onCreate fills the fields from the store and adds a MyStats view, and save writes
 * the changes back and finishes.
 */
package m6world.multiplayer.word.race;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import m6world.MyStore_Mode;

public class AvatarActivity extends Activity {

	AvatarAdapter adp;
	EditText etName;
	ImageView ivCurrAvatar;
	private ListView list;
	private MyStats mystats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatarlayout);
		list = (ListView) findViewById(R.id.lvAvatars);
		adp = new AvatarAdapter(this);
		list.setAdapter(adp);
		etName = (EditText) findViewById(R.id.etName);
		etName.setText(MyStore_Mode.getData("name"));
		ivCurrAvatar = (ImageView) findViewById(R.id.ivCurrAvatar);
		// A missing or non-numeric stored avatar, or an index outside AvatarAdapter.res, is
		// swallowed and leaves the image unchanged.
		try {
			int x = Integer.valueOf(MyStore_Mode.getData("avatar"));
			setAvatar(x);
		} catch (Exception e) {
		}

		LinearLayout t = (LinearLayout) findViewById(R.id.llmystats);
		{
			mystats = new MyStats(this);
			t.addView(mystats.getView());
		}
	}

	public void setAvatar(int x) {
		ivCurrAvatar.setImageResource(AvatarAdapter.res[x]);
	}

	public void save(View v) {
		Toast.makeText(this, "Saving changes!", Toast.LENGTH_LONG).show();
		String name = etName.getText().toString();
		// An empty name skips both writes, so the avatar choice is not stored either; a selected
		// position below zero means no new pick.
		if (name != null && !name.isEmpty()) {
			MyStore_Mode.setData("name", name);
			if (adp.getSelectedPosition() >= 0)
				MyStore_Mode.setData("avatar", "" + adp.getSelectedPosition());
		}
		finish();
	}

	public void close(View v) {
		finish();
	}

}
