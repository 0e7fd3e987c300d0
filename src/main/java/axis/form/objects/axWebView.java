/*
 * Embeds a WebView in a form: it loads the URL from the layout data at construction and on
 * refresh, and shows a translucent progress dialog while a page loads. navigate adds an http
 * scheme when the URL has none. The view's loadUrl override opens the dialog and starts a 5-second
 * timer that closes it if loading stalls. The page-finish callback closes the dialog too. It also
 * reloads PDF addresses through the docs viewer, or saves spreadsheets to external storage and
 * opens them in another app. The owner's dialog, load flag and timer fields are state shared by
 * the outer object, the view and the callback.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseViewInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class axWebView extends axBaseObject 
{
	/**
	 * File kinds passed to downloadFile to choose the MIME type of the view intent.
	 */
	private static final int PDF = 0;
	private static final int XLS = 1;
	private static final String DOC_ADDRESS_START = "https://docs.google.com/";
	private static final String DOC_ADDRESS = "https://docs.google.com/viewer?url=";
	private static final String PROGRESS_IMAGE = "progress.png";
	
	protected String m_strUrl = null;
	/**
	 * Set once a document URL has been handled, so the reroute or download happens once; loadUrl
	 * resets it only when it opens a new dialog.
	 */
	boolean m_bLoaded = false;
	Progress_Dialog m_pProgressDialog = null;
	Timer m_LoadingTimer;
	
	public axWebView(Context context, fmProperties.foLayoutProperties properties, Rect rect) 
	{
		super(context, properties, rect);
		// The view exists before initialize runs, so navigate's null check passes and the first
		// page loads inside the constructor.
		m_pView = new subView(this,context, properties, rect);
		initialize(properties);
	}

	/** 생성 시 초기화 */
	private void initialize( fmProperties.foLayoutProperties properties ) 
	{
		m_strUrl = properties.m_data;
		((View)m_pView).setBackgroundColor(Color.WHITE);
		if(m_strUrl != null) navigate(m_strUrl);
	}

	/* override */
	public void free()
	{
		super.free();
	
		m_strUrl = null;
		
		m_pProgressDialog = null;
		m_LoadingTimer = null;		
	}	
	
	/* override */
	public void setBackColor( long backcolor )
	{}
	
	/* override */
	public long	getBackColor()
	{
		// The background is fixed to white in initialize, so the colour setter and getter here do
		// nothing.
		return 0;
	}
	
	public void refresh() 
	{
		// Reloads the last normalized URL; when none was ever set, navigate ignores the null.
		navigate(m_strUrl);
	}
	
	public void navigate(String strUrl ) 
	{
		if(m_pView == null) return;
		if(strUrl == null) return;
		
		strUrl = strUrl.trim();
		
		if(!strUrl.contains("http://") && !strUrl.contains("https://"))
		{
			strUrl = "http://" + strUrl;
		}
		
		this.m_strUrl = strUrl;
		((WebView) m_pView).loadUrl(strUrl);
	}
	
	public void lu_goBack()
	{
		// Both history moves do nothing at either end of the history.
		if(((WebView) m_pView).canGoBack())
			((WebView) m_pView).goBack();
	}
	
	public void lu_goForward()
	{
		if(((WebView) m_pView).canGoForward())
			((WebView) m_pView).goForward();
	}
	
	public void	lu_navigate(String strUrl)
	{
		navigate(strUrl);
	}
	
	public void lu_setvisible(boolean bVisible)
	{
		setVisible(bVisible);
	}
	
	public boolean lu_getvisible()
	{
		return isVisible();
	}

	public static class Progress_Dialog extends Dialog {
		final axWebView owner;

		@TargetApi(16)
		public Progress_Dialog(axWebView owner, Context context) {
			// The translucent theme and a transparent window background let the page show behind
			// the spinner.
			super(context, android.R.style.Theme_Translucent);
			this.owner = owner;
			// loadUrl makes the dialog cancelable again right after building it.
			setCancelable(false);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// making transparent background
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			FrameLayout mainContainer = new FrameLayout(getContext());
			FrameLayout.LayoutParams mainContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);

			ProgressBar progressBar = new ProgressBar(getContext());
			FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
			// The gravity is changed to CENTER, and the image view reuses these params, so the
			// image and the spinner are both centred.
			progressBarLayoutParams.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(progressBarLayoutParams);

			AssetManager assetManager = context.getResources().getAssets();

			try {
				InputStream ims;
				// A missing asset throws an IOException, which is caught below, and the dialog
				// then shows only the spinner.
				ims = assetManager.open("images/" + PROGRESS_IMAGE);

				if (ims != null) {
					Drawable drawable = Drawable.createFromStream(ims, PROGRESS_IMAGE);

					ImageView imageView = new ImageView(getContext());

					// setBackground exists from API 16; older releases use the older setter.
					if (Build.VERSION.SDK_INT >= 16) {
						imageView.setBackground(drawable);
					} else {
						imageView.setBackgroundDrawable(drawable);
					}

					mainContainer.addView(imageView, progressBarLayoutParams);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			progressBar.setIndeterminate(true);
			getWindow().setWindowAnimations(0);

			mainContainer.setLayoutParams(mainContainerLayoutParams);

			mainContainer.addView(progressBar);
			setContentView(mainContainer);

		}
	}

	/**
	 * A WebView subclass that also acts as the form's view interface; setProperties applies
	 * visibility, bounds and the page callback, and the colour, enable and ratio members return
	 * fixed values.
	 */
	static class subView extends WebView implements
			axBaseViewInterface {
		final axWebView owner;
		private boolean m_bVisible = true;
		
		@SuppressLint("SetJavaScriptEnabled")
		public subView(axWebView owner, Context context, fmProperties.foLayoutProperties properties, Rect m_Rect) {
			super(context);
			this.owner = owner;
			getSettings().setDefaultTextEncodingName("UTF-8");
			getSettings().setJavaScriptEnabled(true);
			getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			getSettings().setGeolocationEnabled(false);
			getSettings().setBuiltInZoomControls(true);
			getSettings().setDomStorageEnabled(true);
			
			if(android.os.Build.VERSION.SDK_INT > 14)
			{
				getSettings().setTextZoom(100);
			}
			
			requestFocus();
			setProperties(properties);
		}
		
		@Override
		public void setVisible(boolean bVisible)
		{
			m_bVisible = bVisible;
			
			if(bVisible) setVisibility(View.VISIBLE);
			else setVisibility(View.INVISIBLE);
		}
		
		@Override
		public boolean isVisible() 
		{
			return m_bVisible;
		}
	 
		@Override
		public void setProperties(fmProperties.foLayoutProperties properties) {
			// The 2 bit of m_properties controls visibility.
			setVisible((properties.m_properties & 2) == 2);
			setRect(owner.m_Rect);
			setWebViewClient(new Callback(this));
		}
		
		@Override
		public void setRatio(fmProperties.foLayoutProperties properties, Rect originRect) {
		}

		@Override
		public void setRect(Rect rect) {
			// Stores the rect on the owner and places the view with FrameLayout margins: a rect of
			// (10,20,110,70) gives 100×50 at left 10 and top 20.
			owner.m_Rect = null;
			owner.m_Rect = rect;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
					(owner.m_Rect.width(), owner.m_Rect.height(), Gravity.LEFT | Gravity.TOP);
			params.setMargins(owner.m_Rect.left, owner.m_Rect.top, 0, 0);
			setLayoutParams(params);

		}
		
		@Override
		public boolean isMargin() {
			return false;
		}
		@Override
		public float getXRatio() {
			return 1.0F;
		}
		@Override
		public float getYRatio() {
			return 1.0F;
		}
		@Override
		public int getBackARGB() {
			return 0;
		}
		@Override
		public void setBackColor(long backcolor) {
		}
		@Override
		public long getBackColor() {
			return 0;
		}
		@Override
		public void setEnable(boolean fEnabled) {
		}
		@Override
		public boolean isEnable() {
			return false;
		}
		
		@Override
		public void loadUrl(String strUrl) {
			// The page starts loading first; if a dialog is already showing, the method returns
			// and the timer and load flag are left alone.
			super.loadUrl(strUrl);
			
			if(owner.m_pProgressDialog != null){
				return;
			}else{
				owner.m_pProgressDialog = new Progress_Dialog(owner,getContext());
				
				owner.m_pProgressDialog.setCancelable(true);
				owner.m_pProgressDialog.show();
			}
			owner.m_bLoaded = false;
			
			// After 5000 ms the task closes a dialog that is still open and cancels its own timer.
			owner.m_LoadingTimer = new Timer("LOADING_TIMER");
			owner.m_LoadingTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(owner.m_pProgressDialog != null)
					{
						owner.m_pProgressDialog.dismiss();
						owner.m_pProgressDialog = null;
						if(owner.m_LoadingTimer != null)
							owner.m_LoadingTimer.cancel();
					}
				}
			}, 5000);// 오래 걸릴 경우 5초 후 진행 중인 다이얼로그 종료
			
		}

		static class Callback extends WebViewClient{
			final subView webView;
			
			Callback(subView webView)
			{
				this.webView = webView;
			}
			
			@SuppressLint("SdCardPath")
			private void downloadFile(String fileUrl, int fileType)
			{
				URL myFileUrl = null;          
				
				try {
					myFileUrl= new URL(fileUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				
				try {
					HttpURLConnection conn= (HttpURLConnection) myFileUrl.openConnection();
					conn.setDoInput(true);
					// open connection
					conn.connect();
					// get inputstream
					InputStream is = conn.getInputStream();

					String fileName;
					// file name find
					if(fileUrl.split("filename=").length < 2){
						String[] str = fileUrl.split("/");
						fileName = str[str.length -1];
					}else{
						fileName = fileUrl.split("filename=")[1];
					}
					File dir= new File("/sdcard/viewertemp");
					if(!dir.isDirectory()){
						dir.mkdirs();
					}

					// file save
					File file =new File("/sdcard/viewertemp/" + fileName);
					// The resolved path must lie inside the temp folder; a name such as "../x"
					// resolves outside it, and the download stops.
					if(!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
						is.close();
						return;
					}
					file.getName();
					// A file that already has this name is not rewritten; the existing copy is
					// opened instead.
					if(file.createNewFile()) {
						FileOutputStream fos = new FileOutputStream("/sdcard/viewertemp/" + fileName);

						int i;
						// Copies one byte per read until the stream returns -1, then closes the
						// output.
						do{
							i = is.read();
							if(i == -1)
							{
								
								fos.close();
								break;
							}

							fos.write(i);
						}while(true);
					}
					// file open

					File targetFile;
					Intent i;
					// The MIME type selects the viewer app; any other type value saves the file
					// without opening it.
					switch (fileType) {
					case PDF:

						targetFile = new File("/sdcard/viewertemp/" + fileName);
						i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(targetFile), "application/pdf");
						webView.getContext().startActivity(i);
						break;

					case XLS:

						targetFile = new File("/sdcard/viewertemp/" + fileName);
						i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(targetFile), "application/vnd.ms-excel");
						webView.getContext().startActivity(i);
						break;
					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				int fType = -1;

				// Document URLs are recognized by suffix. A PDF not yet on the docs viewer is
				// reloaded through it; XLS and XLSX files are downloaded, off the UI thread, and
				// handed to another app.
				if((url.endsWith(".pdf") || url.endsWith(".xls") || url.endsWith(".xlsx")) && !webView.owner.m_bLoaded)
				{
					// For a PDF, the viewer address is loaded while the dialog is still open, so
					// loadUrl returns early and the load flag stays true; the viewer page's own
					// finish then skips this block.
					if(url.endsWith(".pdf") && !url.startsWith(DOC_ADDRESS_START))
					{
						webView.loadUrl(DOC_ADDRESS + url);
					}
					else if(url.endsWith(".xls") || url.endsWith(".xlsx"))
					{
						fType = XLS;
						new Thread(() -> downloadFile(url, XLS)).start();
					}
					webView.owner.m_bLoaded = true;
				}

				// Any page finish closes the dialog, so the 5-second timer matters only for slow
				// or stalled pages.
				if(webView.owner.m_pProgressDialog != null)
				{
					webView.owner.m_pProgressDialog.dismiss();
					webView.owner.m_pProgressDialog = null;
				}
			}

			/**
			 * Nothing happens when a page starts; the dialog is opened in loadUrl instead.
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
		}
	}
}
