/*
 * Builds chat row views straight from stored ChatInfo records, each converted by its bean's
 * fromChatInfo, and checks what the rows show and do. The rows covered are a received voice row, a
 * received picture row that requests its full-size image over HTTP, and a sent file row that asks
 * for its upload through a callback and then follows its progress. A last test turns a stored
 * SessionInfo into the session list item. A local HttpServer on a free port stands in for the
 * picture host and records each path requested.
 */
package com.belritia.im.kit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.buf.db.bean.SessionInfo;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.common.interfaces.ChatFileOperatingListener;
import com.belritia.im.kit.model.chat.AudioChatBean;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.FileChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.SessionBean;
import com.belritia.im.kit.module.chat.module.raw.ChatAudioRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatFileRaw;
import com.belritia.im.kit.module.chat.module.raw.ChatImageRaw;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Chat rows and the session list item built from stored rows, as a chat adapter builds them. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Beans that the voice row's click callback has reported.
     */
    private final List<BaseChatBean> clicked = new ArrayList<>();

    /**
     * coming true marks a received message; every row gets group id 3.
     */
    private static ChatInfo row(MessageFormat format, boolean coming, String content) {
        ChatInfo info = new ChatInfo();
        info.setMessageFormat(format);
        info.setComing(coming);
        info.setContent(content);
        info.setGroupId(3);
        return info;
    }

    /**
     * Converts the stored row into the view bean; the third argument is null in every test.
     */
    private static <T extends BaseChatBean> T from(T bean, ChatInfo info) {
        bean.fromChatInfo(RuntimeEnvironment.getApplication(), info, null);
        return bean;
    }

    private static String text(View raw, int id) {
        return ((TextView) raw.findViewById(id)).getText().toString();
    }

    @Test
    public void voiceRowShowsLengthAndUnplayedDotUntilClicked() {
        // The content is a voice message as JSON; a length of 7 should display as 7 followed by a
        // double quote.
        AudioChatBean voice = from(new AudioChatBean(), row(MessageFormat.AUDIO, true, "{\"url\":\"/v/1.amr\",\"length\":7}"));
        ChatAudioRaw raw = new ChatAudioRaw(ctx, voice, 0, null, null, (v, r, bean, position) -> clicked.add(bean));
        assertEquals("7\"", text(raw, R.id.receiveAudioLength));
        assertEquals(View.VISIBLE, raw.findViewById(R.id.receiveAudioRedPointImg).getVisibility());

        // A click reports the bean and hides the unplayed dot as INVISIBLE, which keeps its space
        // in the layout.
        raw.findViewById(R.id.receiveAudioImgLinear).performClick();
        assertEquals(Collections.singletonList(voice), clicked);
        assertEquals(View.INVISIBLE, raw.findViewById(R.id.receiveAudioRedPointImg).getVisibility());
    }

    @Test
    public void pictureRowFetchesTheFullPictureForAThumbnailUrl() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler records the path and answers 404,
        // so no image body is needed.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // A thumbnail-style path; the row is expected to drop everything from the first @ up
            // to the extension and ask for the full picture.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/a@0@100w.jpg";
            ImageChatBean picture = from(new ImageChatBean(), row(MessageFormat.IMAGE, true, url));
            new ChatImageRaw(ctx, picture, 0, null, null);
            // The fetch runs off the main thread, so this polls up to 100 times at 50 ms (5
            // seconds), idling the main looper between checks.
            for (int i = 0; i < 100 && asked.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("/pic/a.jpg", asked.get(0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void ownFileRowAsksForItsUploadAndFollowsIt() throws Exception {
        File file = new File(ctx.getCacheDir(), "notes.txt");
        // 1536 zero bytes, which the row should show as 1.50K (1536 / 1024).
        Files.write(file.toPath(), new byte[1536]);
        ChatInfo info = row(MessageFormat.FILE, false, file.getPath());
        info.setReaded(true);  // the upload is still to be done
        FileChatBean bean = from(new FileChatBean(), info);
        List<ChatFileOperatingListener> uploads = new ArrayList<>();
        // The upload callback marks the bean as sending and keeps the listener, so the test can
        // play the upload's events itself; the later redraw must not ask again.
        ChatFileRaw raw = new ChatFileRaw(ctx, bean, 0, null, null, null, (listener, fileBean) -> {
            fileBean.setSending(true);
            uploads.add(listener);
        });
        assertEquals("notes.txt", text(raw, R.id.sendFileName));
        assertEquals(1, uploads.size());

        uploads.get(0).onStart();
        // Total 2048 and current 512 give the 25% shown.
        uploads.get(0).onLoading(2048, 512);
        assertEquals("25%", text(raw, R.id.sendFileText));
        assertEquals(View.VISIBLE, raw.findViewById(R.id.sendProgLayout).getVisibility());
        uploads.get(0).onSuccess();
        assertEquals("已发送", text(raw, R.id.sendFileText));
        assertEquals("1.50K", text(raw, R.id.sendFileSize));

        raw.onDisplayChatView(bean, 0);  // redrawn: no second upload
        assertEquals(1, uploads.size());
    }

    @Test
    public void sessionItemShowsTheKindOfMessageAndItsTime() {
        SessionInfo session = new SessionInfo();
        session.setMessageFormat(MessageFormat.IMAGE);
        session.setContent("/p/a.jpg");
        long now = System.currentTimeMillis();
        session.setMillis(now);
        // An IMAGE session shows a type label instead of its path. A time from today appears in
        // the device's time format, which the assertion builds the same way.
        SessionBean item = SessionBean.toSessionShowBean(ctx, Collections.singletonList(session), 1).get(0);
        assertEquals("[图片]", item.getContent());
        assertEquals(android.text.format.DateFormat.getTimeFormat(ctx).format(new java.util.Date(now)), item.getDate());
    }
}
