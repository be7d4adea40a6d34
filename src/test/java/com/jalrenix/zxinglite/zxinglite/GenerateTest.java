/*
 * Drives the generate hub through Robolectric, where each tile must open its screen. Plain and
 * special codes are typed, generated, decoded back from the ImageView and checked against the
 * type-2 rows. Sharing is checked through the chooser's wrapped intent, and saving through the
 * written file and the toast. Styles, the picture code and the settings switches are checked
 * through their pixels and stored preferences.
 */
package com.jalrenix.zxinglite.zxinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.activity.QrCodeCommonActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeGenerateActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeReasonActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSettingActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSpecialActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSpecialPicActivity;
import com.jalrenix.zxinglite.zxinglite.constant.Constants;
import com.jalrenix.zxinglite.zxinglite.constant.PreferenceConstant;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.SaveImageUtils;
import com.jalrenix.zxinglite.zxinglite.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class GenerateTest extends AppTest {

    private QrCodeGenerateActivity hub;

    @Before
    public void openHub() {
        // Background tasks (saving a picture) run at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        hub = Robolectric.buildActivity(QrCodeGenerateActivity.class).setup().get();
    }

    private <T extends Activity> T tile(int id, Class<T> screen) {
        hub.findViewById(id).performClick();
        // Clicks a hub view by id and returns the screen it started, failing if a different class
        // was started.
        return opened(hub, screen);
    }

    private static void generate(Activity activity, int button, String text) {
        ((EditText) activity.findViewById(R.id.input_text)).setText(text);
        // Advances the clock first, so the guard never rejects a generate that follows an earlier
        // click.
        waitASecond();
        activity.findViewById(button).performClick();
    }

    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT; asserting the action first
        // makes a missing chooser fail here.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void hubTilesOpenTheirScreensAndBackCloses() {
        tile(R.id.image_layout1, QrCodeCommonActivity.class);
        tile(R.id.image_layout2, QrCodeSpecialActivity.class);
        QrCodeReasonActivity reason = tile(R.id.image_layout3, QrCodeReasonActivity.class);
        tile(R.id.image_layout4, QrCodeSettingActivity.class);
        hub.findViewById(R.id.back_btn).performClick();
        assertTrue(hub.isFinishing());

        // The reason screen's content is a ScrollView whose first child holds the reason text.
        ScrollView page = (ScrollView) ((ViewGroup) reason.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(reason.getString(R.string.qrcode_reason_text), ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void commonCodeDecodesToTheTextIsRecordedSavedAndShared() throws Exception {
        QrCodeCommonActivity common = tile(R.id.image_layout1, QrCodeCommonActivity.class);
        File temp = new File(Constants.IMG_PATH, "temp.jpg");
        // Deleted first, so isFile later proves this run wrote the temp file.
        temp.delete();
        // The leading and trailing spaces must be trimmed: the decoded text and the stored name
        // are both "hello 二维码".
        generate(common, R.id.btn_generate, "  hello 二维码 ");

        assertEquals("hello 二维码", decode((ImageView) common.findViewById(R.id.image_generate)));
        List<QrCodeScan> records = db().queryByType(2);
        // Exactly one type-2 row, so a single generate writes a single record.
        assertEquals(1, records.size());
        assertEquals("hello 二维码", records.get(0).getName());
        assertEquals(View.VISIBLE, common.findViewById(R.id.save_share_layout).getVisibility());

        assertTrue(temp.isFile());
        common.findViewById(R.id.share_pic).performClick();
        assertEquals(Uri.fromFile(temp), sharedIntent(common).getParcelableExtra(Intent.EXTRA_STREAM));

        common.findViewById(R.id.save_local_pic).performClick();
        // Item 0 of the save dialog writes the file; with the inline executor, its path and the
        // success toast are already set.
        choose(0);
        assertTrue(new File(SaveImageUtils.imageFilePath).isFile());
        assertEquals(common.getString(R.string.save_picture_success, new File(Constants.IMG_PATH).getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextGivesTheToastAndStoresNothing() {
        QrCodeCommonActivity common = tile(R.id.image_layout1, QrCodeCommonActivity.class);
        // Three spaces trim to empty, so no image is shown and no row of any type is stored.
        generate(common, R.id.btn_generate, "   ");

        assertEquals("请输入需要生成二维码的文字", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) common.findViewById(R.id.image_generate)).getDrawable());
        assertTrue(db().queryAll().isEmpty());
    }

    @Test
    public void specialCodeTakesAStyleIsRecordedSharedAndOpensThePictureCode() throws Exception {
        QrCodeSpecialActivity special = tile(R.id.image_layout2, QrCodeSpecialActivity.class);
        generate(special, R.id.btn_generate, "special");
        ImageView image = special.findViewById(R.id.image_generate);
        assertEquals("special", decode(image));
        assertEquals("special", db().queryByType(2).get(0).getName());

        special.findViewById(R.id.btn_style).performClick();
        idle();
        GridView styles = special.getFragmentManager().findFragmentByTag("ImageStyleFragment").getView().findViewById(R.id.gridview);
        // Two cells, one per adapter shape.
        assertEquals(2, styles.getCount());
        Bitmap plain = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Position 0 is the circle; applying its mask replaces the displayed bitmap with a new
        // one.
        styles.performItemClick(styles.getChildAt(0), 0, 0);
        idle();
        Bitmap circle = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotEquals(plain, circle);
        // Outside the circle the code is cut away.
        assertEquals(0, circle.getPixel(0, 0) >>> 24);
        // Choosing a style also closes the dialog.
        assertNull(special.getFragmentManager().findFragmentByTag("ImageStyleFragment"));

        image.performLongClick();
        // Item 1 is share, and the stream must be the temp file that showQrCode wrote.
        choose(1);
        assertEquals(Uri.fromFile(new File(Constants.IMG_PATH, "temp.jpg")), sharedIntent(special).getParcelableExtra(Intent.EXTRA_STREAM));

        special.findViewById(R.id.btn_pic).performClick();
        QrCodeSpecialPicActivity pic = opened(special, QrCodeSpecialPicActivity.class);
        // On the picture screen the generate button is choose_pic.
        generate(pic, R.id.choose_pic, "with a picture");
        ImageView picImage = pic.findViewById(R.id.image_generate);
        assertEquals("with a picture", decode(picImage));
        Bitmap withLogo = ((BitmapDrawable) picImage.getDrawable()).getBitmap();
        // The launcher icon sits in the middle.
        assertEquals(0xFF1565C0, withLogo.getPixel(withLogo.getWidth() / 2, withLogo.getHeight() / 2));
    }

    @Test
    public void settingsKeepTheSameRecordSwitchAndTheScanSwitches() {
        QrCodeSettingActivity setting = tile(R.id.image_layout4, QrCodeSettingActivity.class);
        ((Switch) setting.findViewById(R.id.same_record_create)).setChecked(true);
        // Toggling the switch writes through its listener immediately.
        assertEquals(true, SharedPreferenceUtils.get(setting, PreferenceConstant.SETTING_SAME_RECORD_CREATE, false));

        setting.findViewById(R.id.scan_setting).performClick();
        idle();
        View dialog = setting.getFragmentManager().findFragmentByTag("ScanSettingFragment").getView();
        ((Switch) dialog.findViewById(R.id.open_vibrate)).setChecked(true);
        assertEquals(true, SharedPreferenceUtils.get(setting, PreferenceConstant.SETTING_OPEN_VIBRATE, false));
        // Only the vibrate switch was touched, so volume still reads its default.
        assertEquals(false, SharedPreferenceUtils.get(setting, PreferenceConstant.SETTING_OPEN_VOLUME, false));

        setting.findViewById(R.id.back_btn).performClick();
        assertTrue(setting.isFinishing());
        // A fresh instance reads the stored value back into the switch.
        QrCodeSettingActivity again = Robolectric.buildActivity(QrCodeSettingActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.same_record_create)).isChecked());
    }
}
