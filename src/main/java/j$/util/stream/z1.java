/*
 * Integer-element stream stage whose public operations either chain a new stage, passing this as
 * upstream with U2.INT_VALUE and a flag mask, or build an operation object, run it through w0 or
 * j0 and unbox the result. Traversal in z0 and both spliterator accessors go through L0, so a
 * non-int spliterator ends in an exception. Nested class i is built from a spliterator and rejects
 * F0 and G0, while j and k are built on an upstream and answer F0 with true and false. On all
 * three, parallel and sequential return the same object after switching mode.
 */
package j$.util.stream;

import j$.util.OptionalDouble;
import j$.util.OptionalInt;
import j$.util.Spliterator;
import j$.util.function.A;
import j$.util.function.BiConsumer;
import j$.util.function.J;
import j$.util.function.ToIntFunction;

import java.util.Iterator;
import java.util.Objects;

abstract class z1<E_IN> extends h1<E_IN, Integer, C1> implements C1 {
    z1(Spliterator spliterator, int flags, boolean parallel) {
        super(spliterator, flags, parallel);
    }

    z1(h1 upstream, int flags) {
        super(upstream, flags);
    }

    // Only int spliterators can back this stream
    private static Spliterator.b_2 L0(Spliterator spliterator) {
        if (spliterator instanceof Spliterator.b_2) {
            return (Spliterator.b_2) spliterator;
        }
        if (i3.a) {
            i3.a(h1.class, "using IntStream.adapt(Spliterator<Integer> s)");
            throw null;
        }
        throw new UnsupportedOperationException("IntStream.adapt(Spliterator<Integer> s)");
    }

    @Override
    final U2 A0() {
        return U2.INT_VALUE;
    }

    @Override
    final Spliterator J0(T1 helper, J supplier, boolean parallel) {
        return new a3<>(helper, supplier, parallel);
    }

    @Override
    public final boolean L(j$.util.function.y predicate) {
        // L, R and b differ only in the N1 constant given to Q1.s (ALL, NONE, ANY), and each
        // unboxes the result of w0 as a Boolean.
        return ((Boolean) w0(Q1.s(predicate, N1.ALL))).booleanValue();
    }

    @Override
    public final C1 M(j$.util.function.x mapper) {
        // The one-to-one maps below pass T2.p | T2.n, but this stage also sets T2.t, the bit that
        // the filtering stage built by X passes alone.
        return new z1$g(this, this, U2.INT_VALUE, T2.p | T2.n | T2.t, mapper);
    }

    @Override
    public final boolean R(j$.util.function.y predicate) {
        return ((Boolean) w0(Q1.s(predicate, N1.NONE))).booleanValue();
    }

    @Override
    public final s1 asDoubleStream() {
        return new p1.i<Integer>(this, U2.INT_VALUE, T2.p | T2.n) {
            @Override
            A2 G0(int flags, A2 sink) {
                // Each int is widened to double and pushed on without dropping any element, so the
                // stage carries the same T2.p | T2.n mask as the other maps.
                return new A2.b_2<Double>(sink) {
                    @Override
                    public void accept(int value) {
                        a.accept((double) value);
                    }
                };
            }
        };
    }

    @Override
    public final H1 asLongStream() {
        return new D1.i<Integer>(this, U2.INT_VALUE, T2.p | T2.n) {
            @Override
            A2 G0(int flags, A2 sink) {
                // Same shape as asDoubleStream, but each int is widened to long.
                return new A2.b_2<Long>(sink) {
                    @Override
                    public void accept(int value) {
                        a.accept((long) value);
                    }
                };
            }
        };
    }

    @Override
    public final OptionalDouble average() {
        // Slot 0 of the collected array is the divisor and slot 1 the dividend, so {3, 15} yields
        // 5.0, while a zero in slot 0 yields an empty result instead of a division by zero.
        long[] counts = (long[]) j0(E.a, L.a, K.a);
        return counts[0] > 0 ? OptionalDouble.of(((double) counts[1]) / ((double) counts[0])) : OptionalDouble.empty();
    }

    @Override
    final R1.a s0(long size, j$.util.function.x generator) {
        return S1.p(size);
    }

    @Override
    final R1 y0(T1 helper, Spliterator spliterator, boolean flatten, j$.util.function.x generator) {
        return S1.g(helper, spliterator, flatten);
    }

