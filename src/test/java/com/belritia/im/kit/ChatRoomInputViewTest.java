/*
 * Builds a test activity that hosts ChatRoomInputView as a chat screen does, then drives the bar
 * by clicking its views: sending typed text, toggling the emoji panel and choosing a big emoji.
 * The host collects sent text and chosen GIF emojis in lists. Its registration with
 * RefreshReceiver is what carries a big-emoji choice back to it, delivered once the main looper is
 * drained.
 */
package com.belritia.im.kit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.belritia.im.kit.common.broadcast.RefreshReceiver;
import com.belritia.im.kit.common.broadcast.RefreshReceiverUtils;
import com.belritia.im.kit.common.broadcast.interfac.ISendGIFListener;
import com.belritia.im.kit.utils.ImageResourceIdFactory;
import com.belritia.im.kit.widget.chatinputview.ChatRoomInputView;
import com.belritia.im.kit.widget.chatinputview.interfaces.InputViewListener;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;
import com.belritia.im.kit.widget.emojicon.emoji.Fanfan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomInputViewTest {

    /** A chat screen as the classroom builds it: the kit's input bar plus the GIF receiver. */
    public static class Host extends Activity implements InputViewListener, ISendGIFListener {
        /**
         * Package-visible so the tests can read hideEmojiconType.
         */
        ChatRoomInputView inputView;
        final List<String> sent = new ArrayList<>();
        final List<Emojicon> gifs = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  // as the classroom screens are
            setContentView(R.layout.im_discuss_all_belritia);
            inputView = new ChatRoomInputView(this);
            inputView.Initialize(true, this, null);
            RefreshReceiver receiver = new RefreshReceiver(this);
            // Without this registration a big-emoji choice has nothing to deliver it, and gifs
            // stays empty.
            RefreshReceiverUtils.registerSendGIFMsgZDTalkReceiver(this, receiver);
        }

        @Override
        public void onSendTextMsg(String content) {
            sent.add(content);
        }

        @Override
        public void sendGIFCallback(Emojicon emojicon) {
            gifs.add(emojicon);
        }
    }

    private Host host;

    @Before
    public void start() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * Returns the resource id that the emoji button's drawable was created from, which tells the
     * checked icon from the normal one.
     */
    private int iconRes() {
        return shadowOf(((ImageView) host.findViewById(R.id.emoticonTxt)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typedTextIsSentWithoutForeignEmoji() {
        EditText input = host.findViewById(R.id.emojiconInput);
        input.setText("hi \uD83D\uDE00\uD83E\uDD84");  // a panel emoji (U+1F600) and one the panel lacks
        // The expected result is exactly one delivery, holding the text and the panel emoji only,
        // followed by a cleared input.
        host.findViewById(R.id.sendWordsTxt).performClick();
        assertEquals(1, host.sent.size());
        assertEquals("hi \uD83D\uDE00", host.sent.get(0));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emojiButtonOpensAndClosesThePanel() {
        View panel = host.findViewById(R.id.panelLinear);
        host.findViewById(R.id.emoticonTxt).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.chat_emoji_icon_checked, iconRes());
        // hideEmojiconType reads 2 while the panel is open and 1 once it is closed again.
        assertEquals(2, host.inputView.hideEmojiconType);

        host.findViewById(R.id.emoticonTxt).performClick();
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.chat_emoji_icon_normal, iconRes());
        assertEquals(1, host.inputView.hideEmojiconType);
    }

    @Test
    public void bigEmojiReachesTheRegisteredScreen() {
        host.findViewById(R.id.emoticonTxt).performClick();
        // The big-emoji tab is chosen after the panel is opened, so its grid is on screen when
        // clicked.
        host.findViewById(R.id.fanfanTab).performClick();
        GridView grid = host.findViewById(R.id.fanfanGrid);
        // Item 1 is clicked so the result can be matched against Fanfan.DATA[1].
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The choice reaches the host on the main looper, so the looper must be idled before
        // checking.
        shadowOf(host.getMainLooper()).idle();

        assertEquals(1, host.gifs.size());
        String emoji = host.gifs.get(0).getEmoji();
        assertEquals(Fanfan.DATA[1].getEmoji(), emoji);
        // The emoji maps to a GIF name and that name to a drawable id; the test pins item 1 to its
        // expected GIF drawable.
        String gifName = ImageResourceIdFactory.getImageNameForGif(host, emoji);
        assertEquals(R.drawable.gif_1f472, ImageResourceIdFactory.getImageResourceIdForGif(gifName));
    }
}
