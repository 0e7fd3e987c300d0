/*
 * Draws the text, code boxes and divider of one InterestNewsItem, reading the owner's info, layout
 * constants and paints on every draw.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;

import axis.form.util.ObjectUtils;

public class NewsItemView extends View {
	final InterestNewsItem owner;

	public NewsItemView(InterestNewsItem owner, Context context) {
		super(context);
		this.owner = owner;
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Video rows put the title and time on one line to the right of the thumbnail; other rows
		// put code boxes and time on the first line and the title below.
		if ( owner.m_info.m_bVOD == true ) {				
			ObjectUtils.drawText(canvas, InterestNewsItem.PAINT_TEXT_TITLE,
					owner.m_info.m_strTitle, 
					owner.VOD_TITLE_LEFT, 0, owner.VOD_TITLE_WIDTH, owner.ITEM_HEIGHT - 2,
					owner.PADDING, 1, false);

			ObjectUtils.drawText(canvas, InterestNewsItem.PAINT_TEXT_TIME,
					owner.m_info.m_strTime, 
					owner.DATE_LEFT, 0, owner.DATE_WIDTH, owner.ITEM_HEIGHT - 2, 
					owner.PADDING, 2, false);
			
		} else {
			
			// Starting one box width left of zero makes the first box land at HORIZONTAL_MARGIN;
			// in design units the boxes start at 20, 140 and 260.
			int nLeft = 0 - owner.CODE_WIDTH;
			for ( int i = 0; i < owner.m_info.m_arrCodeName.length && i < 3; i++ ) {
				// Stops at the first blank name: an empty code field splits into one empty string
				// and draws no boxes, and "A;;B" draws only A.
				if ( owner.m_info.m_arrCodeName[i].trim().length() <= 0 )
					break;

				nLeft += owner.HORIZONTAL_MARGIN + owner.CODE_WIDTH;
				canvas.drawRect(nLeft, owner.VERTICAL_MARGIN, 
						nLeft + owner.CODE_WIDTH, owner.CODE_PADDING + owner.CODE_HEIGHT - owner.VERTICAL_MARGIN,
						InterestNewsItem.PAINT_CODE_BOX);
				owner.PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
				ObjectUtils.drawText(canvas, owner.PAINT_TEXT_CODE, owner.m_info.m_arrCodeName[i].trim(),
						nLeft, owner.CODE_PADDING, 
						owner.CODE_WIDTH, owner.CODE_HEIGHT, 0, 0, true);
				
			}
		
			ObjectUtils.drawText(canvas, InterestNewsItem.PAINT_TEXT_TIME, owner.m_info.m_strTime, 
					owner.TIME_LEFT,  owner.CODE_PADDING, owner.TIME_WIDTH,  owner.TIME_HEIGHT, 
					owner.PADDING, 2, false);
			
			ObjectUtils.drawText(canvas, InterestNewsItem.PAINT_TEXT_TITLE, owner.m_info.m_strTitle,
					owner.TITLE_LEFT, owner.TITLE_TOP, owner.TITLE_WIDTH, owner.TITLE_HEIGHT - 2,
					owner.PADDING, 1, false);
		}
		//경계선
        canvas.drawRect(0, owner.DIVIDER_LINE_TOP,
				owner.DIVIDER_LINE_WIDTH, owner.DIVIDER_LINE_HEIGHT, InterestNewsItem.PAINT_DIVIDER_LINE);
	}
}