    @Override
    final void z0(Spliterator spliterator, A2 sink) {
        // A sink that is not already an int consumer is wrapped in c_2 so that tryAdvance can feed
        // it.
        Spliterator.b_2 intSpliterator = L0(spliterator);
        j$.util.function.w consumer;
        if (sink instanceof j$.util.function.w) {
            consumer = (j$.util.function.w) sink;
        } else {
            if (i3.a) {
                i3.a(h1.class, "using IntStream.adapt(Sink<Integer> s)");
                throw null;
            }
            consumer = new j$.util.stream.c_2(sink);
        }
        // All the work happens in the condition: sink.p() is checked before each pull, so the loop
        // stops once it reports true or the spliterator has no element left.
        while (!sink.p() && intSpliterator.tryAdvance(consumer)) {
        }
    }

    @Override
    public final boolean b(j$.util.function.y predicate) {
        return ((Boolean) w0(Q1.s(predicate, N1.ANY))).booleanValue();
    }

    @Override
    public final Stream boxed() {
        return F(Integer::valueOf);
    }

    @Override
    public final long count() {
        return ((D1) h(I.a)).sum();
    }

    @Override
    public final C1 distinct() {
        // Duplicates are removed on the boxed Integer stream, and the survivors are unboxed again
        // with intValue through m.
        Stream stream = ((y2) F(Integer::valueOf)).distinct();
        ToIntFunction<Integer> function = Integer::intValue;
        return ((y2) stream).m(function);
    }

    @Override
    public final OptionalInt findAny() {
        // findAny and findFirst differ only in the first t1 argument, false here and true in
        // findFirst, and both pass OptionalInt.empty().
        return (OptionalInt) w0(new t1<>(false, U2.INT_VALUE, OptionalInt.empty(), R0.a, u1.b_2::new));
    }

    @Override
    public final OptionalInt findFirst() {
        return (OptionalInt) w0(new t1<>(true, U2.INT_VALUE, OptionalInt.empty(), R0.a, u1.b_2::new));
    }

    @Override
    public void Q(j$.util.function.w action) {
        Objects.requireNonNull(action);
        // Q and E build the same w1.b_2 operation, with false here and true in E, and both reject
        // a null action before anything runs.
        w0(new w1.b_2(action, false));
    }

    @Override
    public void E(j$.util.function.w action) {
        Objects.requireNonNull(action);
        w0(new w1.b_2(action, true));
    }

