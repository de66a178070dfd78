package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {

    // 最后一个元素
    public final int last;
    public boolean hasNext;
    public int next;

    // 每次前进的步长（可为负）
    public final int step;

    /**
     * Example: start 1, end 7, step 3 yields 1, 4, 7. Start 3, end 1, step 1 is empty.
     */
    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.last = end;

        // 兼容 step>0 (正序) 和 step<0 (倒序) 的非空判断
        boolean nonEmpty = step > 0 ? start <= end : start >= end;

        this.hasNext = nonEmpty;

        // 为空时游标指向 end，否则指向 start
        this.next = !nonEmpty ? end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int value = this.next;
        // 抵达最后一个元素时结束迭代
        if (value == this.last) {
            if (this.hasNext) {
                this.hasNext = false;
                return value;
            }
            throw new NoSuchElementException();
        }
        this.next = value + this.step;
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
