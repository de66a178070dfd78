/*
 * Checks integer progressions and ranges against worked cases. It covers where the last reached
 * element lands for positive and negative steps, what iteration yields, and how empty progressions
 * behave under equality, hashing and iteration. A zero step must be refused at construction.
 */
package app.range;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import static org.junit.Assert.*;

public class IntRangeTest {

    /**
     * Drains any iterable into a list, so a whole sequence can be compared with one assertEquals.
     */
    private static List<Integer> list(Iterable<Integer> progression) {
        List<Integer> out = new ArrayList<>();
        for (int i : progression) out.add(i);
        return out;
    }

    @Test
    public void rangeIteratesToTheLastElementItsStepReaches() {
        // From 1 with step 3 the values are 1, 4 and 7; the next, 10, passes the end of 8, so last
        // is 7.
        IntRange range = new IntRange(1, 8, 3);
        assertEquals(7, range.last);
        assertEquals(List.of(1, 4, 7), list(range));
        assertEquals("1..7", range.toString());
        // The hash is 31 times first plus last: 31*1 + 7 = 38.
        assertEquals(31 + 7, range.hashCode());
        // A range asked to end at 7 matches this one, which was asked to end at 8, because both
        // reach 7.
        assertEquals(new IntRange(1, 7, 3), range);
        assertNotEquals(new IntRange(1, 9, 1), range);
    }

    @Test
    public void negativeStepCountsDown() {
        IntProgression down = new IntProgression(10, 1, -4);
        // From 10 with step -4 the values are 10, 6 and 2; the next, -2, is below the end of 1, so
        // last is 2.
        assertEquals(2, down.last);
        assertFalse(down.isEmpty());
        assertEquals(List.of(10, 6, 2), list(down));
    }

    @Test
    public void emptyProgressionsYieldNothingAndEmptyRangesAreEqual() {
        assertTrue(new IntProgression(1, 5, -1).isEmpty());
        Iterator<Integer> none = new IntProgression(3, 1, 1).iterator();
        assertFalse(none.hasNext());
        assertThrows(NoSuchElementException.class, none::next);
        assertEquals(IntRange.EMPTY, new IntRange(9, 2, 1));
        // The empty 9..2 range equals the shared EMPTY instance and hashes to -1.
        assertEquals(-1, new IntRange(9, 2, 1).hashCode());
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(1, 2, 0));
    }
}
