/*
 * Adds only the two-argument constructor that layouts inflate with; all panel behaviour is the
 * library's.
 */
package com.belritia.im.kit.widget.keyboardswitch.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The panel that takes the keyboard's place (the library's; handleShow, handleHide, isVisible).
 */
public class KPSwitchPanelLinearLayout extends cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout {

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
