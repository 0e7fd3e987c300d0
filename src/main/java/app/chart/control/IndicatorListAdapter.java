/*
 * Renders each indicator entry as a fixed-height row in the indicator popup's ListView. getView
 * resolves the indicator's name and category from the entry's "indicator_id". It then reads the
 * title and variable captions from the nested text settings, keyed by category and then by that
 * name. It builds a frame with a bold title at top left, an optional variable summary at bottom
 * left and a category label at right. Rows without title text collapse to zero height, so they
 * keep their place but show nothing. Fonts and the view context come from the owning popup.
 */
package app.chart.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Raw list of HashMap entries, each read for "indicator_id" as a Number and "indicator_index"
	 * as a list of numbers; the adapter uses the list it is given as is.
	 */
	private ArrayList items;
	final IndicatorPopup popup;
	
	public IndicatorListAdapter(IndicatorPopup popup,Context context, ArrayList items) {
		this.popup = popup;
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call and convertView is ignored, so rows are never
		// recycled.
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, (int)(ScreenScaler.scaleY(75f, false))));
		
		
		HashMap data = (HashMap)items.get(position);
				
		String title_text="";
		// Assigned in every branch below and shown as the right-hand label.
		final String subString;
		String chartTitle = "";        
        String name = IndicatorCodes.getInstance().getName(((Number)data.get("indicator_id")).intValue());
        HashMap setting = ChartTextSettings.getInstance().getIndicatorSettings();
        int type = IndicatorCodes.getInstance().getCategory(name);
        // The category chooses the top-level settings key: overlay and sub indicators each have
        // their own, and any other category gets an empty key and an empty label, so the lookup
        // below runs with "" as its first key.
        if(type==IndicatorCodes.GROUP_OVERRAY){
        	chartTitle = "IndicatorOverray";
        	subString = "[\ufffd\ufffd\u317b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
        }else if(type==IndicatorCodes.GROUP_SUB){
        	chartTitle = "IndicatorSub";
        	subString = "[\u8e42\ub301\u201c\uf9de\ufffd\ufffd\ufffd\ufffd]";
        }else{
        	chartTitle = ""; 
        	subString = "";
        }
        // Lookup path is category key, indicator name, "TitleText"; the cast throws
        // ClassCastException if the stored value is not a String.
        title_text = (String)ChartTextSettings.getInstance().getNested(setting, new String[] { chartTitle, name, "TitleText"});
        
		// Indicators without a title get a collapsed row
		if(title_text == null || title_text.length()<1){
			// Zero height replaces the scaled 75 set above; the row is returned without any
			// children.
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 0));
			return layout;
		}
		
				
		// Captions come from the same settings subtree; values holds the current numbers for those
		// variables, matched by index.
		ArrayList subs = (ArrayList)ChartTextSettings.getInstance().getNested(setting, new String[] { chartTitle, name, "VariablesSetting","VariableTitleTexts"});
		ArrayList values = (ArrayList)data.get("indicator_index");
		
	
		
		
		TextView title = new TextView(popup.context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT
				,Gravity.LEFT|Gravity.TOP);
		lp.setMargins((int)ScreenScaler.scaleY(10f, true), 
				(int)ScreenScaler.scaleY(10f, false), 0, 0);
		title.setLayoutParams(lp);
		title.setTextSize(ScreenScaler.toPixels(20));
		title.setText(title_text);
		title.setTextColor(ColorParser.parseColor("#423e3e"));
		title.setTypeface(popup.fontBold);
		
		layout.addView(title);
		
		
		
		// The summary line is added only when both the captions and the values are present.
		if(values != null && subs != null){
			
			TextView subTitle = new TextView(popup.context);
			StringBuffer buff = new StringBuffer();
			// Appending "" leaves the buffer empty, so the first entry gets no leading comma.
			buff.append("");
			// Lists at most the first three non-zero variables
			for(int i=0; i<subs.size(); i++){
				// A value is read for every caption index, but only indices 0 to 2 with a non-zero
				// value are printed. Example: captions [A,B,C,D] with values [5,0,20,9] give
				// "A[5],C[20]".
				int data_index = ((Number)values.get(i)).intValue();
				if(data_index != 0 && i<3){					
					if(buff.length() > 0){
						buff.append(",");
					}
					buff.append(subs.get(i)+"["+values.get(i)+"]");										
				}
			}
			subTitle.setLayoutParams(	new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT
					,Gravity.LEFT|Gravity.BOTTOM) );
			// Reads back the params just set in order to add margins; the cast holds because they
			// were created as FrameLayout.LayoutParams.
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) subTitle.getLayoutParams();
			params.setMargins((int)ScreenScaler.scaleY(10f, true), 0, 0, (int)ScreenScaler.scaleY(10f, false));
			subTitle.setLayoutParams(params);
			subTitle.setTextSize(ScreenScaler.toPixels(17));
			subTitle.setTextColor(ColorParser.parseColor("#423e3e"));
			subTitle.setTypeface(popup.fontRegular);
			
			subTitle.setText(buff.toString());
			layout.addView(subTitle);
		}
		
		// Right-aligned, vertically centred category label; it is empty for categories that are
		// neither overlay nor sub.
		TextView priceKinds = new TextView(popup.context);
		lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT
				,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		lp.setMargins(0, 0,(int)ScreenScaler.scaleY(10f, true), 0);
		priceKinds.setLayoutParams(lp);
		priceKinds.setTextSize(ScreenScaler.toPixels(17));
		priceKinds.setTextColor(ColorParser.parseColor("#888686"));
		priceKinds.setTypeface(popup.fontRegular);
		priceKinds.setText(subString);
		
		layout.addView(priceKinds);
		
		
		return layout;
	}

}
