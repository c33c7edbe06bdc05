/*
 * Shows the race ranking in two list views: players are sorted, the top five go to the first list
 * and the rest to the second. The panel starts hidden, show and hide toggle its container, and the
 * update methods refresh or rebind both adapters.
 */
package m6world.multiplayer.word.race;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity_Rank {
	
	GameRankAdapter adp1;
	ListView lv1;
	GameRankAdapter adp2;
	ListView lv2;
	Random rand = new Random();
	
	LinearLayout llgamerank;
	public Button bLeaveRace;
	
	public MainActivity_Rank(MainActivity main) {
		adp1 =  new GameRankAdapter(main,new ArrayList<Player>(), 0);
		// The 0 and 5 given to the adapters equal the start index of each list's slice in update.
		adp2 =  new GameRankAdapter(main,new ArrayList<Player>(), 5);
		lv1 = (ListView) main.findViewById(R.id.lv1);
		lv1.setAdapter(adp1);
		lv2 = (ListView) main.findViewById(R.id.lv2);
		lv2.setAdapter(adp2);
		
		llgamerank = (LinearLayout) main.findViewById(R.id.llgamerank);
		bLeaveRace = (Button) main.findViewById(R.id.bLeaveRace);
		
		hide();    
	}
	
	public void show() {
		llgamerank.setVisibility(View.VISIBLE);
		bLeaveRace.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		llgamerank.setVisibility(View.GONE);
	}
	
	public synchronized void update() {
		adp1.notifyDataSetChanged();
		adp2.notifyDataSetChanged();
	}
	
	public synchronized void update(List<Player> v) {
		// Sorting reorders the caller's list in place, and both slices are views of it; with 3
		// players the second slice runs from 3 to 3 and is empty, with 7 it holds indices 5 and 6.
		Collections.sort(v);
		// first five players go to the first list, the rest to the second
		List<Player> v1 = v.subList(0, Math.min(v.size(), 5));
        adp1.set(v1);
        adp1.notifyDataSetChanged();
        List<Player> v2 = v.subList(Math.min(v.size(), 5), v.size());
        adp2.set(v2);
        adp2.notifyDataSetChanged();
	}

}
