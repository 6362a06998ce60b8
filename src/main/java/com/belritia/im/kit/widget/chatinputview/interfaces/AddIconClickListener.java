/*
 * Called with a panel type code when a switch opens a panel.
 */
package com.belritia.im.kit.widget.chatinputview.interfaces;

/**
 * Told which panel a switch button opened (2: the emoji panel, see KPSwitchConflictUtil.doubleattach).
 */
public interface AddIconClickListener {
    void addClick(int type);
}
