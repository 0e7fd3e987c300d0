/*
 * Creates form widgets from scratch. Each make method fills a new fmProperties.foLayoutProperties
 * with fixed flags, a fixed font name and the caller's values, then passes it and its rect to the
 * widget constructor with the context given at creation. No state is kept besides that context and
 * three colors read from AxisColor when the class loads.
 */
package axis.custom.list.base;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class AxObj
{

	// 오브젝트 생성하는 친구
	private Context m_context = null;
	/**
	 * Looked up once by index; makeOutput uses the up and down colors when bEmbrace is false.
	 */
	private static int EQUAL_COLOR = (int) AxisColor.getColor(232);
	private static int UP_COLOR = (int) AxisColor.getColor(5);
	private static int DOWN_COLOR = (int) AxisColor.getColor(6);

	public AxObj(Context context)
	{
		m_context = context;
	}

	public axButton makeButton(String imageFile, String title, int align,
			Rect rect, String margin, int textColor, int fontSize,
			int bkColor, int fontStyle)
	{
		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
		props.m_properties = 3;

		props.m_backImage = imageFile;
		props.m_textColor = textColor;
		props.m_dataAlignment = align;
		props.m_fontSize = fontSize;
		// A fontStyle of 0 becomes 1; every other value becomes 3.
		props.m_fontStyle = fontStyle == 0 ? 1 : 3;
		props.m_rect = rect;
		props.m_Margin = margin;
		props.m_paintColor = bkColor;
		props.m_data = title;
		props.m_border = 0;
		props.m_fontName = "나눔바른고딕";

		return new axButton(this.m_context, props, props.m_rect);
	}

	public axImageView makeImageView(Rect rect, String image, int messageID)
	{
		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
		// messageID is merged by bitwise OR into the property flags, so its bits add to the base
		// value 2 rather than going to a separate field; makeLabel does the same.
		props.m_properties = 2 | messageID;
		props.m_backImage = image;
		props.m_rect = rect;

		return new axImageView(this.m_context, props, props.m_rect);
	}

	public axLabel makeLabel(Rect rect, String data, int fontsize,
			int textcolor, int align, String margin, String backImage,
			int messageID, int bkColor)
	{
		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
		props.m_properties = 2 | 0x800 | messageID;
		props.m_rect = rect;
		props.m_fontSize = fontsize;
		props.m_fontStyle = 3;
		props.m_dataAlignment = align;
		props.m_textColor = textcolor;
		props.m_alpha = 100;
		props.m_paintColor = bkColor;
		props.m_data = data;
		props.m_Margin = margin;
		props.m_backImage = backImage;
		props.m_fontName = "나눔바른고딕";

		return new axLabel(this.m_context, props, props.m_rect);
	}

	public axOutput makeOutput(Rect rect, int fontSize, int fontStyle,
			long backgroundColor, long messageID, int align, String format,
			String margin, long textCursorColor, long cursorColor,
			boolean mode, boolean bEmbrace, boolean blinkStyle)
	{

		fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
		props.m_properties = 2L;
		props.m_subAttribute = 65536L;
		// mode adds the 0x800 flag that makeLabel always sets.
		if (mode)
			props.m_properties |= 0x800L;

		if (blinkStyle)
		{
			props.m_blinkStyle = 1;
			props.m_bPaintColor = 5L;
		}

		props.m_rect = rect;
		props.m_fontSize = fontSize;
		props.m_fontStyle = fontStyle;
		props.m_fontName = "나눔바른고딕";
		props.m_attribute = backgroundColor;
		props.m_subAttribute = messageID;
		props.m_editFormat = format;
		props.m_dataAlignment = align;
		props.m_textColor = textCursorColor;
		// With bEmbrace true, both up and down colors equal textCursorColor; otherwise they fall
		// back to UP_COLOR and DOWN_COLOR.
		props.m_upColor = bEmbrace == true ? textCursorColor : UP_COLOR;
		props.m_downColor = bEmbrace == false ? DOWN_COLOR : textCursorColor;
		props.m_paintColor = cursorColor;
		props.m_Margin = margin;

		return new axOutput(this.m_context, props, props.m_rect);
	}

}
