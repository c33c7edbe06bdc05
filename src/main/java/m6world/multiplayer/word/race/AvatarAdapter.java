/*
 * Feeds a list with one ImageView per drawable in res. A tap stores that row's position and hands
 * it to the activity's setAvatar, so the selection and the shown current avatar change together.
 */
package m6world.multiplayer.word.race;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Lists every avatar; a tap selects one and shows it as the current avatar.
 */
public class AvatarAdapter extends BaseAdapter {
	public static int[] res = { R.drawable.avatar0, R.drawable.avatar1, R.drawable.avatar2,
			R.drawable.avatar3, R.drawable.avatar4, R.drawable.avatar5 };
	AvatarActivity activity;
	/**
	 * Stays -1 until a row is tapped, then holds the last tapped position.
	 */
	private int selectedPos = -1;

	public AvatarAdapter(AvatarActivity a) {
		activity = a;
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public int getCount() {
		return res.length;
	}

	@Override
	public Object getItem(int index) {
		return res[index];
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is not reused, so each listener keeps
		// the position of its own row.
		ImageView iv = new ImageView(activity);
		iv.setImageResource(res[position]);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				activity.setAvatar(position);
			}
		});
		return iv;
	}
}
