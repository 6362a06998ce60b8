/*
 * Hosts a three-button menu bar, and each button forwards its click to a single listener supplied
 * from outside.
 */
package com.jallerex.ydtalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belritia.ydtalk.R;

public class LiveMenuView extends LinearLayout {

	public View inflate;
	public Button btnSetting;
	public Button btnChat;
	public Button btnMenu;
	public OnClickListener clickListener;

	public LiveMenuView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and wires the buttons; the other two leave every
	 * button field null.
	 */
	public LiveMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate = inflate(getContext(), R.layout.view_livemenu, this);
		btnSetting = (Button) findViewById(R.id.btn_setting);
		// The button relays to clickListener, so setCustomOnClickListener must be called before
		// the first click; the listener can tell buttons apart by the View it receives.
		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
		btnChat = (Button) findViewById(R.id.btn_chat);
		// The chat and menu buttons start selected; the setting button does not.
		btnChat.setSelected(true);
		btnChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
		btnMenu = (Button) findViewById(R.id.btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
			}
		});
		btnMenu.setSelected(true);
	}

	public LiveMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Replaces any earlier listener, and because the buttons read the field at click time, the
	 * change applies from the next click.
	 */
	public void setCustomOnClickListener(OnClickListener onClickListener) {
		clickListener = onClickListener;
	}

}
