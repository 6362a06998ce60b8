/*
 * A compound view that inflates view_menu into itself and sends clicks on its five controls to one
 * replaceable listener.
 */
package com.jallerex.ydtalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belritia.ydtalk.R;

/**
 * The classroom's menu strip: settings, user list, hand-up, chat and menu. Like LiveMenuView, every tap
 * goes to the listener given to setCustomOnClickListener, and chat and menu start selected.
 */
public class MenuView extends LinearLayout {
	/**
	 * These fields are public, so the click listener can compare the clicked View with them and
	 * change their state.
	 */
	public Button btnSetting;
	public Button btnUser;
	public ImageView btnHandup;
	public Button btnChat;
	public Button btnMenu;
	private OnClickListener clickListener;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.view_menu, this);
		// One forwarder serves all five controls and reads clickListener at click time. The
		// listener can therefore be set or replaced after construction, and taps before that are
		// ignored.
		OnClickListener forward = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		};
		btnSetting = (Button) findViewById(R.id.btn_setting);
		btnUser = (Button) findViewById(R.id.btn_user);
		btnHandup = (ImageView) findViewById(R.id.btn_handup);
		btnChat = (Button) findViewById(R.id.btn_chat);
		btnMenu = (Button) findViewById(R.id.btn_menu);
		// Every id must exist in view_menu. A missing one makes findViewById return null, and this
		// loop then throws.
		for (View v : new View[]{btnSetting, btnUser, btnHandup, btnChat, btnMenu}) {
			v.setOnClickListener(forward);
		}
		// These are only the initial selected states. Nothing in this class changes them again, so
		// callers toggle them themselves.
		btnChat.setSelected(true);
		btnMenu.setSelected(true);
	}

	public void setCustomOnClickListener(OnClickListener onClickListener) {
		clickListener = onClickListener;
	}
}
