/*
 * Holds one racer's id, avatar, name, speed, found count and elapsed time, with formatted getters,
 * an in-place merge by id, and the ordering used to rank players.
 */
package m6world.multiplayer.word.race;

public class Player implements Comparable<Player>{
	public String name = "playerName";
	public long id;
	public int avatar;
	public double speed = 456.56;
	public boolean isyou = false;
	public int found = 0;
	public double elapsed;

	public Player(long id, int avatar, String name, double speed, int found) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.speed = speed;
		this.found = found;
	}
	
	public Player(long id, int avatar, String name, double speed, int found, double elapsed) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.speed = speed;
		this.found = found;
		this.elapsed = elapsed;
	}
	
	public Player(String n, double a) {
		this.name = n;
		this.speed = a;
	}

	public String getSpeedString() {
		return String.format("%.2f", speed);
	}
	
	public String getElapsedString() {
		return String.format("%.2f", elapsed);
	}

	/**
	 * Returns true and copies name, avatar, found and speed only when ids match; elapsed and isyou
	 * keep their current values.
	 */
	public boolean update(Player p) {
		if(p.id == id) {
			name = p.name;
			avatar = p.avatar;
			found = p.found;
			speed = p.speed;
			return true;
		}
		return false;
	}

	@Override
	public int compareTo(Player p) {
		// A higher found count sorts first, so found 3 against 2 gives -1; equal counts fall back
		// to higher speed first.
		if(found != p.found)
			return -(found - p.found);
		else if(speed > p.speed)
			return -1;
		else if(speed < p.speed)
			return 1;
		return 0;
	}


}
