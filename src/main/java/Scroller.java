/*
 * Plays one preloaded Player from GameDataLoader.soundPlayers with a loop count, stopping the
 * previous track first; out-of-range track numbers do nothing and playback exceptions are
 * swallowed.
 */
import javax.microedition.media.Player;

// 背景音乐：播放 GameDataLoader.soundPlayers 中的一首，先停下正在放的那首
public final class Scroller {

    private static Player playing;

    static void playTrack(int track, int loopCount) {
        if (track < 0 || track >= GameDataLoader.soundPlayers.size()) {
            return;
        }
        try {
            if (playing != null) {
                playing.stop();
            }
            playing = (Player) GameDataLoader.soundPlayers.elementAt(track);
            playing.setLoopCount(loopCount);
            playing.start();
        } catch (Exception e) {
        }
    }
}
