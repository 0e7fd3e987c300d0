package axis.common;

/**
 * Event arguments passed between form objects, views and screen controllers.
 */
public class AxisEvents {

	public static class evArgs {
		public Object[] m_obj = null;
		public int m_countObj = 0;

		public evArgs() {}
	}
}
