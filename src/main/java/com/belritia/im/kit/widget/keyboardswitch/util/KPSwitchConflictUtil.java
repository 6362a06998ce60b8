/*
 * Extends the panel-switch library's conflict helper so the kit reaches the library's static
 * methods through one class. doubleattach adapts the library's click callback to the kit's two
 * listeners, then registers that one adapter for the optional toggle button and for the emoji
 * sub-panel.
 */
package com.belritia.im.kit.widget.keyboardswitch.util;

import android.view.View;
import android.widget.EditText;

import com.belritia.im.kit.widget.chatinputview.interfaces.AddIconClickListener;

/**
 * The library's panel/keyboard switching (hidePanelAndKeyboard, showPanel, ...) plus the kit's
 * additions: the shared keyboard flag and doubleattach.
 */
public class KPSwitchConflictUtil extends cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil {

    /**
     * Whether the soft keyboard is up, kept by the screens that watch the keyboard.
     */
    public static boolean isKeyShowing = false;

    /**
     * Like the library's callback, but without the clicked view.
     */
    public interface SwitchClickListener {
        void onClickSwitch(boolean switchToPanel);
    }

    /**
     * Binds the emoji button to the panel: a click with the panel closed opens it on the emoji view
     * (and hides the keyboard), a click with the emoji view open brings the keyboard back. Opening
     * the panel reports type 2 to the add-icon listener, the type that keeps the panel up when the
     * keyboard then goes away. switchPanelKeyboardBtn, when given, is a plain panel/keyboard toggle.
     */
    public static void doubleattach(View panelLayout, View switchPanelKeyboardBtn, View emojiconBtn,
                                    View emojiconView, EditText focusView,
                                    final SwitchClickListener switchClickListener,
                                    final AddIconClickListener addIconClickListener) {
        // One adapter is shared by both attach calls, so either trigger reports through the same
        // listeners.
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SwitchClickListener listener =
                new cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        // Type 2 is reported only on a switch to the panel; switching back to the
                        // keyboard tells the add-icon listener nothing.
                        if (switchToPanel && addIconClickListener != null) {
                            addIconClickListener.addClick(2);
                        }
                        // The switch listener hears every switch, in either direction.
                        if (switchClickListener != null) {
                            switchClickListener.onClickSwitch(switchToPanel);
                        }
                    }
                };
        // Without a toggle button, only the emoji button is attached.
        if (switchPanelKeyboardBtn != null) {
            attach(panelLayout, switchPanelKeyboardBtn, focusView, listener);
        }
        // The emoji view and its button go in as one sub-panel pair, so the library shows that
        // view inside panelLayout when the button opens the panel.
        attach(panelLayout, focusView, listener, new SubPanelAndTrigger(emojiconView, emojiconBtn));
    }
}
