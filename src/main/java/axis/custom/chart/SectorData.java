package axis.custom.chart;

/**
 * One slice of SectorView's ring.
 */
public class SectorData {
	public int m_nColor;
	public float m_fStartAngle;
	public float m_fSweepAngle;
	public float m_fTextPosX;
	public float m_fTextPosY;
	public float m_fRatio;
	public float m_fVolume;
	public String m_strName;
}
