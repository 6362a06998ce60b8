/*
 * Holds a fixed table of 25 Emojicon items, each built with Emojicon.fromCodePoint, as one public
 * static array that can be passed straight to EmojiAdapter.
 */
package com.belritia.im.kit.widget.emojicon.emoji;

public class Fanfan {

    /**
     * When the array is handed to an ArrayAdapter, the adapter shows the entries in array order,
     * so moving an entry moves its cell; the trailing comma adds no element.
     */
    public static final Emojicon[] DATA = new Emojicon[]{

            Emojicon.fromCodePoint(0x1F700),
            Emojicon.fromCodePoint(0x1F472),
            Emojicon.fromCodePoint(0x1F473),
            Emojicon.fromCodePoint(0x1F46E),
            Emojicon.fromCodePoint(0x1F477),
            Emojicon.fromCodePoint(0x1F482),
            Emojicon.fromCodePoint(0x1F476),
            Emojicon.fromCodePoint(0x1F466),
            Emojicon.fromCodePoint(0x1F467),
            Emojicon.fromCodePoint(0x1F468),
            Emojicon.fromCodePoint(0x1F469),
            Emojicon.fromCodePoint(0x1F474),
            Emojicon.fromCodePoint(0x1F475),
            Emojicon.fromCodePoint(0x1F471),
            Emojicon.fromCodePoint(0x1F47C),
            Emojicon.fromCodePoint(0x1F478),
            Emojicon.fromCodePoint(0x1F63A),
            Emojicon.fromCodePoint(0x1F638),
            Emojicon.fromCodePoint(0x1F63B),
            Emojicon.fromCodePoint(0x1F639),
            Emojicon.fromCodePoint(0x1F640),
            Emojicon.fromCodePoint(0x1F641),
            Emojicon.fromCodePoint(0x1F642),
            Emojicon.fromCodePoint(0x1F643),
            Emojicon.fromCodePoint(0x1F644),

    };

}
