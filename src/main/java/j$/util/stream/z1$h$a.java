/*
 * Passes an int downstream only if the parent's stored test accepts it; any size announced through
 * n is replaced by -1.
 */
package j$.util.stream;

class z1$h$a extends A2.b_2<Integer> {
    final z1$h this$0;

    @Override
    public void accept(int value) {
        if (((j$.i0) this.this$0.val$l).b(value)) {
            this.a.accept(value);
        }
    }

    @Override
    public void n(long size) {
        this.a.n(-1L);
    }

    z1$h$a(z1$h parent, A2 downstream) {
        super(downstream);
        this.this$0 = parent;
    }
}
