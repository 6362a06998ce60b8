/*
 * Callbacks through which parts of the class screen ask their host to show, hide, enlarge or
 * restore fragments and layouts, submit an answer-card option, operate the microphone and leave
 * the classroom. Each show method has a matching hide method.
 */
package com.jallerex.ydtalk.module;

import com.alivc.rtc.AliRtcEngine;

public interface MainActListener {

    void showPPTFrag();

    void hidePPTFrag();

    void showAnswerCardFrag();

    void submissionAnswerCard(int optionId);

    void hideAnswerCardFrag();

    void showOpenImfrag();

    void hideOpenImfrag();

    /**
     * The caller passes the AliRtcEngine video track to display, so the choice of track is made at
     * the call site.
     */
    void showRTCFrag(AliRtcEngine.AliRtcVideoTrack videoTrack);

    void hideRTCFrag();

    void showReportLayout();

    void hideReportLayout();

    void showTopBottomFrag();

    void hideTopBottomFrag();

    void enlargeRTCFrag();

    void restoreRTCFrag();

    void sendOpenMic(int type);

    void exitClassRoom();

    void startHideTopTimer();

    void hideShowTopBottomFrag();

    void showOrHideAnswerCardButton();
}
