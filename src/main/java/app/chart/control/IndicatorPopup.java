/*
 * Builds a popup panel that is added directly to the activity's window. It has a title bar with a
 * caption and a close button, and below it a content frame holding a ListView of indicators. The
 * constructor loads two typefaces from assets, takes the kind-30 entries from the tree node and
 * then builds the layout. The list adapter reads context, fontRegular and fontBold from this
 * object, so they must be set before buildLayout runs. Key events and touches outside the view's
 * bounds remove the popup from the window manager.
 */
package app.chart.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.chart.dropdown.DrawableCache;
import app.chart.dropdown.OptionItem;
import app.chart.store.TreeNode;
import app.chart.util.ScreenScaler;

import java.util.ArrayList;

public class IndicatorPopup extends FrameLayout{
	/**
	 * Package-visible so the list adapter can share the same context and fonts.
	 */
	Context context;
	private FrameLayout contentLayout;
	Typeface fontRegular;
    Typeface fontBold;
    /**
     * Filled from the tree node's kind-30 entries and handed unchanged to IndicatorListAdapter.
     */
    ArrayList indicatorItems;
	public IndicatorPopup(Context context, TreeNode indicatorTreeNode) {
		super(context);
		this.context = context;
		fontRegular = Typeface.createFromAsset(this.context.getAssets(), "font/NanumBarunGothic.ttf");
        fontBold = Typeface.createFromAsset(this.context.getAssets(), "font/NanumBarunGothicBold.ttf");
        
        indicatorItems = indicatorTreeNode.getByKind(30);
        
		// Must run after the fonts and items are set, because the title and the adapter read them.
		buildLayout();
	}	
	
 /**
  * Adds a list with a scaled width of 430 and margins of 15 left and 20 top; contentLayout must
  * already exist, which is why buildLayout calls this last.
  */
 private void addIndicatorList(){
		
		ListView indicatorListView = new ListView(context);
		
		LayoutParams lp = new LayoutParams(
				(int)ScreenScaler.scaleY(430f, true), FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP|Gravity.LEFT);
				lp.setMargins((int)ScreenScaler.scaleY(15f, true), (int)ScreenScaler.scaleY(20f, false), 0, 0);
		indicatorListView.setLayoutParams(lp);
		// A solid grey selector; a cache colour hint of 0 keeps the list background transparent
		// while scrolling.
		indicatorListView.setSelector(new PaintDrawable(0xffbdbdbd));
		indicatorListView.setCacheColorHint(0);
		indicatorListView.setAdapter(new IndicatorListAdapter(this,context, indicatorItems));
		
		// Item clicks go to IndicatorItemListener, with this popup as its owner.
		indicatorListView.setOnItemClickListener(new IndicatorItemListener(this));
		
		contentLayout.addView(indicatorListView);
	}
	

	private void buildLayout(){
		
		// layout : Title 영역
		FrameLayout bgTitle = new FrameLayout(context);
		android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int)(ScreenScaler.scaleY(62f, false)),
				Gravity.TOP | Gravity.LEFT);
		lp.setMargins(0, 0, 0, 0);
		bgTitle.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "image/", "popup_title_bg.9.png"));
		bgTitle.setLayoutParams(lp);
		

		TextView titleName = new TextView(context);
		
		int cw = FrameLayout.LayoutParams.WRAP_CONTENT;
		int ch = FrameLayout.LayoutParams.FILL_PARENT;
		lp = new FrameLayout.LayoutParams(
		cw, ch, Gravity.TOP | Gravity.LEFT);
		
		lp.setMargins((int)ScreenScaler.scaleY(15f, true), 0, 0, 0);
		titleName.setLayoutParams(lp);
		titleName.setBackgroundColor(Color.TRANSPARENT);
		titleName.setTextSize(ScreenScaler.toPixels(25));
		titleName.setGravity(Gravity.CENTER_VERTICAL);
		titleName.setText("\ufffd\ufffd\u317c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		titleName.setTypeface(fontBold);
		titleName.setTextColor(Color.WHITE);
		bgTitle.addView(titleName);

		// The close button fills a 62 by 62 square at the top right of the title bar; its click
		// goes to DialogDismissListener bound to this popup.
		FrameLayout closePopup = new FrameLayout(context);		
		
		lp = new FrameLayout.LayoutParams(
				(int)(ScreenScaler.scaleY(62f, true)),(int)ScreenScaler.scaleY(62, false), Gravity.TOP|Gravity.RIGHT);
		lp.setMargins(0, 0, 0 , 0);
		closePopup.setLayoutParams(lp);
		closePopup.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("btn_top_bg_02"));
		OptionItem optionItem = new OptionItem(context);
		optionItem.setImageKey("btn_close_02");
		lp = new FrameLayout.LayoutParams(
				(int)(ScreenScaler.scaleY(62f, true)),(int)ScreenScaler.scaleY(62, false), Gravity.TOP|Gravity.RIGHT);
		lp.setMargins(0, 0, 0 , 0);
		optionItem.button.setOnClickListener(new DialogDismissListener(this));		
		optionItem.setLayoutParams(lp);
		closePopup.addView(optionItem);	
		bgTitle.addView(closePopup);
		addView(bgTitle);
		
		lp = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.FILL_PARENT, (int)(ScreenScaler.scaleY(490f, false)),
		Gravity.TOP | Gravity.LEFT);
		contentLayout = new FrameLayout(context);
		contentLayout.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(context, "image/", "popup_content_bg.9.png"));
		// The top margin equals the title bar's 62 height, so the 490-high content frame starts
		// directly below the bar.
		lp.setMargins(0, (int)(ScreenScaler.scaleY(62f, false)), 0, 0);		
		contentLayout.setLayoutParams(lp);
		addView(contentLayout);
		addIndicatorList();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        ((Activity)context).getWindow().getWindowManager().removeView(this);
		return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		
		// A touch outside the popup closes it
		if(event.getX()<0 || event.getY() < 0 || event.getX()>this.getWidth() || event.getY()>this.getHeight()){
			((Activity)context).getWindow().getWindowManager().removeView(this);
		}
		// Coordinates are relative to this view, so negative values or values beyond the width or
		// height mean the touch was outside; the event still goes to the superclass.
		return super.onTouchEvent(event);
	}
}
