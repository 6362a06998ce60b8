/*
 * Drives a chat input box: after each edit it shows or hides the send button by whether the
 * trimmed text is empty, and in group mode it keeps @-mention ranges in step with deletions.
 * beforeTextChanged records the old length so onTextChanged can detect a shrink. Mention ranges
 * that the deleted span touches are removed from the SparseArray along with the GroupMemberBean at
 * the same position in atMessageList, so both must stay in the same order.
 */
package com.belritia.im.kit.widget.chatinputview.support;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;

import com.belritia.im.kit.widget.chatinputview.interfaces.SendBtnListener;

import java.util.ArrayList;

public class InputWatcher implements TextWatcher {
	private ArrayList<GroupMemberBean> atMessageList;
	private EditText emojiconInput;
	
	private boolean isGroup;	
	private int startLen;
	private int changeLen; 
	private boolean deletingHasAt = false;
	private int lastIndex;
	/**
	 * Maps a key to the {start, stop} character offsets of a mention; only keys above 0 are
	 * checked, and position i here pairs with position i in atMessageList.
	 */
	private SparseArray<Integer[]> array = null;
	private SendBtnListener sendBtnListener;
	
	public InputWatcher(EditText emojiconInput,boolean isGroup, SendBtnListener sendBtnListener) {
		this.emojiconInput = emojiconInput;
		atMessageList = new ArrayList<>();
		this.isGroup = isGroup;
		this.sendBtnListener = sendBtnListener;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) { 
		
		if(isGroup){
			startLen = s.length();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Reads the EditText rather than s and trims it, so whitespace-only input also hides the
		// send button.
		String words= emojiconInput.getText().toString().trim();
		if (sendBtnListener != null) {
			if (IsEmpty(words)) {
				// if there isn't any text, set the send button hidden
				sendBtnListener.hideSendBtn();
			} else {
				// if there is some text, set the send button to be shown
				sendBtnListener.showSendBtn();
			}
		}

		if(isGroup){
			changeLen = s.length();	
			if(changeLen < startLen){
				String str = String.valueOf(s);
				if(str!=null){ 
					String c = "";
					if(str.length()>0){
						c = String.valueOf(str.charAt(str.length() - 1));
					}
					if("@".equals(c)){
						deletingHasAt = true;
					}else{
						deletingHasAt = false;
					}
					
					int len;
					if (array == null)
						len = 0;
					else
						len = array.size();
			    	if(atMessageList != null && atMessageList.size()>0 && len > 0 && start <= lastIndex){    		
			    		ArrayList<Integer> removeIndexList = new ArrayList<Integer>(); 
			    		for (int i = 0; i < len; i++) {
			    			int key = array.keyAt(i);
			    			if(key > 0){
			    				Integer[] index = array.get(key);
					    		Integer startIndex = index[0];	        	 	
								Integer stopIndex = index[1];
								// A one-character backspace at offset 5 inside a range {3, 8}
								// marks that mention for removal; at offset 8, the range end, it
								// instead selects offsets 3 to 8 so the whole mention is
								// highlighted.
								if(before == 1){
									if(startIndex <= start && start <= stopIndex){
										if(start < stopIndex) {//在@中间,记录要移除的索引
											removeIndexList.add(i);
										}else{//始于@后些，移动光标到最前，再删除
											emojiconInput.setSelection(startIndex, start);
										}							
									}
								}else{//多个字符删除
									// A deletion with start 0 and before 4 ends at 4, which
									// reaches a range {3, 8}, so that mention is removed.
									int stop = start + before;
									if(stop >= startIndex && start < stopIndex){
										removeIndexList.add(i);
									}
								}
							}
			       		}  
			    		int removeLen = removeIndexList.size();
						if(removeLen > 0){
							// Removes from the highest position down so the positions still
							// waiting in the list are not shifted by earlier removals.
							for (int j = removeLen - 1; j >= 0; j--) {
								int i = removeIndexList.get(j);
								array.removeAt(i);
								atMessageList.remove(i);
							} 
						}
			    	} 
				}
			}else{ 
				deletingHasAt = false;
			}
		}
		
	}
	@Override
	public void afterTextChanged(Editable s) {  
		
		if(s!=null){ 
			if(isGroup){	 
				String str = s.toString();
				if(!IsEmpty(str)){
					String c = String.valueOf(str.charAt(str.length() - 1));
					if ("@".equals(c) && !deletingHasAt) {}
				} 
			} 
		} 
	}
	private boolean IsEmpty(String str){
		if(str==null || str.length()<=0){
			return true;
		}else{
			return false;
		}
	}
}
