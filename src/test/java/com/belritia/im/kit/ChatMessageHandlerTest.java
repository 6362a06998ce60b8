/*
 * Drives a ChatMessageHandler under Robolectric the way a chat screen does. It hands the handler a
 * shared message list and a callback that counts redraws and collects the messages passed on for
 * sending. Each test queues messages through the handler's send methods, then plays server
 * receipts back through processMessageResponse. It drains the main looper before asserting, so the
 * updates applied on the main thread have landed. The timeout test waits in real time, so it takes
 * several seconds. An UploadAudioImageCallBack wired to the same handler covers picture uploads
 * that end in success or failure.
 */
package com.belritia.im.kit;

import android.os.Looper;

import com.belritia.arrow.core.message.SendMessageRequest;
import com.belritia.arrow.core.message.SendMessageResponse;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.common.interfaces.UploadAudioImageCallBack;
import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.model.chat.ImageChatBean;
import com.belritia.im.kit.model.chat.LocationChatBean;
import com.belritia.im.kit.module.chat.module.handler.ChatMessageHandler;
import com.belritia.im.kit.module.chat.module.handler.MessageHandlerCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The send queue as a chat screen drives it: send, receipts from the server, timeout, resend. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageHandlerTest {

    /**
     * The list the handler is built with, standing for the screen's data source; the tests expect
     * queued messages to be appended here.
     */
    private final List<BaseChatBean> list = new ArrayList<>();
    /**
     * Counts notifyData calls; tests check it against an exact number or against a value taken
     * before the step under test.
     */
    private int redraws;
    /**
     * Messages the handler passes to addSendMessageToDataSource; a failed upload must leave this
     * empty.
     */
    private final List<BaseChatBean> uploaded = new ArrayList<>();
    private ChatMessageHandler handler;

    @Before
    public void start() {
        handler = new ChatMessageHandler(RuntimeEnvironment.getApplication(), list, new MessageHandlerCallBack() {
            @Override
            public void notifyData() {
                redraws++;
            }

            @Override
            public void addSendMessageToDataSource(BaseChatBean message) {
                uploaded.add(message);
            }
        });
    }

    @After
    public void stop() {
        // Runs after every test so the handler's timer is stopped and cannot fire into the next
        // test.
        handler.onDestroy();
    }

    /**
     * Sets the local chat message id that receipts are matched on, and returns the same bean so it
     * can be built inline.
     */
    private static <T extends BaseChatBean> T bean(T bean, long id) {
        bean.setChatMessageId(id);
        return bean;
    }

    /** The server's receipt for the message with this local id. */
    private static SendMessageResponse receipt(long id, int result) {
        // The receipt's values are derived from the id so the test can check them: id 5 gives
        // server id 9005 and receive time 1700000000005.
        SendMessageRequest request = new SendMessageRequest();
        request.setChatMessageId(id);
        request.setServerMessageId(9000 + id);
        request.setChatRecordReceiveTime(1700000000000L + id);
        SendMessageResponse response = new SendMessageResponse();
        response.setResult(request, result);
        return response;
    }

    /**
     * Every test passes false as the second argument. Idling the main looper afterwards applies
     * the handler's updates; without it, the status and redraw assertions would read stale values.
     */
    private void answer(long id, int result) {
        handler.processMessageResponse(receipt(id, result), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiptMarksTheMessageSentWithTheServersId() {
        BaseChatBean message = bean(new LocationChatBean(), 5);
        // Sending a text-kind message appends it to the list and marks it as sending before any
        // receipt arrives.
        handler.executSendTxtTimerTask(message);
        assertEquals(Arrays.asList(message), list);
        assertTrue(message.isSending());

        // Result 0 counts as success: the status becomes 1, and the server id and time are copied
        // from the receipt.
        answer(5, 0);
        assertEquals(1, message.getSendMessageStatus());
        assertEquals(9005, message.getChatServerMessageId());
        assertEquals(1700000000005L, message.getMillis());
        assertFalse(message.isSending());
        assertEquals(2, redraws);  // added, then the receipt's refresh
    }

    @Test
    public void failedReceiptMarksItFailedAndTheResendGoesThrough() {
        BaseChatBean message = bean(new LocationChatBean(), 6);
        handler.executSendTxtTimerTask(message);
        // Result 1 is a refusal: the status becomes 0, sending is cleared, and the failure toast
        // is shown.
        answer(6, 1);
        assertEquals(0, message.getSendMessageStatus());
        assertFalse(message.isSending());
        assertEquals("发送消息失败!", ShadowToast.getTextOfLatestToast());

        // The resend path expects the resending flag to be set already; the size check shows the
        // resend reuses the existing list entry instead of appending a copy.
        message.setResending(true);
        handler.executResendTxtTimerTask(message);
        assertEquals(1, list.size());
    }

    @Test
    public void noReceiptInTenSecondsMarksTextAndPicturesFailed() throws InterruptedException {
        BaseChatBean text = bean(new LocationChatBean(), 7);
        List<BaseChatBean> pictures = Arrays.<BaseChatBean>asList(bean(new ImageChatBean(), 8), bean(new ImageChatBean(), 9));
        // Taken before sending so the check below can show that no extra thread is started for
        // each message.
        int threads = Thread.activeCount();
        handler.executSendTxtTimerTask(text);
        handler.addMessageToQueue(pictures);
        handler.executSendFileTimerTask(pictures);
        assertEquals(threads, Thread.activeCount());  // the handler's one timer thread times them all
        // Polls for up to 15 seconds, longer than the ten-second timeout, idling the looper each
        // round so the timeout updates reach the beans. The loop watches the text and the last
        // picture queued.
        long end = System.currentTimeMillis() + 15000;
        while ((text.isSending() || pictures.get(1).isSending()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All three messages must end as failed.
        for (BaseChatBean message : list) {
            assertFalse(message.isSending());
            assertEquals(0, message.getSendMessageStatus());
        }

        answer(8, 1);  // a late refusal keeps it failed, a late delivery marks it sent
        assertEquals(0, pictures.get(0).getSendMessageStatus());
        answer(9, 0);
        assertEquals(1, pictures.get(1).getSendMessageStatus());
    }

    /** A picture waiting for its upload, with the compressed copy that is uploaded. */
    private ImageChatBean pictureBeingUploaded(List<Integer> ends, UploadAudioImageCallBack upload) throws IOException {
        // The original picture is created in the cache dir, and its path becomes the bean's
        // content.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        picture.createNewFile();
        ImageChatBean bean = bean(new ImageChatBean(), 11);
        bean.setContent(picture.getPath());
        // The compressed copy must exist at the bean's compress path, so both upload tests can
        // show that it is deleted after success and after failure alike.
        new File(FilePathConfig.compressImgCache).mkdirs();
        new File(bean.getIamgeCompressPath()).createNewFile();
        // Marked as sending and queued before the upload ends, as a message awaiting its upload
        // would be.
        bean.setSending(true);
        handler.addMessageToQueue(bean);
        upload.setBaseChatBean(bean);
        // ends records each value handed to the image callback; the assertions expect 1 on success
        // and 0 on failure.
        upload.setSendImageCallBack(ends::add);
        return bean;
    }

    @Test
    public void uploadedPictureGetsItsUrlAndIdAndIsSent() throws IOException {
        List<Integer> ends = new ArrayList<>();
        UploadAudioImageCallBack upload = new UploadAudioImageCallBack(handler, RuntimeEnvironment.getApplication());
        ImageChatBean picture = pictureBeingUploaded(ends, upload);
        // The JSON body supplies the server message id 77 and the url. The later receipt is
        // matched on that id.
        upload.onSuccess("{\"messageId\":77,\"url\":\"http://127.0.0.1/f/p.jpg\"}");
        assertEquals(Arrays.asList(1), ends);
        assertEquals("http://127.0.0.1/f/p.jpg", picture.getImageUrlContent());
        assertFalse(new File(picture.getIamgeCompressPath()).exists());
        assertEquals(Arrays.asList(picture), uploaded);

        // A receipt for 77, not for the local id 11, marks the picture sent, so the upload's id
        // replaced the local one.
        answer(77, 0);
        assertEquals(1, picture.getSendMessageStatus());
    }

    @Test
    public void failedUploadLeavesThePictureUnsent() throws IOException {
        List<Integer> ends = new ArrayList<>();
        UploadAudioImageCallBack upload = new UploadAudioImageCallBack(handler, RuntimeEnvironment.getApplication());
        ImageChatBean picture = pictureBeingUploaded(ends, upload);
        // Taken before the failure so that exactly one redraw caused by it can be checked.
        int before = redraws;
        upload.onFailure(new HttpException(500, "busy"), "busy");
        assertEquals(Arrays.asList(0), ends);
        assertFalse(picture.isSending());
        assertFalse(new File(picture.getIamgeCompressPath()).exists());
        assertEquals(before + 1, redraws);
        assertTrue(uploaded.isEmpty());
    }
}
