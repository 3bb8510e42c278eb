/*
 * Pooled job that reuses instances from the static POOL. obtain takes one with POOL.b() and
 * overwrites all five fields, so nothing carries over from its last use. run copies e and f into
 * the array c, passes it to g.o and then, with the view h, to d.e, and finally hands itself back
 * to POOL.
 */
package unnamed;

import android.view.View;

public class PooledViewJob extends kq {

    private static zr<PooledViewJob> POOL;

    static {
        POOL = zr.a(2, new PooledViewJob(null, 0, 0, null, null));
        POOL.l(0.5f);
    }

    public PooledViewJob(ds viewPortHandler, float xValue, float yValue,
                         as trans, View v) {
        super(viewPortHandler, xValue, yValue, trans, v);
    }

    @Override
    protected zr.a a() {
        return new PooledViewJob(d, e, f, g,
                h);
    }

    public static PooledViewJob obtain(ds viewPortHandler, float xValue, float yValue,
                                       as trans, View v) {

        PooledViewJob result = POOL.b();
        result.d = viewPortHandler;
        result.e = xValue;
        result.f = yValue;
        result.g = trans;
        result.h = v;

        return result;
    }

    public static void recycle(PooledViewJob instance) {
        POOL.g(instance);
    }

    @Override
    public void run() {

        float[] pts = this.c;

        pts[0] = e;
        pts[1] = f;

        g.o(pts);
        d.e(pts, h);

        // After run returns, obtain may hand this instance out again, so callers must not keep or
        // reuse it.
        recycle(this);
    }
}
