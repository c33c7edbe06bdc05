/*
 * Feeds a ranking list of Player rows, sorted by Player's natural order on construction, on set
 * and on selection change. Each row shows the avatar, an ordinal rank with the name, and the found
 * words with speed. The current player's row is yellow and the others alternate colors. offset
 * shifts the rank numbers so a list can start past first place.
 */
package m6world.multiplayer.word.race;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class GameRankAdapter extends BaseAdapter {
	private List<Player> players;
	Activity activity;
	/**
	 * Added to each position's rank, so with offset 10 position 0 shows "11th".
	 */
	int offset;
	private int selectedPos = -1;

	public GameRankAdapter(Activity a, List<Player> pls, int off) {
		activity = a;
		players = pls;
		offset = off;
		sort();
	}

	public void sort() {
		if (players != null) {
			Collections.sort(players);
		}
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		sort();
		notifyDataSetChanged();
	}

	public void set(List<Player> pls) {
		players = pls;
		sort();
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public int getCount() {
		return players.size();
	}

	@Override
	public Object getItem(int index) {
		return players.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * 1, 2 and 3 get their own suffix and every other number gets "th", so 4 gives "4th".
	 */
	String rank(int i) {
		String s = i + "th";
		switch (i) {
		case 1:
			s = "1st";
			break;
		case 2:
			s = "2nd";
			break;
		case 3:
			s = "3rd";
			break;
		}
		return s;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Player it = players.get(position);
		// A new row is inflated on every call and convertView is not reused.
		final View v = activity.getLayoutInflater().inflate(
				R.layout.gamerank_item, null);
		final ImageView iv = (ImageView) v.findViewById(R.id.ivAvatar);
		final TextView tvRank = (TextView) v.findViewById(R.id.tvRank);
		final TextView tvName = (TextView) v.findViewById(R.id.tvName);
		final TextView tvAvSpeed = (TextView) v.findViewById(R.id.tvAvgSpeed);

		// it.avatar indexes AvatarAdapter.res directly, so it must lie within that array.
		iv.setImageResource(AvatarAdapter.res[it.avatar]);
		tvRank.setText(rank(position + 1 + offset)+"  "+it.name);
		tvName.setText(it.name);
		tvAvSpeed.setText(it.found + " words/" + it.getSpeedString() + " cpm");
		if (it.isyou) {
			v.setBackgroundColor(Color.YELLOW);
		} else {
			// Other players' rows use aliceblue at even positions and white at odd ones.
			v.setBackgroundColor(position % 2 == 0 ? v.getResources().getColor(
					R.color.aliceblue) : Color.WHITE);
		}

		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		v.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {

				return false;
			}
		});
		v.invalidate();
		return v;
	}
}
