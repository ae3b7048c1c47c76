package go.play.matchx.common.screen;

/**
 * Base of the game modes: the state of the move in progress.
 */
public abstract class StateGame {
    public enum State { Wait, SelectedGem, SwappingGems, FallingGems }

    protected State state = State.Wait;
}
