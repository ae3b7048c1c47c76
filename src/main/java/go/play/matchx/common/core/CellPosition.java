package go.play.matchx.common.core;

/**
 * A cell of the board: x is the column, y the row, 0 at the top.
 */
public final class CellPosition {
    public int x;
    public int y;

    public CellPosition(int aX, int aY) {
        x = aX;
        y = aY;
    }

    @Override
    public boolean equals(Object aOther) {
        return aOther instanceof CellPosition other && other.x == x && other.y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
