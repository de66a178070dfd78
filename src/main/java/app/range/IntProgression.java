package app.range;

import java.util.Iterator;

/**
 * Ints from p to q by step. q is the last element the step reaches from start, not the end given,
 * because IntProgressionIterator stops only on meeting q exactly: 1, 8, step 3 gives q = 7.
 */
public class IntProgression implements Iterable<Integer> {

    public final int p;
    public final int q;
    public final int step;

    public IntProgression(int start, int end, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.p = start;
        this.q = lastElement(start, end, step);
        this.step = step;
    }

    // The distance from start to end, less its remainder modulo step.
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public boolean isEmpty() {
        return step > 0 ? p > q : p < q;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(p, q, step);
    }
}
