package m6world.multiplayer.word.race;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
