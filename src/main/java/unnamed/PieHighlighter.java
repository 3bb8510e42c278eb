package unnamed;

import com.github.mikephil.charting.charts.PieChart;

/**
 * Provides functionality for highlighting selected values on the PieChart.
 */
public class PieHighlighter extends kp<PieChart> {

    /**
     * constructor, takes a reference on the used chart instance
     */
    public PieHighlighter(PieChart chart) {
        super(chart);
    }

    @Override
    protected gp b(int touchedIndex, float x, float y) {
        // Only the touched index and the touch point vary per call. The fifth argument is always
        // 0.
        zp dataSet = a.getData().Q();
        com.github.mikephil.charting.data.f touchData = dataSet.v(touchedIndex);

        // create the highlight object
        gp highlight = new gp(touchedIndex,
                touchData.c(), x, y, 0, dataSet.T());
        return highlight;
    }
}
