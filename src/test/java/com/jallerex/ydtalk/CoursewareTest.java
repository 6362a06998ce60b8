/*
 * Checks the whiteboard courseware path through ZipUtils, ImageUtils, ImageAESCoder and DrawView
 * under Robolectric. A zip built in a temporary folder is unpacked, and the result is checked as
 * renamed, encrypted pages that still decrypt to the original image size. A loopback server that
 * hangs up midway through a chunked body checks that an interrupted download gives null. A
 * DrawView is drawn onto a recording Canvas to check each stroke's segments after scaling and
 * shifting, and that exactly one translate happens.
 */
package com.jallerex.ydtalk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.jallerex.ydtalk.model.cmddraw.CMDDrawLine;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawText;
import com.jallerex.ydtalk.utils.ImageAESCoder;
import com.jallerex.ydtalk.utils.ImageUtils;
import com.jallerex.ydtalk.utils.ZipUtils;
import com.jallerex.ydtalk.view.DrawView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The whiteboard's courseware: the downloaded zip stored as encrypted pages, and a frame's strokes drawn over a page. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
    /** A 3 x 2 PNG. */
    private static final String PAGE_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR42mMwTpsJQQxwFgBFaActbtDawQAAAABJRU5ErkJggg==";

    /**
     * A fresh folder per test, deleted afterwards, so zips and unpacked pages never collide
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipIsUnpackedIntoItsFolderAsEncryptedPages() throws Exception {
        byte[] png = Base64.decode(PAGE_PNG, Base64.DEFAULT);
        File zip = tmp.newFile("course.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Two top-level pages and one in a subfolder, all with the same bytes, so the page
            // search and nested unpacking are both covered.
            for (String name : new String[]{"1.png", "2.png", "notes/3.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png);
            }
        }
        // As PPTFrag passes it: no trailing separator, and a dot in a parent folder.
        File folder = new File(tmp.getRoot(), "receive.files/whiteBoard/8d0e");

        // Nothing created the target folder beforehand, so unZipFile must make it, dotted parent
        // included.
        assertTrue(ZipUtils.unZipFile(zip, folder.getPath()));

        // Each NAME.png is stored as NAMEaes.png, e.g. 1.png becomes 1aes.png; the listing holds
        // only the two top-level pages, in order, so notes/3aes.png is not in it.
        assertEquals(Arrays.asList(new File(folder, "1aes.png").getPath(), new File(folder, "2aes.png").getPath()),
                ImageUtils.getFileSearch(folder.getPath()));
        assertTrue(new File(folder, "notes/3aes.png").exists());
        // The plain page is not kept beside its encrypted copy.
        assertFalse(new File(folder, "1.png").exists());
        byte[] stored = Files.readAllBytes(new File(folder, "1aes.png").toPath());
        // ISO-8859-1 maps every byte to one char, so this searches the raw bytes; a plain PNG
        // would carry the IHDR chunk name.
        assertFalse(new String(stored, "ISO-8859-1").contains("IHDR"));
        // Decrypting by path must give back a Bitmap with the original 3 by 2 size.
        Bitmap page = ImageAESCoder.aesDecrypt(new File(folder, "2aes.png").getPath());
        assertNotNull(page);
        assertEquals(3, page.getWidth());
        assertEquals(2, page.getHeight());
    }

    @Test
    public void aDownloadCutOffMidwayGivesNoFile() throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 5 and only loopback is bound.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread host = new Thread(() -> {
                // Every connection gets the first chunk of a chunked body, then the server hangs up.
                for (;;) {
                    try (Socket client = server.accept()) {
                        client.setSoTimeout(1000);
                        // The header announces a chunked body and sends one chunk whose size 4
                        // matches its 4 bytes, but never the zero-length chunk that ends the body,
                        // so the client sees it cut short.
                        client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPK\3\4\r\n"
                                .getBytes("ISO-8859-1"));
                        // Waits up to 1 s for the client's bytes before the socket closes; a
                        // timeout is an IOException, so the loop goes on to the next connection.
                        client.getInputStream().read(new byte[4096]);
                    } catch (SocketException e) {
                        // accept throws SocketException once the try-with-resources closes the
                        // server, which ends the thread.
                        return;
                    } catch (IOException e) {
                        // A connection that sent no request.
                    }
                }
            });
            // A daemon thread still blocked in accept cannot keep the JVM alive.
            host.setDaemon(true);
            host.start();

            // A download that breaks off must give null rather than a path to a partial file.
            assertNull(ZipUtils.downloadFile("http://127.0.0.1:" + server.getLocalPort() + "/course.zip", tmp.getRoot().getPath()));
        }
    }

    @Test
    public void everySegmentOfEveryStrokeIsDrawnScaledAndShifted() {
        List<CMDDrawLine> lines = new ArrayList<>();
        // Points are flat x,y pairs and each consecutive pair makes one segment, so red's two
        // points give one segment and blue's three give two.
        lines.add(new CMDDrawLine(0, "red", Arrays.asList((short) 0, (short) 0, (short) 10, (short) 10), 2));
        lines.add(new CMDDrawLine(1, "blue", Arrays.asList((short) 0, (short) 0, (short) 10, (short) 0, (short) 10, (short) 10), 2));
        List<CMDDrawText> texts = Collections.singletonList(
                new CMDDrawText(0, (short) 3, (short) 3, (short) 100, (short) 20, "x+1", (short) 12));
        DrawView view = new DrawView(RuntimeEnvironment.getApplication(), lines, texts, 2f, 3f, 5f, 100, 50);
        final List<String> drawn = new ArrayList<>();
        final int[] translations = {0};
        // Records each drawLine as colour plus integer coordinates instead of checking pixels, and
        // checks every translate.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                drawn.add((paint.getColor() == Color.RED ? "red " : paint.getColor() == Color.BLUE ? "blue " : "? ")
                        + (int) x0 + "," + (int) y0 + "-" + (int) x1 + "," + (int) y1);
            }

            @Override
            public void translate(float dx, float dy) {
                // Every translate must move by (25, 30); the counter shows it happens exactly
                // once.
                assertArrayEquals(new float[]{25f, 30f}, new float[]{dx, dy}, 0.01f);
                translations[0]++;
            }
        };

        view.draw(canvas);

        // Traced from these values, x becomes 2x + 5 and y becomes 3y: red's (10,10) lands at
        // (25,30). The text adds no entry, as it is not drawn through drawLine.
        assertEquals(Arrays.asList("red 5,0-25,30", "blue 5,0-25,0", "blue 25,0-25,30"), drawn);
        assertEquals(1, translations[0]);
    }
}
