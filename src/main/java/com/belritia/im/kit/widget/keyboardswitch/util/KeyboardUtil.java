package com.belritia.im.kit.widget.keyboardswitch.util;

/**
 * The kit's name for the keyboard helper of the JKeyboardPanelSwitch library (attach, showKeyboard,
 * hideKeyboard and OnKeyboardShowingListener are the library's).
 */
public class KeyboardUtil extends cn.dreamtobe.kpswitch.util.KeyboardUtil {
}
