package app.range;

public final class IntRange extends IntProgression {

    /**
     * Any range with first greater than last is empty; 1..0 with step 1 is the shared empty value.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int end, int step) {
        super(start, end, step);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // 两个都为空时视为相等
            if (!this.isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange range = (IntRange) obj;
                if (this.first != range.first || this.last != range.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range returns -1 to stay consistent with equals. For example, 2..5
            // hashes to 2*31+5 = 67.
            return -1;
        }
        return (first * 31) + last;
    }

    @Override
    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }
}
