/*
 * Builds a ranking from seven sample players and splits it across two list views, with the top
 * five in the first. Later updates either merge one player by id into the held list or show a
 * given list instead, re-sorting and re-slicing each time.
 */
package m6world.multiplayer.word.race;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity_Rank_cpy {
	List<Player> v = new ArrayList<Player>();
	GameRankAdapter adp1;
	ListView lv1;
	GameRankAdapter adp2;
	ListView lv2;
	Random rand = new Random();
	public MainActivity_Rank_cpy(MainActivity main) {
		// Speed is fixed at 45.5, so order comes only from the random found count from 0 to 9, and
		// since the sort is stable, ties keep insertion order.
		for(int i = 0; i < 7; i++)
			v.add(new Player(i, i%AvatarAdapter.res.length, i+"name", 45.5, rand.nextInt(10)));
	        Collections.sort(v);
			List<Player> v1 = v.subList(0, Math.min(5,v.size()));
	        adp1 =  new GameRankAdapter(main,v1, 0);
		    lv1 = (ListView) main.findViewById(R.id.lv1);
			lv1.setAdapter(adp1);
		
	        if(v.size() > 5) {
	            List<Player> v2 = v.subList(5, v.size());
	            if(adp2 == null)
	                adp2 = new GameRankAdapter(main,v2, 5);
			    lv2 = (ListView) main.findViewById(R.id.lv2);
                lv2.setAdapter(adp2);
	        }
	    
	}
	
	public void show() {
		lv1.setVisibility(View.VISIBLE);
		lv2.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		lv1.setVisibility(View.GONE);
		lv2.setVisibility(View.GONE);
	}
	
	public void init() {
		v.clear();
	}
	
	public synchronized void update() {
		adp1.notifyDataSetChanged();
		adp2.notifyDataSetChanged();
	}
	
	public synchronized void update(Player pl) {
		boolean exist = false;
		// Player.update copies fields only when ids match, so a known player is refreshed instead
		// of duplicated, while an unknown id is appended before sorting.
		for(Player p: v) {
			if(p.update(pl)) {
				exist = true;
				break;
			}
		}
		if(!exist)
			v.add(pl);
		Collections.sort(v);
		List<Player> v1 = v.subList(0, Math.min(v.size(), 5));
        adp1.set(v1);
        adp1.notifyDataSetChanged();
        List<Player> v2 = v.subList(Math.min(v.size(), 5), v.size());
        adp2.set(v2);
        adp2.notifyDataSetChanged();
	}
	
	public synchronized void update(List<Player> v) {
		Collections.sort(v);
		List<Player> v1 = v.subList(0, Math.min(v.size(), 5));
        adp1.set(v1);
        adp1.notifyDataSetChanged();
        List<Player> v2 = v.subList(Math.min(v.size(), 5), v.size());
        adp2.set(v2);
        adp2.notifyDataSetChanged();
	}

}
