/*
 * Android FrameLayout that hosts a ChartLayout of chart pages and a ToolboxView, built by
 * setChartLayout from two parallel arrays: viewTypes (0 = pages, 1 = toolbox) and bounds. The
 * constructor prepares shared state: screen scaling, ChartStore, theme, and this view as the
 * RecordManager engine. onMeasure scales the stored bounds to the measured size; when the toolbox
 * is collapsed it first moves the chart rects over it. Most public methods hand off to pages or
 * one of its children. Favorites and period lists are saved as comma-joined settings. showPopup
 * adds a ChartControlView to the window and onClose removes it. setProvider must come before
 * setChartLayout, and setChartLayout before the other calls.
 */
package chart.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chart.bars.LineStyle;
import app.chart.bars.SeriesOptions;
import app.chart.bars.Snapshot;
import app.chart.config.ChartConfig;
import app.chart.control.ChartControlView;
import app.chart.control.ChartEventListener;
import app.chart.dropdown.DrawableCache;
import app.chart.indicator.view.IndicatorPanel;
import app.chart.render.ChartRect;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import chart.toolbox.ToolbarListener;
import chart.toolbox.ToolboxView;
import app.chart.util.ColorParser;
import app.chart.util.Indicators;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;
import app.data.store.RecordManager;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartView extends FrameLayout implements ChartCallback, ChartEventListener, ToolbarListener
{
	/**
	 * Static, so every ChartView shares it; the most recently constructed view sets it from the
	 * display metrics.
	 */
	public static float density;
	
	private Context context;	
	private ChartLayout pages;
	private ToolboxView pane;
	/**
	 * Parallel to bounds: entry i gives the kind of view whose rect is bounds[i]. Both arrays are
	 * kept as passed, not copied.
	 */
	private int viewTypes[];
	private ChartRect bounds[];
	/**
	 * Makes onLayout run the base layout only once after each onMeasure or expand change.
	 */
	private boolean laidOut = false;
	/**
	 * Passed to each ChartControlView that showPopup creates.
	 */
	private boolean fixed = false;
	ChartListener listener;
	/**
	 * Non-null exactly while a control view is attached to the window, between showPopup and
	 * onClose.
	 */
	private ChartControlView popup = null;
	private ChartBridge provider = null;
	
	public ChartView( Context context )
	{
		super( context );
		this.context = context;			
		DrawableCache.getInstance().setContext( this.context );
		
		// These portrait-style sizes are kept only if the orientation is neither portrait nor
		// landscape; in that case scrW and scrH also stay 0.
		int width = ColorParser.resolveLayoutSize( this.context, true, true, true );
		int height = ColorParser.resolveLayoutSize( this.context, true, true, false );
		
		int scrW = 0;
		int scrH = 0;
		if( this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			width = ColorParser.resolveLayoutSize( this.context, true, true, true );
			height = ColorParser.resolveLayoutSize( this.context, true, true, false );
			// Landscape uses the same pair with width and height swapped.
			scrW = 540;
			scrH = 943;
		}
		else if( this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			width = ColorParser.resolveLayoutSize( this.context, false, true, true );
			height = ColorParser.resolveLayoutSize( this.context, false, true, false );
			scrW = 943;
			scrH = 540;
		}
		
		// The context must be an Activity, or this cast throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics( metrics );
		density = metrics.density;
		
		ScreenScaler.init( this.context );
		ScreenScaler.setReferenceSize( width, height );
		ScreenScaler.updateScreenSize( scrW, scrH );
		
		ChartStore.clearChildren();
		// The object that clearChildren returns gets this view's context.
		ChartStore.clearChildren().setContext( this.context );
		
		// The theme is initialised only once; later views reuse the existing ThemeManager.
		if( ThemeManager.getInstance() == null )
			ThemeManager.init( this.context );

		RecordManager.getInstance().engine = this;
	}
	
	public void setListener( ChartListener listener )
	{
		this.listener = listener;
	}
	
	public void setProvider( ChartBridge provider )
	{
		this.provider = provider;
	}
	
	/**
	 * Classifies a rect by shape and edge. Wider-than-tall gives 2 at top 0, otherwise 4. Tall or
	 * square gives 1 at left 0, otherwise 3. Odd values therefore mean a vertical strip and even
	 * values a horizontal one. Example: a 60x500 rect at left 0 gives 1.
	 */
	private int computeLayoutType( ChartRect view )
	{
		int type = 0;		

		if( view.width > view.height )
		{
			if( view.top == 0 )
				type = 2;
			else
				type = 4;
		}
		else
		{
			if( view.left == 0 )
				type = 1;
			else
				type = 3;
		}
		return( type );
	}
	
	/**
	 * Only runs after setChartLayout has created the toolbox. While the toolbox is expanded, the
	 * stored bounds are used as they are.
	 */
	private void layoutChildren( int width, int height )
	{		
		if( pane == null )
			return;
		
		ChartRect chartViews[] = bounds;
		if( !pane.isExpanded() )
		{			
			// For a collapsed toolbox, the toolbox rect becomes zero-sized at its origin. Every
			// other rect keeps its size but moves left by the toolbox width (vertical toolbox) or
			// up by its height (horizontal toolbox), clamped at 0. Example: toolbox at left 0
			// width 60 and a chart at left 60 gives the chart left 0.
			chartViews = new ChartRect[viewTypes.length];
			int popupIndex = 0;
			int layoutType = 0;
			ChartRect popupView = null;
			
			// Finds the first type-1 entry. pane is only non-null after setChartLayout met such an
			// entry, so the search finds one.
			for( int i = 0; i < viewTypes.length; i++ )
			{
				if( viewTypes[i] == 1 )
				{
					popupIndex = i;
					layoutType = this.computeLayoutType( bounds[i] );
					popupView = bounds[i];
					break;
				}
			}
			
			for( int i = 0; i < viewTypes.length; i++ )
			{
				if( i == popupIndex )
				{
					chartViews[i] = new ChartRect( bounds[i].left, bounds[i].top, 0, 0 );
				}
				else
				{
					if( layoutType % 2 == 1 )
					{
						// collapsed pane is vertical: shift by its width
						chartViews[i] = new ChartRect(
								Math.max( 0, bounds[i].left - popupView.width ), bounds[i].top, bounds[i].width, bounds[i].height );
					}
					else
					{
						// collapsed pane is horizontal: shift by its height
						chartViews[i] = new ChartRect( bounds[i].left,
								Math.max( 0, bounds[i].top - popupView.height ), bounds[i].width, bounds[i].height );
					}
				}				
			}
		}
		
		// Converts the chosen rects to the measured width and height before they are applied to
		// the children.
		chartViews = Indicators.scaleBounds( width, height, chartViews );
		
		for( int i = 0; i < viewTypes.length; i++ )
		{
			if( viewTypes[i] == 0 )
			{
				ColorParser.applyLayout( pages, chartViews[i] );
			}
			else if( viewTypes[i] == 1 )
			{
				ColorParser.applyLayout( pane, chartViews[i] );
			}
		}
		
		// The toolbox position always comes from the uncollapsed bounds, whatever was applied
		// above.
		this.layoutAll( width, height );	
	}
	
	/**
	 * Positions the toolbox from copies of the stored bounds, so the stored values are never
	 * handed to scaleBounds. The layout type is worked out on the scaled rect.
	 */
	private void layoutAll( int width, int height )
	{
		ChartRect newBounds[] = new ChartRect[bounds.length];

		for( int i = 0; i < newBounds.length; i++ )
		{
			newBounds[i] = new ChartRect(bounds[i]);
		}
		
		newBounds = Indicators.scaleBounds( width, height, newBounds );
		
		ChartRect rect = new ChartRect();
		
		for( int i = 0; i < bounds.length; i++ )
		{
			if( viewTypes[i] == 1 )
			{
				rect = newBounds[i];
				int layoutType = this.computeLayoutType(newBounds[i]);
				pane.setPosition(layoutType, rect);
			}
		}
	}
	
	/**
	 * Appends without checking for duplicates, then saves the comma-joined list. Example: stored
	 * "A,B" plus "C" saves "A,B,C".
	 */
	public void addFavorite( String name )
	{
		ArrayList list = new ArrayList();
		StringBuffer buf = new StringBuffer();
		buf.append("");
		
		list = this.loadFavorites();
		list.add(name);
		
		for (int i = 0; i < list.size(); i++)
		{
			buf.append((String) list.get(i));
			if (i != (list.size() - 1))
				buf.append(",");
		}

		String s = buf.toString();
		ColorParser.saveSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR",
				s);
	}
	
	/**
	 * Passes the flag to scrollPage on every child page.
	 */
	public void applyAllFlags( boolean flag )
	{
		for( int i = 0; i < pages.getChildCount(); i++ )
		{
			pages.getChild(i).scrollPage(flag);
		}
	}
	
	public void applyIndex( int index )
	{
		pages.applyIndex(index);
	}
	
	public void clearFavorites()
	{
		ColorParser.saveSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR", "");
	}
	
	/**
	 * Uses the map as a set of favorite names, each mapped to 1; duplicate names collapse into one
	 * key.
	 */
	public HashMap getFavoriteMap()
	{
		HashMap favMap = new HashMap();
		
		ArrayList list = this.loadFavorites();
		for( int i = 0; i < list.size(); i++ )
		{
			favMap.put( (String)list.get(i), 1 );
		}
		return favMap;
	}
	
	/**
	 * A pageKey of -1 applies the name to every child page, but the result is only the last
	 * child's answer. With no children it stays false.
	 */
	public boolean addIndicator( int pageKey, String name )
	{
		boolean result = false;
		if( pageKey == -1 )
		{
			for( int i = 0; i < pages.getChildCount(); i++ )
			{						
				result = pages.getChild(i).addIndicator(name);
			}
		}
		else
		{
			result = pages.getChild(pageKey).addIndicator(name);
		}
		return result;
	}
	
	public boolean isEqualPair( String stockCode, String stockName )
	{
		return pages.validate( stockCode, stockName );
	}
	
	public boolean containsItem( int pageKey, String name )
	{
		return pages.isEnabledAt( pageKey, name );
	}
	
	public Snapshot getSnapshot( int key, String name, String code )
	{
		return pages.getChild(key).getRegionIndicator( name, code );
	}
	
	public TreeNode getData( String dataType )
	{
		return pages.getData(dataType);
	}
	
	public String queryString( boolean full )
	{		
		return pages.getStatusText(full);
	}
	
	/**
	 * Same -1 convention as addIndicator: every page is tried, and only the last page's result is
	 * returned.
	 */
	public boolean removeIndicator( int pageKey, String flagString )
	{
		boolean result = false;
		if( pageKey == -1 )
		{
			for( int i = 0; i < pages.getChildCount(); i++ )
			{				
				result = pages.getChild(i).removeIndicator(flagString);
			}
		}
		else
		{
			result = pages.getChild(pageKey).removeIndicator(flagString);
		}
		return result;
	}
	
	/**
	 * Returns one two-element list per saved id: the id, then its title. Overlay ids take the
	 * overlay title, sub ids the sub title, and any other id an empty string.
	 */
	public ArrayList getFavorites()
	{
		ArrayList favorites = new ArrayList();
		ArrayList favList = new ArrayList();
		
		String favoriteString = ColorParser.readSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR");
		
		if (!favoriteString.equals(""))
		{
			ColorParser.splitToList(favoriteString, favorites, ",");
		}
		
		for( int i = 0; i < favorites.size(); i++ )
		{
			ArrayList list = new ArrayList();
			String indId = (String)favorites.get(i);
			
			list.add(indId);
			if( IndicatorCodes.getInstance().getCategory(indId) == IndicatorCodes.GROUP_OVERRAY )
			{
				list.add( ChartControlView.getOverlayTitle(indId) );
			}
			else if( IndicatorCodes.getInstance().getCategory(indId) == IndicatorCodes.GROUP_SUB )
			{
				list.add( ChartControlView.getSubTitle(indId) );
			}
			else
			{
				list.add("");
			}
			favList.add(list);
		}
		return favList;
	}
	
	public String formatItem( SeriesOptions item )
	{		
		return pages.buildLabel( item );
	}
	
	/**
	 * pages is null until setChartLayout runs; this method and the other null-checked ones do
	 * nothing in that state.
	 */
	public void load( String stockCode, boolean ready )
	{
		if( pages != null )
			pages.load(stockCode, ready);
	}
	
	public void receiveData( Object data, String key )
	{
		if( pages != null )
			pages.dispatchUpdate(data, key);
	}
		
	public Object queryValue( int childKey, String stockCode, String stockName )
	{
		return pages.getValue( childKey, stockCode, stockName );
	}

	/**
	 * itemData must be a byte array, or the cast throws. Returns "" before setChartLayout.
	 */
	public String queryText( int seriesPos, int pageKey, Object itemData, String TAG, boolean isReal )
	{
		if( pages != null )
		{
			byte[] data = (byte[])itemData;
			return pages.getChild(pageKey).getText(seriesPos, data, TAG, isReal);
		}
		return "";
	}
	
	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		super.dispatchDraw( canvas );
	}
	
	/**
	 * For AT_MOST and EXACTLY the spec's size is used. For UNSPECIFIED, whose mode bits are zero,
	 * the raw spec already equals its size.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int finalHeight = 0, finalWidth = 0;
		int mode = MeasureSpec.getMode( heightMeasureSpec );
		
		switch( mode )
		{
			case MeasureSpec.AT_MOST:
				finalHeight = MeasureSpec.getSize( heightMeasureSpec );
				break;
			case MeasureSpec.UNSPECIFIED:
				finalHeight = heightMeasureSpec;
				break;
			case MeasureSpec.EXACTLY:
				finalHeight = MeasureSpec.getSize( heightMeasureSpec );
				break;
		}
		
		mode = MeasureSpec.getMode( widthMeasureSpec );
		
		switch( mode )
		{
			case MeasureSpec.AT_MOST:
				finalWidth = MeasureSpec.getSize( widthMeasureSpec );
				break;
			case MeasureSpec.UNSPECIFIED:
				finalWidth = widthMeasureSpec;
				break;
			case MeasureSpec.EXACTLY:
				finalWidth = MeasureSpec.getSize( widthMeasureSpec );
				break;
		}

		// Clearing this lets the next onLayout run the base layout with the new child positions.
		this.laidOut = false;
		// Child rects are applied before super.onMeasure, so the children are measured with the
		// new layout already in place.
		this.layoutChildren( finalWidth, finalHeight );
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );		
		
		// Replaces whatever super.onMeasure computed with the exact spec sizes.
		super.setMeasuredDimension( finalWidth, finalHeight );
	}
		
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		// Later layout passes are ignored until onMeasure or onExpandChanged clears the flag.
		if( !this.laidOut )
		{
			super.onLayout( changed, l, t, r, b );
			this.laidOut = true;
		}
	}
	
	public int getThemeState()
	{
		return ThemeManager.getInstance().getThemeState();
	}

	public void setValue( int key, String dataName, String stockName, Object value )
	{
		pages.setValue( key, dataName, stockName, value );
	}
	
	public void setCursor( int pageKey, int cursor )
	{
		pages.getChild(pageKey).setCursor(cursor);
	}
		
	public void setSelectedName( String stockCode )
	{
		pages.getChild(0).setSelectedName(stockCode);
	}
	
	public void setFixed( boolean fixed )
	{
		this.fixed = fixed;
	}
		
	@Override
	public void onSelectionChanged( int key, int pageKey )
	{
		// The first argument becomes the start and the second the size passed to
		// ChartLayout.setChildSize.
		this.setChildSize( key, pageKey );		
	}
	
	@Override
	public void onToolbarAction( int key, int pageKey )
	{
		// The first argument picks the page and the second becomes that page's cursor.
		this.setCursor( key, pageKey );
	}
	
	@Override
	public void onExpandChanged( boolean expand )
	{
		// Only the toolbox position is recomputed here. The chart rects are recomputed when
		// onMeasure next calls layoutChildren.
		this.laidOut = false;
		this.layoutAll( getWidth(), getHeight() );
	}
	
	public void setVisibleFlag( int pageKey, boolean visible )
	{
		pages.getChild(pageKey).getRenderer().setVisible(visible);
	}	
		
	@Override
	public void onOpen()
	{
		WindowManager.LayoutParams params = null;
		
		// Without an open popup there is nothing to update. Otherwise the popup's stored window
		// params are applied again.
		if( popup == null )
			return;
		params = popup.getWindowParams();
		((Activity)context).getWindow().getWindowManager().updateViewLayout(popup, params);
	}

	public void setItem( int pageKey, SeriesOptions item )
	{
		pages.getChild(pageKey).setOptions(item);
	}
	
	@Override
	public void onIndicatorChanged( int pageKey, String pageTitle, String jspData, LineStyle lastPeriodStyle )
	{
		if( listener != null )
			listener.onItemChanged(pageKey, pageTitle, jspData, lastPeriodStyle);
	}

	@Override
	public void onSelectionChanged( int type, ArrayList filterList )
	{
		if( listener != null )
			listener.onListChanged(type, filterList);
	}
	
	@Override
	public void onItemsChanged( int type, ArrayList periodString  )
	{
		if( listener != null )
			listener.onPeriodChanged( type, periodString );
	}
	
	@Override
	public void onSeriesListChanged( ArrayList favoriteList  )
	{
		if( listener != null )
			listener.onFavoritesChanged( favoriteList );
	}

	@Override
	public void onClose()
	{
		Context c = this.context;
		// With no popup open this returns early. Otherwise the popup is removed; if
		// ChartControlView.sizeChanged is set, page states are collected and the flag is reset.
		// Unlike the other forwards, listener is not null-checked here, so it must be set before a
		// popup is closed.
		if( popup == null )
			return;
		((Activity)c).getWindow().getWindowManager().removeView(popup);
		
		if( ChartControlView.sizeChanged )
		{
			stopPages();
			ChartControlView.sizeChanged = false;
		}
		
		this.popup = null;
		listener.onDismissed();
	}

	public void setDisplayMode( int displayMode )
	{
		if( pages != null )
			pages.setDisplayMode(displayMode);
	}
	
	public void setStyle( int pageKey, String selected, String fName, Snapshot item )
	{
		pages.getChild(pageKey).setRegionIndicator( selected, fName, item );
	}
	
	public void setData( int pageKey, int childKey, byte[] dataMap, String bulk )
	{
		pages.getChild(childKey).setData(pageKey, dataMap, bulk);
	}
	
	public void setIndicator( int pageKey, String name, String packet, LineStyle lastPeriodStyle )
	{
		pages.getChild(pageKey).setRegionItem(name, packet, lastPeriodStyle);
	}
		
	public boolean checkIndicator( int pageKey, String ind, String jspData )
	{
		return pages.checkIndicator( pageKey, ind, jspData );
	}
	
	public boolean isPopupShown()
	{
		return (popup != null);
	}
		
	public ArrayList getIndicatorIndex( String ind )
	{
		return pages.getIndicatorIndex( ind );
	}
	
	public void saveAssistance( String panelName, Snapshot saveController )
	{
		pages.saveAssistance( panelName, saveController );
	}
	
	public Snapshot loadAssistance( String ind )
	{
		return pages.loadAssistance( ind );
	}
	
	/**
	 * Types from 366 upward go to the tick setting and lower types to the minute setting, the same
	 * split that getPeriods reads back. Example: ["1","5"] is saved as "1,5".
	 */
	public void saveTickPeriod( ArrayList tickPeriod, int type )
	{
		ArrayList savePeriod = tickPeriod;
		String periodString = "";
		StringBuffer buf = new StringBuffer();
		buf.append("");
		
		if( type >= 366 )
		{
			for (int i = 0; i < savePeriod.size(); i++)
			{
				buf.append((String) savePeriod.get(i));
				if (i != (savePeriod.size() - 1))
					buf.append(",");
			}
			periodString = buf.toString();
			ColorParser.saveSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_TICK_PERIOD",
					periodString);
		}
		else
		{
			for (int i = 0; i < savePeriod.size(); i++)
			{
				buf.append((String) savePeriod.get(i));
				if (i != (savePeriod.size() - 1))
					buf.append(",");
			}
			periodString = buf.toString();
			ColorParser.saveSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_MINUTE_PERIOD",
					periodString);
		}
	}
	
	public void saveIndicator( String ind, LineStyle lastPeriodStyle )
	{
		pages.saveIndicator( ind, lastPeriodStyle );
	}
	public void saveIndicatorIndex( String ind, ArrayList indexList )
	{
		pages.saveIndicatorIndex( ind, indexList );
	}
	
	public void setIndicatorValues( int pageKey, String stockCode, String stockName, ArrayList valueMap )
	{
		pages.getChild(pageKey).setRegionItems( stockCode, stockName, valueMap );
	}
	
	/**
	 * An empty setting gives an empty list; otherwise the stored string is split on commas.
	 */
	public ArrayList loadFavorites()
	{
		ArrayList favorites = new ArrayList();
		String favoriteString = ColorParser.readSetting( getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR" );
		
		if( !favoriteString.equals("") )
		{
			ColorParser.splitToList( favoriteString, favorites, "," );
		}
		return favorites;
	}
	
	/**
	 * pos indexes the saved list; an out-of-range pos makes ArrayList.remove throw before anything
	 * is saved.
	 */
	public void removeFavorite( int pos )
	{
		StringBuffer buf = new StringBuffer();
		buf.append("");
				
		ArrayList list = loadFavorites();
		list.remove(pos);
		for( int i = 0; i < list.size(); i++ )
		{
			buf.append( (String)list.get(i) );
			if( i != list.size() - 1 )
				buf.append(",");
		}
		String s = buf.toString();
		ColorParser.saveSetting( getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR", s );
	}
		
	/**
	 * Drops every entry equal to name and re-joins the rest, adding a comma only before each kept
	 * item after the first. Example: "A,B,A,C" without "A" gives "B,C".
	 */
	public void removeFavoriteName( String name )
	{
		StringBuffer buf = new StringBuffer();
		buf.append("");
		
		ArrayList list = loadFavorites();		
		for (int i = 0; i < list.size(); i++)
		{
			if (!name.equals((String) list.get(i)))
			{
				if (buf.length() > 0)
					buf.append(",");
				buf.append((String) list.get(i));
			}
		}
		String s = buf.toString();
		ColorParser.saveSetting(getContext(), ChartConfig.namePrefix, "CHARTSETTING_FAVORITE_INDICATOR",
				s);
	}
			
	
	public void setFlag( boolean ready )
	{
		pages.setInteractive( ready );
	}
		
	/**
	 * Returns the saved list for the tick (366 and up) or minute setting. When nothing is saved,
	 * it returns defaults: six values for ticks, with 60 added for minutes.
	 */
	public ArrayList getPeriods( int type )
	{
		ArrayList result = new ArrayList();
		if( type >= 366 )
		{
			String periodString = "";
			result = new ArrayList();
			periodString = ColorParser.readSetting( getContext(), ChartConfig.namePrefix, "CHARTSETTING_TICK_PERIOD" );
			if( periodString.equals("") )
			{
				result.add("1");
				result.add("3");
				result.add("5");
				result.add("10");
				result.add("15");
				result.add("30");
			}
			else
			{
				ColorParser.splitToList( periodString, result, "," );
			}
		}
		else
		{
			String periodString = "";
			result = new ArrayList();
			periodString = ColorParser.readSetting( getContext(), ChartConfig.namePrefix, "CHARTSETTING_MINUTE_PERIOD" );
			if( periodString.equals("") )
			{
				result.add("1");
				result.add("3");
				result.add("5");
				result.add("10");
				result.add("15");
				result.add("30");
				result.add("60");
			}
			else
			{
				ColorParser.splitToList( periodString, result, "," );
			}
		}
		return result;
	}
			
	public void refreshFirstPage()
	{
		pages.getChild(0).refresh();
	}
	
	public ArrayList getSeriesValues( int pageKey, String dataName, String stockName )
	{
		return pages.getChild(pageKey).getRegionItems(dataName, stockName);
	}
	
	public void refreshPage( int pageKey )
	{
		pages.getChild(pageKey).getRenderer().refresh();
	}
		
	public boolean isNameSelected( int pageKey, String stockName )
	{
		return pages.getChild(pageKey).isNameSelected(stockName);
	}
	
	public void startPages()
	{
		pages.clearCache();
	}
	
	public void stopPages()
	{
		pages.collectStates();
	}
	
	/**
	 * Adds a full-width, wrap-height control view to the window at the content area's top, aligned
	 * to the top edge. The params are stored on the popup so onOpen can apply them again.
	 */
	public void showPopup()
	{				
		popup = new ChartControlView( this.context, this, fixed );
		popup.setListener(this);
		popup.setChartView(this);
		
		int top = ((Activity)this.context).getWindow().findViewById( Window.ID_ANDROID_CONTENT ).getTop();	
	    WindowManager.LayoutParams wl = new WindowManager.LayoutParams( WindowManager.LayoutParams.MATCH_PARENT, 
	    		WindowManager.LayoutParams.WRAP_CONTENT, 0, top, 1000, 0, PixelFormat.TRANSLUCENT );

	    wl.gravity = Gravity.TOP;
	    wl.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	    
	    ((Activity)context).getWindow().getWindowManager().addView( popup, wl );
	    popup.setWindowParams(wl);
	    popup.setBackgroundColor(Color.WHITE);
	}
	
	public void setInvalidate( int state )
	{
		// The theme state is set before invalidating, so the redraw uses the new state.
		ThemeManager.getInstance().setThemeState(state);
		pages.invalidate();
	}
		
	public void setGroupFlag( int pageKey )
	{
		pages.getChild(-2).setGroupFlag( pageKey );
	}
	
	public void setNameAt( int pageKey, String name )
	{
		pages.getChild(0).setNameAt( pageKey, name );
	}
	
	public void select( String name )
	{
		pages.loadByName( name );
	}
	
	public void openTab( int pageKey, String tabTitle )
	{
		// Stores the page key as a decimal string. The panel is added only after showPopup has
		// created the control view.
		ColorParser.saveSetting( context, ChartConfig.namePrefix, "CHARTSETTING_TAB_INDEX", String.format("%d", pageKey ) );
		this.showPopup();				
		IndicatorPanel indicatorPanel = new IndicatorPanel( this.getContext() );
		indicatorPanel.loadIndicator(tabTitle);
		ChartControlView.getInstance().addPanelView(indicatorPanel);
	}

	public void setFlag4LastPage( boolean flag )
	{
		pages.setCurrentFlag(flag);
	}
	
	public void loadPage( int index )
	{
		if( pages != null )
			pages.loadPage(index);
	}
	
	public void setGroupId( int index )
	{
		if( pages != null )
			pages.setGroupId(index);
	}
	
	public void setChildSize( int currentStart, int currentSize )
	{
			pages.setChildSize( currentStart, currentSize );
	}
	
	public void updatePage( int pageKey, int value )
	{
		pages.syncChildren( pageKey, value );
	}
	
	public LineStyle getIndicator( String ind )
	{
		return pages.getIndicator( ind );
	}
			
	public LineStyle getLineStyle( int pageKey, String ind, String packet )
	{
		return pages.getChild(pageKey).getRegionItem( ind, packet );
	}
	
	public ArrayList getSeriesList( int pageKey )
	{
		return pages.getChild(pageKey).getSeriesList();
	}
	
	public SeriesOptions getSeriesAt( int pageKey, int index )
	{
		SeriesOptions result = null;
		// Throws if index is outside the page's series list.
		result = (SeriesOptions) ( pages.getChild(pageKey).getSeriesList().get(index) );
		return result;
	}
	
	public SeriesOptions getSeriesByName( int pageKey, String dataName )
	{
		SeriesOptions result = null;
		result = pages.getChild(pageKey).getSeriesByName(dataName);
		return result;
	}
	
	public int getPageCount()
	{
		// This is ChartLayout.getKey, not the page count that getPageTotal returns.
		return pages.getKey();
	}
	
	public String getTitle()
	{
		return pages.getChild(0).getListener();
	}
	
	public int getDisplayMode()
	{
		return pages.getDisplayMode();
	}
	
	public int getPageTotal()
	{
		return pages.getPageCount();
	}
	
	public boolean isReady()
	{
		return pages.isReady();
	}
	
	public ArrayList getPageList()
	{
		return pages.getPageList();
	}
	public HashMap getFlagMap( int pageKey )
	{
		return pages.getChild(pageKey).getValueMap();
	}
	
	/**
	 * Every type-0 entry creates and adds a new ChartLayout, with the current provider as observer
	 * and this view as listener. Every type-1 entry creates and adds a ToolboxView; other types
	 * are ignored. If an array has several entries of one type, each becomes a child, but only the
	 * last is kept in pages or pane.
	 */
	public void setChartLayout( int[] viewTypes, ChartRect[] bounds )
	{
		this.viewTypes = viewTypes;
		this.bounds = bounds;
		
		FrameLayout chartView = null;
		for( int i = 0; i < this.viewTypes.length; i++ )
		{
			if( this.viewTypes[i] == 0 )
			{
				pages = new ChartLayout( this.context );
				pages.setObserver( provider );
				pages.setListener( this );
				chartView = pages;
				this.addView( chartView );
			}
			else if( this.viewTypes[i] == 1 )
			{
				pane = new ToolboxView(this.context, this);
				pane.setListener(this);
				chartView = pane;
				this.addView( chartView );
			}
		}
	}
}
