package go.play.matchx.common.config;

/**
 * One level as the parser sets it: blocks and target are 0-based, target is {x, y} or null.
 */
public final class LevelConfig {
    public int number;
    public String[] items;
    public int[] blocks;
    public int[] blockValues;
    public int[] initialBlocks;
    public int[] target;

    public LevelConfig(GemSwapConfig aConfig) {
    }
}
