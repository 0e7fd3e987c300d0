package app.chart.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class IndicatorsTest {

    @Test
    public void timeKeysStepByTheIntervalFromTheStart() {
        assertArrayEquals(new String[] {"94500", "103000", "111500", "120000"}, Indicators.buildTimeKeys("090000", "120000", 45));
    }
}
