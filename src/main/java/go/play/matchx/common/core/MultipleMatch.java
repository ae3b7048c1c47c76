/*
 * All matches of one scan; containsCell searches every match, comparing cells with
 * CellPosition.equals.
 */
package go.play.matchx.common.core;

import java.util.ArrayList;

public final class MultipleMatch extends ArrayList<Match> {
    public boolean containsCell(CellPosition aCell) {
        for (Match mt : this) {
            if (mt.contains(aCell)) {
                return true;
            }
        }
        return false;
    }
}
