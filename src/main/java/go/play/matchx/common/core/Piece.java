/*
 * Holds what one board cell contains: a type, a boost, and an obstacle flag that is fixed at
 * construction. isObstacle and isLocked both return that flag, so a stone is kept out of lines and
 * also stops falling. moving is package-private, set by Board.fall in the code shown and read
 * through isMoving.
 */
package go.play.matchx.common.core;

/**
 * A gem, or a stone: never in a line, and neither touch nor falling moves it.
 */
public final class Piece {
    public enum Type { sqNA, sqA, sqB, sqC, sqD, sqE, sqF }

    /**
     * In MatchGameBase.fire, stBoost1 clears a row, stBoost11 a column, stBoost2 a 3x3 square and
     * stBoost3 every piece of its type.
     */
    public enum Boost { stNone, stBoost1, stBoost11, stBoost2, stBoost3 }

    private Type type;
    private Boost boost = Boost.stNone;
    private final boolean obstacle;
    boolean moving;

    public Piece(Type aType, boolean aObstacle) {
        type = aType;
        obstacle = aObstacle;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type aType) {
        type = aType;
    }

    public Boost getBoost() {
        return boost;
    }

    public void setBoost(Boost aBoost) {
        boost = aBoost;
    }

    public boolean isObstacle() {
        return obstacle;
    }

    public boolean isLocked() {
        return obstacle;
    }

    public boolean isMoving() {
        return moving;
    }
}
