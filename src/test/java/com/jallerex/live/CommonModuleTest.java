/*
 * Exercises CommonModule under Robolectric: the loading dialog and its self-hide, the code scanner
 * answered from a camera frame or from a picked picture, and the app download that saves a served
 * file and starts the installer. Activity starts and results are carried by hand. follow() builds
 * the activity a request names, and giveBack() passes the finished one's result code and data to
 * its starter. until() pumps the main looper so work posted back from other threads can finish,
 * and picture() draws 300 by 300 images holding either a QR code of a text or plain white.
 */
package com.jallerex.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eros.framework.activity.MainActivity;
import com.example.qrcode.PreImageActivity;
import com.example.qrcode.R;
import com.example.qrcode.ScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallerex.live.dialog.LoadingDialog;
import com.jallerex.live.eros.CommonModule;
import com.jallerex.live.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.FileServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonModuleTest {
    /**
     * Encoded into the generated codes and expected back as data.url.
     */
    private static final String CODE_TEXT = "https://example.org/app?id=42";

    /**
     * Gives each test a fresh folder for picked pictures and served files, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private CommonModule common;
    private ShadowActivity.IntentForResult scan;
    private final Answers answers = new Answers();

    @Before
    public void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        common = (CommonModule) main.getWXSDKInstance().getModule("CommonModule");
        // Both permissions are granted up front, so the scanner and the album open without
        // permission requests.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds: work on other threads posts back to it. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 2000 rounds, each advancing the looper clock 20 ms and sleeping 10 ms.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            fail("timed out");
        }
    }

    /** Starts the activity the given one asked for, as the system would. */
    private static <T extends Activity> T follow(Activity from, ShadowActivity.IntentForResult request, Class<T> type) {
        // The request must name the expected class explicitly; the activity is then built through
        // setup() with that intent.
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void giveBack(Activity finished, Activity to, ShadowActivity.IntentForResult request) {
        assertTrue(finished.isFinishing());
        // receiveResult finds the request code from the intent the activity was started with, so
        // the starter's onActivityResult gets its original code.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static BufferedImage picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Without a text no code is encoded, and every pixel stays white.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Code modules are drawn black on a white ground at the full 300 by 300 size.
                image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return image;
    }

    private JSONObject lastAnswer() throws Exception {
        return new JSONObject((String) answers.get(answers.size() - 1));
    }

    @Test
    public void loadingDialogShowsItsGifHidesAndHidesItselfAfterTenSeconds() throws Exception {
        common.showLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The GIF view is the first child of the first child of the dialog's content.
        ImageView gif = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The drawable does not turn into a GifDrawable at once, so the test pumps the looper
        // until it does.
        until(() -> gif.getDrawable() instanceof GifDrawable);
        common.hideLoading();
        assertFalse(dialog.isShowing());

        common.showLoading();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Advancing the clock 10 s without calling hideLoading lets the dialog's own timer close
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(again.isShowing());
    }

    /** JS asks for a scan (permissions are granted): the scanner opens for result 111, picture pick enabled. */
    private ScannerActivity openScanner() {
        // With empty options, the scanner request is read straight from the main activity's
        // starts.
        common.scannerClick("", answers);
        scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, scan.requestCode);
        assertTrue(scan.intent.getBooleanExtra("is_enable_scan_from_pic", false));
        return follow(main, scan, ScannerActivity.class);
    }

    @Test
    public void cameraFrameWithCodeAnswersItsText() throws Exception {
        ScannerActivity scanner = openScanner();
        BufferedImage frame = picture(CODE_TEXT);
        // The frame goes in as NV21 bytes, as a camera preview would supply it.
        scanner.decodeFrame(ConsoleDevices.nv21(frame), frame.getWidth(), frame.getHeight());
        giveBack(scanner, main, scan);
        assertEquals("1", lastAnswer().getString("status"));
        assertEquals(CODE_TEXT, lastAnswer().getJSONObject("data").getString("url"));
    }

    /** Scans from a picked picture: album, then PreImageActivity decodes it. Returns the pre-image screen. */
    private PreImageActivity pickAndDecode(String text, ScannerActivity scanner) throws Exception {
        scanner.findViewById(R.id.scanner_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = folder.newFile("picked.png");
        ImageIO.write(picture(text), "png", file);
        // Answers the album pick with the Uri of the PNG file just written.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult decode = shadowOf(scanner).getNextStartedActivityForResult();
        // The decode screen is started for result, with the picked file's path under "image".
        assertEquals(file.getPath(), decode.intent.getStringExtra("image"));
        PreImageActivity preImage = follow(scanner, decode, PreImageActivity.class);
        preImage.findViewById(R.id.code_finish).performClick();
        // Pressing finish does not close the screen at once, so the looper is pumped until it is
        // finishing.
        until(preImage::isFinishing);
        giveBack(preImage, scanner, decode);
        return preImage;
    }

    @Test
    public void pictureWithCodeAnswersItsText() throws Exception {
        ScannerActivity scanner = openScanner();
        pickAndDecode(CODE_TEXT, scanner);
        giveBack(scanner, main, scan);
        assertEquals("1", lastAnswer().getString("status"));
        assertEquals(CODE_TEXT, lastAnswer().getJSONObject("data").getString("url"));
    }

    @Test
    public void pictureWithoutCodeSaysSoAndCancelledScanAnswersStatusZero() throws Exception {
        // No answer may come of this call: answers must still be empty after the failed decode
        // below.
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, null); // another screen's result is not a scan's
        ScannerActivity scanner = openScanner();
        pickAndDecode(null, scanner);
        // A picture without a code shows this toast, keeps the scanner open and answers nothing.
        assertEquals("解码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        assertTrue(answers.isEmpty());

        // Backing out of the scanner answers status "0".
        scanner.onBackPressed();
        giveBack(scanner, main, scan);
        assertEquals("0", lastAnswer().getString("status"));
    }

    @Test
    public void downloadAppSavesTheServedFileAndOpensTheInstaller() throws Exception {
        byte[] apk = new byte[300 * 1024];
        // A fixed seed makes the 300 KiB of bytes the same on every run.
        new Random(7).nextBytes(apk);
        File served = folder.newFile("live-2.0.apk");
        Files.write(served.toPath(), apk);
        String url = FileServer.serve(served, 0);
        List<Object> progress = new ArrayList<>();
        // Collects the progress value of every global event the download fires.
        main.getWXSDKInstance().setGlobalEventListener((name, params) -> progress.add(((Map<?, ?>) params).get("progress")));
        // Allows package installs, so the installer intent can be started.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);

        common.downloadApp("{\"url\":\"" + url + "\"}");
        // Waits for any activity start without taking it from the queue.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file saved at the path FileUtils derives from the URL must match the served bytes
        // exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getSaveFilePath(url)).toPath()));
        // The last progress event reports 100.
        assertEquals(100, progress.get(progress.size() - 1));
    }
}
