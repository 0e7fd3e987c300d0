package app.chart.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndicatorsTest {

    @Test
    public void timeKeysStepByTheIntervalFromTheStart() {
        assertArrayEquals(new String[] {"94500", "103000", "111500", "120000"}, Indicators.buildTimeKeys("090000", "120000", 45));
    }

    @Test
    public void timeKeysWithoutAnEndStillStepFromTheStart() {
        assertEquals("94500", Indicators.buildTimeKeys("090000", null, 45)[0]);
    }
}
