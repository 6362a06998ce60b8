/*
 * Checks the full-screen picture viewer and its single-picture fragment under Robolectric. A
 * shadow replaces MediaStore.Images.Media.insertImage and records each file handed to the gallery
 * with its size at that moment. Pictures come from a local HttpServer that answers every path with
 * the same PNG bytes, so a saved file can be compared byte for byte. The tests cover paging with
 * the position indicator, saving the shown picture from a long-press sheet, deleting in selection
 * mode with the remaining paths broadcast on exit, and saving from a lone fragment.
 */
package com.belritia.im.kit;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.model.chat.ImagePagerBean;
import com.belritia.im.kit.module.common.showpic.ImageDetailFrag;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.im.kit.widget.photoview.HackyViewPager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImagePagerActTest.ShadowImagesMedia.class)
public class ImagePagerActTest {

    /** The gallery, whose picture decoding Robolectric lacks: records each picture registered and its size then. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /**
         * Static so the shadow's static method can reach it; it outlives each test, hence the
         * clear before every test.
         */
        static final List<String> registered = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
                throws FileNotFoundException {
            File file = new File(imagePath);
            // Rejects a path that is not a regular file with the declared FileNotFoundException,
            // so saving a file that was never written shows up as a failure.
            if (!file.isFile()) {
                throw new FileNotFoundException(imagePath);
            }
            // Name and length together let a test check that the file was fully written before it
            // was registered.
            registered.add(file.getName() + ":" + file.length());
            // Returns a distinct content uri on each call, numbered by the registrations so far.
            return "content://media/external/images/media/" + registered.size();
        }
    }

    /** A 1x1 red PNG. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    /**
     * Set only by serve(); stop() checks for null because not every test starts a server.
     */
    private HttpServer server;

    @Before
    public void clearGallery() {
        ShadowImagesMedia.registered.clear();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A file server on this machine, standing for the picture host. */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets the same bytes whatever its path, with the exact length declared.
            exchange.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PICTURE);
            }
        });
        server.start();
        // Callers append picture names to this base.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/";
    }

    /**
     * Sends only a down event and then lets a second of looper time pass. That is longer than the
     * platform's long-press timeout, so the view's long-press fires; no up event follows.
     */
    private static void longPress(android.app.Activity act, View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(act.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static String text(ImagePagerAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPagesSwipesAndSavesOnLongPress() throws Exception {
        String base = serve();
        List<ImagePagerBean> beans = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            ImagePagerBean bean = new ImagePagerBean();
            bean.setUrl(base + name);
            beans.add(bean);
        }
        // Index 1 of three pictures, so the indicator starts at 2/3. The list goes in as JSON
        // under the keys the viewer reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerAct.class)
                .putExtra("image_index", 1).putExtra("image_bean", new Gson().toJson(beans));
        ImagePagerAct act = Robolectric.buildActivity(ImagePagerAct.class, intent).setup().get();
        assertEquals("2/3", text(act, R.id.indicator));

        HackyViewPager pager = act.findViewById(R.id.pager);
        // Changing the page updates the indicator to the 1-based position.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(act, R.id.indicator));

        // Granted before the press so the save proceeds without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The view with id 2 is pressed while the third page is current.
        longPress(act, pager.findViewById(2));
        Dialog sheet = ShadowDialog.getLatestDialog();
        File dir = new File(FilePathConfig.saveImgCache);
        // Files already in the save folder are noted, so only the new one is counted.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<String>();
        sheet.findViewById(R.id.itemThreeRela).performClick();

        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {  // the download runs on its own thread
            Thread.sleep(50);
            shadowOf(act.getMainLooper()).idle();
        }
        List<String> saved = new ArrayList<>(Arrays.asList(dir.list()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        File file = new File(dir, saved.get(0));
        // The saved name is two digit groups joined by a dash with a jpg extension; the fragment
        // test shows that the first group is the user id.
        assertTrue(file.getName().matches("\\d+-\\d+\\.jpg"));
        assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
        file.delete();
        assertEquals("已保存图片到" + FilePathConfig.saveImgCache + "文件夹下！", ShadowToast.getTextOfLatestToast());
        // Exactly one gallery registration, with the full byte count.
        assertEquals(Arrays.asList(file.getName() + ":" + PICTURE.length), ShadowImagesMedia.registered);
    }

    @Test
    public void selectionModeDeletesAndBroadcastsTheRest() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> remaining = new ArrayList<>();
        // Listens for the local broadcast on which the viewer sends its remaining selection.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                remaining.add(intent.getStringExtra("chatChooseImageMutipule"));
            }
        }, new IntentFilter("action_moments_send_choose"));

        // Selection mode is entered with isShowTitle and a list of local paths; no download takes
        // part.
        Intent intent = new Intent(app, ImagePagerAct.class).putExtra("isShowTitle", true)
                .putStringArrayListExtra("photo_seletc_images", new ArrayList<>(Arrays.asList("/p/a.jpg", "/p/b.jpg", "/p/c.jpg")));
        ActivityController<ImagePagerAct> controller = Robolectric.buildActivity(ImagePagerAct.class, intent).setup();
        ImagePagerAct act = controller.get();
        assertEquals("1/3", text(act, R.id.positionTXt));

        act.findViewById(R.id.deleteBtn).performClick();
        // Each delete goes through the confirm dialog; after the first, two pictures remain and
        // the position reads 1/2.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTxt).performClick();
        assertEquals("1/2", text(act, R.id.positionTXt));
        ((HackyViewPager) act.findViewById(R.id.pager)).setCurrentItem(1);  // the last page goes
        act.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTxt).performClick();
        assertEquals("1/1", text(act, R.id.positionTXt));

        // The broadcast is expected on leaving, so the whole lifecycle is run and the looper idled
        // before checking. Exactly one broadcast should arrive, holding the one remaining path as
        // a JSON array.
        controller.pause().stop().destroy();
        shadowOf(act.getMainLooper()).idle();
        assertEquals(Arrays.asList("[\"/p/b.jpg\"]"), remaining);
    }

    @Test
    public void singlePictureFragmentShowsThePictureAndSavesWhatItShows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "one.png");
        Files.write(picture.toPath(), PICTURE);
        ImagePagerBean bean = new ImagePagerBean();
        bean.setUrl(picture.getPath());
        // A plain fragment host; commitNow adds the fragment synchronously, so its views exist at
        // once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageDetailFrag.newInstance(bean)).commitNow();
        // A local file is shown with the loading indicator gone.
        assertEquals(View.GONE, host.findViewById(R.id.loading).getVisibility());
        // A second host with its own fragment makes the next check meaningful: the sheet must open
        // on the activity whose view was pressed, not on the latest one created.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        other.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageDetailFrag.newInstance(bean)).commitNow();

        longPress(host, host.findViewById(R.id.image));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertSame(host, ((ContextWrapper) sheet.getContext()).getBaseContext());  // on the screen pressed
        sheet.findViewById(R.id.itemThreeRela).performClick();
        // Saved names begin with the current user id and a dash, and this filter relies on that.
        String prefix = new ArrowIMConfig(app).getUserId() + "-";
        File[] saved = new File(FilePathConfig.saveImgCache).listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(1, saved.length);
        // Only a non-empty file is required, since what is saved is the image as the view shows
        // it, not the source bytes.
        assertTrue(saved[0].length() > 0);
        assertEquals(Arrays.asList(saved[0].getName() + ":" + saved[0].length()), ShadowImagesMedia.registered);
        saved[0].delete();
    }
}
