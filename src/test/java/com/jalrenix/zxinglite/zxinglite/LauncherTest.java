/*
 * Resolves the app's launch intent from the package manager, checks that it names MainActivity
 * with the scan option already checked, then clicks the find, setting and record radios in turn
 * and checks which screen each one starts. opened returns the started screen, so the last one can
 * be driven. The test ends on the record screen, where the scan radio finishes that screen.
 */
package com.jalrenix.zxinglite.zxinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.jalrenix.zxinglite.zxinglite.activity.MainActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeGenerateActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeRecordActivity;
import com.jalrenix.zxinglite.zxinglite.activity.QrCodeSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {

    @Test
    public void launcherOpensFromTheManifestAndItsBarStartsEachScreen() {
        // Taking the intent from the package manager, rather than naming the class, tests the
        // manifest's launcher entry itself.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_scan)).isChecked());

        main.findViewById(R.id.radio_find).performClick();
        opened(main, QrCodeGenerateActivity.class);
        main.findViewById(R.id.radio_setting).performClick();
        opened(main, QrCodeSettingActivity.class);
        main.findViewById(R.id.radio_record).performClick();
        QrCodeRecordActivity record = opened(main, QrCodeRecordActivity.class);

        // The record screen's scan button goes back to the launcher beneath it.
        record.findViewById(R.id.radio_scan).performClick();
        assertTrue(record.isFinishing());
    }
}
