package axis.form.objects;

/**
 * HEAD draws only heads at full width, DATA only data, COMBINE heads left of m_nHeadWidth and data
 * to the right.
 */
enum axTable$TableType { HEAD, DATA, COMBINE }
