package go.play.matchx.common.screen;

/**
 * A tutorial box with a text: busy for its first frames, while it opens.
 */
public class GuideTable {
    private final String text;
    private int frames = 30;

    protected GuideTable(String aText) {
        text = aText;
    }

    public final String getText() {
        return text;
    }

    public final boolean isBusy() {
        return frames > 0;
    }

    public final void countDown() {
        frames--;
    }
}
