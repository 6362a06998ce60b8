/*
 * Builds a plain dialog from the common_dialog layout with a title, a message and either one
 * button or a cancel/confirm pair, all sharing one click listener. Each constructor stores the
 * context (and in one case the listener and button mode) before calling initView. initView looks
 * up the views, wires the listener, picks the button mode and sizes the content from the screen
 * metrics. The setters then change text, colour and visibility on the views found there. The
 * context has to be an Activity, since the screen size is read through its window manager.
 */
package com.jallerex.ydtalk.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.ydtalk.R;

public class CommonDialog extends Dialog {

	private Context context;
	private View view;
	private boolean isSingleButton=false;
	private View.OnClickListener clickListener;
	private TextView titleTxt;
	private TextView singleTxt;
	private TextView cancelTxt;
	private TextView confirmTxt;
	private TextView messageTxt;
	private LinearLayout doubleLinear;
	private boolean isLandscape = false;
	/**
	 * Only stored and returned here; the caller decides what the number means.
	 */
	private int position;
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
		// initView sized the content for the old value; size it again as initView does.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		view.getLayoutParams().width = isLandscape ? dm.heightPixels * 3 / 5 : dm.widthPixels * 4 / 5;
	}

	/**
	 * Exactly one of the two is shown: the single button or the two-button row. initView calls
	 * this, so the mode given to the constructor takes effect.
	 */
	public void setSingleButton(boolean isSingleButton) {
		this.isSingleButton = isSingleButton;
		if(isSingleButton){
			singleTxt.setVisibility(View.VISIBLE);
			doubleLinear.setVisibility(View.GONE);
			
		}else{
			singleTxt.setVisibility(View.GONE);
			doubleLinear.setVisibility(View.VISIBLE);
		}
	}

	public CommonDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	protected CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		initView();
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	/**
	 * The listener and button mode are assigned before initView because initView reads both. The
	 * other constructors leave the listener null, so their buttons start with no listener.
	 */
	public CommonDialog(Context context,int theme,View.OnClickListener clickListener,boolean isSingleButton) {
		super(context, theme);
		this.context = context;
		this.clickListener = clickListener;
		this.isSingleButton = isSingleButton;
		initView();
	}

	private void initView() {
		// With a non-null root, the inflater attaches the layout to that new LinearLayout and
		// returns it. So view is the wrapper, and setContentView below gives it its layout params.
		view = LayoutInflater.from(context).inflate(R.layout.common_dialog,
				new LinearLayout(context));
		titleTxt = (TextView) view.findViewById(R.id.titleTxt);
		cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
		confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
		messageTxt = (TextView) view.findViewById(R.id.messageTxt);
		singleTxt = (TextView) view.findViewById(R.id.singleTxt);
		doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);


		cancelTxt.setOnClickListener(clickListener);
		confirmTxt.setOnClickListener(clickListener);
		singleTxt.setOnClickListener(clickListener);
		
		setSingleButton(isSingleButton);
		
		// isLandscape is still false here in every constructor, so the first width is four fifths
		// of the screen width: a 1080 px wide screen gives 864 px. setLandscape resizes it later.
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int Width = dm.widthPixels; 
        int Hight = dm.heightPixels;
        LinearLayout.LayoutParams lp;
        if(isLandscape){
        	lp = new LinearLayout.LayoutParams(Hight * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
        	lp = new LinearLayout.LayoutParams(Width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
		setContentView(view, lp);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Makes the single button visible but leaves the two-button row as it was; setSingleButton is
	 * what switches between them.
	 */
	public void setSingleTitle(String src){
		singleTxt.setText(src);
		singleTxt.setVisibility(View.VISIBLE);
	}
	
	public void setTitleTxt(String src) {
		titleTxt.setText(src);
		titleTxt.setVisibility(View.VISIBLE);
	}
	
	public void setMessageTxt(String src){
		// An empty message hides the text view so it takes no space. A null src throws here,
		// because isEmpty is called on it.
		if(!src.isEmpty()){
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(src);
		}else{
			messageTxt.setVisibility(View.GONE);
		}
	}
	
	public void setSingleTxt(String src){
		singleTxt.setText(src);
	}
	
	public void setSingleTxtColor(int color){
		singleTxt.setTextColor(color);
	}
	
	public void setConfirmTxt(String src){
		confirmTxt.setText(src);
	}
	
	public void setCancelTxt(String src){
		cancelTxt.setText(src);
	}
	
	public void setConfirmTextColor(int color){
		confirmTxt.setTextColor(color);
	}
	
	public void setCancelTextColor(int color){
		cancelTxt.setTextColor(color);
	}
}
