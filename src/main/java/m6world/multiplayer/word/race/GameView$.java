/*
 * Abstract holder of a GameView reference for subclasses.
 */
package m6world.multiplayer.word.race;

public abstract class GameView$ {
	GameView view;
	public GameView$(GameView v){
		view=v;
	}
	

}
