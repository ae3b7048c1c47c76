/*
 * Checks Match3LevelParser.parseLevel on two semicolon-separated level lines, and in particular
 * the shift to 0-based indices.
 */
package go.play.matchx.catalog.match3;

import go.play.matchx.common.config.LevelConfig;
import go.play.matchx.common.core.Board.Fall;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class Match3LevelParserTest {
    private final Match3LevelParser parser = new Match3LevelParser(new Match3Game(null), Fall.Down);

    @Test
    public void parsesTheCommentsExampleAndALineWithoutBlocksOrTarget() {
        // Gives number 7; blocks "3@2,5" become 0-based {2, 4} with values {2, 0}; target "4,6"
        // becomes {3, 5}; items become a and b.
        LevelConfig lev = parser.parseLevel("7;3@2,5;4,6;;a,b");
        assertEquals(7, lev.number);
        assertArrayEquals(new int[] {2, 4}, lev.blocks);
        assertArrayEquals(new int[] {2, 0}, lev.blockValues);
        assertArrayEquals(new int[] {3, 5}, lev.target);
        assertArrayEquals(new String[] {"a", "b"}, lev.items);
        // Empty block and target fields give an empty blocks array and a null target.
        lev = parser.parseLevel("3;;;;a,b,c");
        assertEquals(0, lev.blocks.length);
        assertNull(lev.target);
    }
}
