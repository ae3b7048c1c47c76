/*
 * An ordered list of board cells, a line or boost area; it may repeat cells.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

public final class Match extends ArrayList<CellPosition> {
}
