package axis.form.objects;

/**
 * Per-row state. Colors are stored raw and combined with the form alpha by AxisColor.getColor at
 * draw time. strData is the raw value and strText its formatted output.
 */
class axTable$axTableRowInfo {
                // Text Color
                public long lHeadTextColor, lDataTextColor;
                // Background Color
                public long lHeadBackColor, lDataBackColor;
                // Real Data.
                public String strData;
                // Head information.
                public String strHead;
                // Text information.
                public String strText;
                // Autosize
                public boolean bResize;

                axTable$axTableRowInfo() {
                        strData = strText = strHead = null;
                        bResize = false;
                }

        }
