/* Stand-in for the ViewPager indicator library (com.shizhefei.view.indicator.Indicator): a row of
   tabs. */
package com.shizhefei.view.indicator;

public interface Indicator {
}
