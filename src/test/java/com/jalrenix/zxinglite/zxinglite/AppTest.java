/*
 * Base for Robolectric screen tests, using native graphics so generated bitmaps have real pixels
 * that can be decoded. It resets the click guard before each test, follows started activities,
 * drives list dialogs and the main looper, and reads QR text back from an ImageView or bitmap. It
 * also gives a lazily made DBManager and a record builder.
 */
package com.jalrenix.zxinglite.zxinglite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrenix.zxinglite.zxinglite.db.DBManager;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.CommonUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Helpers shared by the screen tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void noRecentClick() {
        // Statics outlive a test here, but a new process has seen no click yet.
        CommonUtils.isFastDoubleClick();
        // One second exceeds the 500 ms window whether or not the call above was let through, so
        // the first click a test makes passes.
        waitASecond();
    }

    /** Lets the double-click guard pass the next click. */
    protected static void waitASecond() {
        // Moves the shadowed clock that the guard reads through uptimeMillis.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Opens the screen that {@code from} started last, checking it is {@code expected}. */
    protected static <T extends Activity> T opened(Activity from, Class<T> expected) {
        // Takes the most recently started intent from the shadow, then builds and sets up the
        // expected screen from that same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void idle() {
        // Runs pending main-thread tasks, such as dialog and fragment work posted by clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item {@code which} of the list dialog shown last. */
    protected static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed, and both position and id are which; the looper is then drained so
        // the click's effects land.
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }

    protected static String decode(ImageView imageView) throws Exception {
        return decode(((BitmapDrawable) imageView.getDrawable()).getBitmap());
    }

    protected static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row; the reader binarizes their luminance and throws if it
        // finds no QR code.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private DBManager dbManager;

    protected DBManager db() {
        if (dbManager == null) {
            // Made on first use against the test application and then reused for the rest of the
            // test.
            dbManager = new DBManager(RuntimeEnvironment.getApplication());
        }
        return dbManager;
    }

    protected static QrCodeScan record(String name, int type, int isCollected) {
        QrCodeScan qrCodeScan = new QrCodeScan();
        qrCodeScan.setName(name);
        // Fixed time and empty path, like the rows the app writes.
        qrCodeScan.setTime("2026-12-16 10:00:00");
        qrCodeScan.setPath("");
        qrCodeScan.setType(type);
        qrCodeScan.setIsCollected(isCollected);
        return qrCodeScan;
    }
}
