package go.play.matchx;

import go.play.matchx.common.config.GemSwapConfig;
import go.play.matchx.common.core.Board.Fall;
import go.play.platform.GameHost;

/**
 * The app that every part of the game is handed.
 */
public abstract class AbstractMainGame {
    public enum Difficult { Easy, Normal, Hard }

    public final GameHost gameHost;

    protected AbstractMainGame(GameHost aGameHost) {
        gameHost = aGameHost;
    }

    public abstract GemSwapConfig createLevelConfig(Fall aFall);
}
