/*
 * Tests the collection helpers against a hand-made cons list and Scala collections. ListOps walks
 * the cells, StreamHelpers turns a list into a one-pass Seq, Traversal.Filtered, MapFunction and
 * FlatMapFunction feed a builder, and BaseSequence derives its operations from length and apply.
 * Scala functions are written as AbstractFunction subclasses. java.lang.reflect.Proxy implements
 * Traversal and Foldable so that every call on them runs one fixed handler.
 */
package app.collection;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import scala.collection.GenIterable;
import scala.collection.JavaConverters;
import scala.collection.LinearSeq;
import scala.collection.immutable.Vector$;
import scala.collection.mutable.Builder;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CollectionTest {

    /** A cons list of Integers, the LinkedCell the helpers walk. */
    static final class Cell implements LinkedCell<Integer, Cell> {
        /**
         * The single empty list. isEmpty compares against it by identity, so every list must end
         * in NIL.
         */
        static final Cell NIL = new Cell(null, null);
        final Integer head;
        final Cell tail;

        Cell(Integer head, Cell tail) {
            this.head = head;
            this.tail = tail;
        }

        static Cell of(Integer... xs) {
            Cell c = NIL;
            // Builds from the last element back, e.g. of(1, 2) creates (2, NIL) and then (1,
            // that).
            for (int i = xs.length - 1; i >= 0; i--) c = new Cell(xs[i], c);
            return c;
        }

        public Integer head() { return head; }
        public Cell tail() { return tail; }
        public boolean isEmpty() { return this == NIL; }
        /**
         * Stops early at NIL, so dropping more than the length gives NIL rather than failing.
         */
        public Cell drop(int n) { Cell c = this; while (n-- > 0 && !c.isEmpty()) c = c.tail; return c; }
        /**
         * Compares through the Scala List copy; the test below relies on this when the other side
         * is not a LinearSeq.
         */
        public boolean defaultSameElements(GenIterable that) { return toViewable().sameElements(that); }

        /**
         * Copies the heads into an ArrayList and converts that to an immutable Scala List.
         */
        public LinearSeq<Integer> toViewable() {
            List<Integer> xs = new ArrayList<>();
            for (Cell c = this; !c.isEmpty(); c = c.tail) xs.add(c.head);
            return JavaConverters.asScalaBufferConverter(xs).asScala().toList();
        }
    }

    /**
     * Returns a boxed Boolean, which the helpers take as the predicate's answer.
     */
    static final scala.Function1 EVEN = new AbstractFunction1<Object, Object>() {
        public Object apply(Object x) { return ((Integer) x) % 2 == 0; }
    };
    static final scala.Function2 SUM = new AbstractFunction2<Object, Object, Object>() {
        public Object apply(Object a, Object b) { return (Integer) a + (Integer) b; }
    };

    static scala.collection.immutable.List<Object> scalaList(Object... xs) {
        return JavaConverters.asScalaBufferConverter(Arrays.asList(xs)).asScala().toList();
    }

    @Test
    public void listOpsWalkTheCells() {
        Cell list = Cell.of(1, 2, 3);
        assertEquals(2, ListOps.get(list, 1));
        assertTrue(ListOps.exists(list, EVEN));
        assertFalse(ListOps.exists(Cell.of(1, 3), EVEN));
        // Folds from the left starting at 10: 10 + 1 + 2 + 3 = 16.
        assertEquals(16, ListOps.foldLeft(list, 10, SUM));
        assertEquals(3, ListOps.last(list));
        assertEquals(3, ListOps.length(list));
        // lengthCompare gives -1, 0 or 1 when the list is shorter than, equal to or longer than
        // the given length; a negative length always gives 1.
        assertEquals(-1, ListOps.lengthCompare(list, 5));
        assertEquals(0, ListOps.lengthCompare(list, 3));
        assertEquals(1, ListOps.lengthCompare(list, 2));
        assertEquals(1, ListOps.lengthCompare(list, -1));
    }

    @Test
    public void listOpsBoundsAndEmptyList() {
        // Both an index one past the end and a negative index throw, with the index itself as the
        // message.
        for (int idx : new int[]{3, -1}) {
            try {
                ListOps.get(Cell.of(1, 2, 3), idx);
                fail();
            } catch (IndexOutOfBoundsException e) {
                assertEquals(String.valueOf(idx), e.getMessage());
            }
        }
        try {
            ListOps.last(Cell.NIL);
            fail();
        } catch (NoSuchElementException expected) {
        }
        // An empty list folds to the seed unchanged.
        assertEquals(7, ListOps.foldLeft(Cell.NIL, 7, SUM));
    }

    @Test
    public void sameElementsComparesNumbersByValue() {
        Cell list = Cell.of(1, 2, 3);
        // Numbers compare by value across types, so 1L and 2.0 match the Integers 1 and 2.
        assertTrue(ListOps.sameElements(list, scalaList(1L, 2.0, 3)));
        assertFalse(ListOps.sameElements(list, scalaList(1, 2)));
        assertFalse(ListOps.sameElements(list, scalaList(1, 2, 4)));
        // A null element does not match 2, and the comparison ends without throwing.
        assertFalse(ListOps.sameElements(Cell.of(1, null), scalaList(1, 2)));
        // not a LinearSeq: the cell's own comparison
        assertTrue(ListOps.sameElements(list, scalaList(1, 2, 3).toVector()));
    }

    @Test
    public void streamIteratorWalksOnceAndSeqOpsReadIt() {
        Cell list = Cell.of(1, 2, 3, 4);
        assertEquals(4, StreamHelpers.size(list));
        // Each toSeq call starts again from the list's first cell, so the same list can be read
        // repeatedly.
        assertEquals("[1,2,3,4]", StreamHelpers.toSeq(list).mkString("[", ",", "]"));
        assertEquals(20, StreamHelpers.toSeq(list).foldLeft(10, SUM));
        assertEquals("Some(2)", StreamHelpers.toSeq(list).find(EVEN).toString());
        assertEquals("Vector(false, true, false, true)", StreamHelpers.toSeq(list).map(EVEN).toVector().toString());
        assertFalse(StreamHelpers.toSeq(list).forall(EVEN));
        Object[] dest = new Object[3];
        // Copying starts at index 1 and stops at the array's end, so only two elements fit: null,
        // 1, 2.
        StreamHelpers.toSeq(list).copyToArrayFrom(dest, 1);
        assertArrayEquals(new Object[]{null, 1, 2}, dest);

        Seq<Object> seq = StreamHelpers.toSeq(Cell.of(5));
        // The Seq behaves as an iterator: its text is fixed, and next consumes an element. After
        // the last element it reports empty and next throws.
        assertEquals("non-empty iterator", seq.toString());
        assertEquals(5, seq.next());
        assertTrue(seq.isEmpty());
        try {
            seq.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void filteredAndBuilderFunctions() {
        final List<Object> seen = new ArrayList<>();
        // Every call on this Traversal, foreach in practice, feeds 1 to 5 into the function it
        // receives.
        Traversal outer = (Traversal) Proxy.newProxyInstance(Traversal.class.getClassLoader(), new Class[]{Traversal.class},
                (proxy, m, args) -> {
                    for (int i = 1; i <= 5; i++) ((scala.Function1) args[0]).apply(i);
                    return null;
                });
        // Filtered passes on only the values for which EVEN is true, so 2 and 4 reach the
        // function, in that order.
        new Traversal.Filtered(outer, EVEN).foreach(new AbstractFunction1<Object, Object>() {
            public Object apply(Object x) { return seen.add(x); }
        });
        assertEquals(Arrays.asList(2, 4), seen);

        Builder b = Vector$.MODULE$.newBuilder();
        // MapFunction adds EVEN(2), which is true, to the builder.
        new MapFunction(outer, b, EVEN).apply(2);
        // Every call on this Foldable returns List(7, 8), so the flat-mapped value expands to two
        // elements.
        final Foldable<Object> many = (Foldable<Object>) Proxy.newProxyInstance(Foldable.class.getClassLoader(), new Class[]{Foldable.class},
                (proxy, m, args) -> scalaList(7, 8));
        new FlatMapFunction(outer, b, new AbstractFunction1<Object, Object>() {
            public Object apply(Object x) { return many; }
        }).apply(1);
        // The builder holds the one mapped value followed by the two flat-mapped ones, in the
        // order they were added.
        assertEquals("Vector(true, 7, 8)", b.result().toString());
    }

    @Test
    public void baseSequenceReadsByPosition() {
        final int[] xs = {4, 5, 6};
        // Only length and apply are given; every other operation checked below is derived from
        // these two.
        BaseSequence<Integer> seq = new BaseSequence<Integer>() {
            public int length() { return xs.length; }
            public Object apply(int idx) { return xs[idx]; }
        };
        assertEquals(Integer.valueOf(4), seq.head());
        assertEquals(6, seq.elementAt(2));
        // containsElement compares numerically, so the Long 5 is found among Integers.
        assertTrue(seq.containsElement(5L));
        assertEquals("Some(4)", seq.find(EVEN).toString());
        assertFalse(seq.forall(EVEN));
        assertTrue(seq.sameElements(scalaList(4, 5, 6)));
        assertFalse(seq.sameElements(scalaList(4, 5)));
        // Skipping two of three elements leaves an iterator over just 6.
        assertEquals("List(6)", ((scala.collection.Iterator) seq.skip(2)).toList().toString());
        int[] dest = new int[4];
        // Five elements are asked for from index 2, but only the two slots left in the array are
        // filled, with 4 and 5.
        seq.copyToArray(dest, 2, 5);
        assertArrayEquals(new int[]{0, 0, 4, 5}, dest);
        try {
            // Index 3 is past the length of 3 and throws.
            seq.elementAt(3);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
