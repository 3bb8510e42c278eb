/*
 * Computes the label stops for a radar chart's value axis and draws its labels and limit lines
 * around the chart's center. b spaces stops evenly from min to max when a forced count is set;
 * otherwise it spaces them on a rounded interval with one extra stop past the last multiple. g
 * draws each stop's text, with radius measured from the lowest stop. j draws each limit line as a
 * closed polygon with one vertex per data entry, with radius measured from chart.j(). Both radii
 * are scaled by chart.H1().
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class RadarYAxisRenderer extends hr {

    private RadarChart chart;
    /**
     * Reused by j for every limit line and reset each time, so drawing allocates no new Path.
     */
    private Path path = new Path();

    public RadarYAxisRenderer(ds viewPortHandler, YAxis yAxis, RadarChart chart) {
        super(viewPortHandler, yAxis, null);

        this.chart = chart;
    }

    @Override
    protected void b(float min, float max) {
        // calculate the starting and entry point of the y-labels (depending on
        // zoom / contentrect bounds)
        int labelCount = b.C();
        double range = Math.abs(max - min);

        // A label count of zero, or a zero-width or infinite range, leaves no stops at all.
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            b.l = new float[]{};
            b.m = new float[]{};
            b.n = 0;
            return;
        }

        // Find out how much spacing (in y value space) between axis values
        double rawInterval = range / labelCount;
        double interval = cs.L(rawInterval);

        // If granularity is enabled, then do not allow the interval to go below specified granularity.
        if (b.S()) {
            interval = interval < b.y() ? b.y() : interval;
        }

        // Normalize interval
        double intervalMagnitude = cs.L(Math.pow(10, (int) Math.log10(interval)));
        // With interval 70 and intervalMagnitude 10, the significant digit is 7, which is above 5,
        // so interval becomes 100; with 40 it stays 40.
        int intervalSigDigit = (int) (interval / intervalMagnitude);
        if (intervalSigDigit > 5) {
            // Use one order of magnitude higher, to avoid intervals like 0.9 or
            // 90
            interval = Math.floor(10 * intervalMagnitude);
        }

        final boolean centeringEnabled = b.L();
        int n = centeringEnabled ? 1 : 0;

        // force label count
        if (b.R()) {

            // With min 0, max 100 and a count of 5, step is 25 and the stops are 0, 25, 50, 75 and
            // 100.
            float step = (float) range / (float) (labelCount - 1);
            b.n = labelCount;

            if (b.l.length < labelCount) {
                // Ensure stops contains at least numStops elements.
                b.l = new float[labelCount];
            }

            float v = min;
            for (int i = 0; i < labelCount; i++) {
                b.l[i] = v;
                v += step;
            }

            n = labelCount;

            // no forced count
        } else {

            // With min 3 and interval 20, first is 20; centering then moves it back one interval
            // to 0.
            double first = interval == 0.0 ? 0.0 : Math.ceil(min / interval) * interval;
            if (centeringEnabled) {
                first -= interval;
            }

            double last = interval == 0.0 ? 0.0 : cs.J(Math.floor(max / interval) * interval);

            double f;
            int i;

            if (interval != 0.0) {
                for (f = first; f <= last; f += interval) {
                    ++n;
                }

            }

            // One stop beyond last is always added: with first 20, last 80, interval 20 and no
            // centering, the loop counts 4, n becomes 5, and the stops are 20, 40, 60, 80 and 100.
            n++;

            b.n = n;

            if (b.l.length < n) {
                // Ensure stops contains at least numStops elements.
                b.l = new float[n];
            }

            for (f = first, i = 0; i < n; f += interval, ++i) {

                if (f == 0.0) // Fix for negative zero case (Where value == -0.0, and 0.0 == -0.0)
                    f = 0.0;

                b.l[i] = (float) f;
            }
        }

        // set decimals
        if (interval < 1) {
            // An interval of 0.05 gives ceil(1.30), so 2 decimals.
            b.o = (int) Math.ceil(-Math.log10(interval));
        } else {
            b.o = 0;
        }

        if (centeringEnabled) {

            if (b.m.length < n) {
                // Ensure stops contains at least numStops elements.
                b.m = new float[n];
            }

            // Centered entries sit halfway between neighbouring stops, using the gap between the
            // first two.
            float offset = (b.l[1] - b.l[0]) / 2f;

            for (int i = 0; i < n; i++) {
                b.m[i] = b.l[i] + offset;
            }
        }

        // These follow the computed stops, including the extra one, not the min and max passed in.
        b.G = b.l[n - 1];
        b.H = b.l[0];
        b.I = Math.abs(b.G - b.H);
    }

    @Override
    public void g(Canvas c) {

        if (!this.h.f() || !this.h.P())
            return;

        e.setTypeface(this.h.c());
        e.setTextSize(this.h.b());
        e.setColor(this.h.a());

        yr center = chart.i();
        yr pOut = yr.c(0, 0);

        float factor = chart.H1();

        // The first stop is skipped unless F0() is true, and the last unless G0() is true; each
        // label is drawn 10 pixels to the right of its point.
        int from = this.h.F0() ? 0 : 1;
        int to = this.h.G0() ? this.h.n : this.h.n - 1;

        for (int j = from; j < to; j++) {
            float r = (this.h.l[j] - this.h.H) * factor;
            cs.B(center, r, chart.B1(), pOut);
            c.drawText(this.h.x(j), pOut.c + 10, pOut.d, e);
        }

        yr.h(center);
        yr.h(pOut);
    }


    @Override
    public void j(Canvas c) {
        List<LimitLine> limitLines = h.D();

        if (limitLines == null)
            return;

        float sliceangle = chart.J1();

        float factor = chart.H1();

        yr center = chart.i();
        yr pOut = yr.c(0, 0);
        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (l.f()) {

                g.setColor(l.s());
                g.setPathEffect(l.o());
                g.setStrokeWidth(l.t());

                float r = (l.r() - chart.j()) * factor;

                Path limitPath = this.path;
                limitPath.reset();

                // The first vertex starts the path and the rest extend it; close joins the last
                // vertex back to the first.
                for (int j = 0; j < chart.getData().w().f1(); j++) {
                    cs.B(center, r, j * sliceangle + chart.B1(), pOut);
                    if (j == 0) {
                        limitPath.moveTo(pOut.c, pOut.d);
                    } else
                        limitPath.lineTo(pOut.c, pOut.d);
                }
                limitPath.close();

                c.drawPath(limitPath, g);
            }
        }

        yr.h(center);
        yr.h(pOut);
    }
}
