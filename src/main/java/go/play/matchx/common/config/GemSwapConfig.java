package go.play.matchx.common.config;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.core.Board.Fall;

import java.util.List;
import java.util.Scanner;

/**
 * The levels of a mode: levels.txt beside the concrete class, one level a line, read once.
 */
public abstract class GemSwapConfig {
    public static final int SIZE = 8;

    private final List<String> levels;

    protected GemSwapConfig(AbstractMainGame aApp, Fall aFall) {
        try (Scanner in = new Scanner(getClass().getResourceAsStream("levels.txt"), "UTF-8")) {
            levels = in.useDelimiter("\\R").tokens().toList();
        }
    }

    public final LevelConfig getLevel(int aIndex) {
        return parseLevel(levels.get(aIndex));
    }

    public final int getLevelCount() {
        return levels.size();
    }

    protected abstract LevelConfig parseLevel(String level);
}