    @Override
    public final Stream F(j$.util.function.x mapper) {
        Objects.requireNonNull(mapper);
        return new z1$e(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
    }

    @Override
    public final H1 h(j$.util.function.z mapper) {
        Objects.requireNonNull(mapper);
        return new z1$f(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
    }

    @Override
    public final s1 i0(j$.k0 mapper) {
        Objects.requireNonNull(mapper);
        return new A1(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
    }

    @Override
    public Iterator iterator_2() {
        // Both iterator methods wrap a freshly obtained spliterator_2, so each of them goes
        // through the L0 int check.
        return j$.util.r.g(spliterator_2());
    }

    @Override
    public final j$.util.p.b_2 iterator() {
        return j$.util.r.g(spliterator_2());
    }

    @Override
    public final Object j0(J supplier, j$.util.function.H accumulator, BiConsumer combiner) {
        Objects.requireNonNull(supplier);
        // Only supplier and accumulator are null-checked here, and combiner goes straight into G.
        Objects.requireNonNull(accumulator);
        return w0(new o2(U2.INT_VALUE, new G(combiner), accumulator, supplier));
    }

    @Override
    public final C1 limit(long maxSize) {
        // Zero is accepted and still builds a B2.g stage; only a negative size throws, with the
        // value as the message.
        if (maxSize >= 0) {
            return B2.g(this, 0, maxSize);
        }
        throw new IllegalArgumentException(Long.toString(maxSize));
    }

    @Override
    public final C1 a0(j$.util.function.w action) {
        Objects.requireNonNull(action);
        return new z1$b(this, this, U2.INT_VALUE, 0, action);
    }

    @Override
    public final OptionalInt max() {
        return Z(Math::max);
    }

    @Override
    public final OptionalInt min() {
        return Z(Math::min);
    }

    @Override
    public l1 unordered() {
        // When B0() is false this stage is returned as it is; otherwise a B1 stage carrying T2.r
        // is added.
        return !B0() ? this : new B1(this, this, U2.INT_VALUE, T2.r);
    }

    @Override
    public final C1 X(j$.util.function.y predicate) {
        Objects.requireNonNull(predicate);
        return new z1$h(this, this, U2.INT_VALUE, T2.t, predicate);
    }

    @Override
    public final OptionalInt Z(j$.util.function.v op) {
        Objects.requireNonNull(op);
        // min and max both come here, with Math::min or Math::max as the operator, and the m2
        // result is cast to OptionalInt.
        return (OptionalInt) w0(new m2(U2.INT_VALUE, op));
    }

    @Override
    public final int K(int identity, j$.util.function.v op) {
        Objects.requireNonNull(op);
        // Unlike Z, an identity goes into k2, and sum below uses this same shape with o0.a and 0.
        return ((Integer) w0(new k2(U2.INT_VALUE, op, identity))).intValue();
    }

    @Override
    public final C1 y(A mapper) {
        Objects.requireNonNull(mapper);
        return new z1$d(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
    }

    @Override
    public final C1 skip(long n) {
        if (n < 0) {
            throw new IllegalArgumentException(Long.toString(n));
        } else if (n == 0) {
            return this;
        } else {
            return B2.g(this, n, -1);
        }
    }

    @Override
    public final C1 sorted() {
        return new K2(this);
    }

    @Override
    public final Spliterator.b_2 spliterator_2() {
        // spliterator() delegates here, so both accessors pass the superclass spliterator through
        // L0.
        return L0(super.spliterator());
    }

    @Override
    public Spliterator spliterator() {
        return spliterator_2();
    }

    @Override
    public final j$.util.m summaryStatistics() {
        return (j$.util.m) j0(j$.util.m::new, j$.util.m::accept, a1.a);
    }

    @Override
    public final int sum() {
        o0 sumOp = o0.a;
        return ((Integer) w0(new k2(U2.INT_VALUE, sumOp, 0))).intValue();
    }

    @Override
    public final int[] toArray() {
        // x0 with H.a must yield an R1.c_2 node; S1.n is applied to it, and e() supplies the int[]
        // that is returned.
        R1.c_2 node = (R1.c_2) x0(H.a);
        return (int[]) S1.n(node).e();
    }

    static class i<E_IN> extends z1<E_IN> {
        @Override
        public void E(j$.util.function.w action) {
            // A sequential source skips the operation objects and drains its own spliterator with
            // forEachRemaining, while a parallel one runs w1.b_2 with true, as z1.E does.
            if (!isParallel()) {
                L0(I0()).forEachRemaining(action);
            } else {
                Objects.requireNonNull(action);
                w0(new w1.b_2(action, true));
            }
        }

        i(Spliterator spliterator, int flags, boolean parallel) {
            super(spliterator, flags, parallel);
        }

        @Override
        final boolean F0() {
            // A stage built from a spliterator rejects F0 and G0; only j and k, which are built on
            // an upstream, answer F0.
            throw new UnsupportedOperationException();
        }

        @Override
        final A2 G0(int flags, A2 sink) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void Q(j$.util.function.w action) {
            if (!isParallel()) {
                L0(I0()).forEachRemaining(action);
            } else {
                super.Q(action);
            }
        }

        @Override
        public C1 parallel() {
            // The mode is switched in place and the same object is returned, so callers keep a
            // single stage.
            parallel_2();
            return this;
        }

        @Override
        public C1 sequential() {
            sequential_2();
            return this;
        }
    }

    abstract static class j<E_IN> extends z1<E_IN> {
        j(h1 upstream, U2 inputShape, int flags) {
            // inputShape is accepted but not forwarded; only upstream and flags reach z1.
            super(upstream, flags);
        }

        @Override
        final boolean F0() {
            return true;
        }

        @Override
        public C1 parallel() {
            parallel_2();
            return this;
        }

        @Override
        public C1 sequential() {
            sequential_2();
            return this;
        }
    }

    abstract static class k<E_IN> extends z1<E_IN> {
        k(h1 upstream, U2 inputShape, int flags) {
            super(upstream, flags);
        }

        @Override
        final boolean F0() {
            return false;
        }

        @Override
        public C1 parallel() {
            parallel_2();
            return this;
        }

        @Override
        public C1 sequential() {
            sequential_2();
            return this;
        }
    }
}
