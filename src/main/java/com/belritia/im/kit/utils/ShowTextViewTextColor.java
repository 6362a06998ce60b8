/*
 * Wraps a string in a SpannableStringBuilder whose entire length carries one foreground color, for
 * display in a TextView.
 */
package com.belritia.im.kit.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * @ClassName:ShowTextViewTextColor
 *                          显示不同的文字颜色
 * 
 */
public class ShowTextViewTextColor {
	
	public static SpannableStringBuilder showTextColor(String text,int textColor){
		SpannableStringBuilder style=new SpannableStringBuilder(text);    
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor); 
		// Exclusive flags keep text inserted at either edge uncolored.
		style.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

}
