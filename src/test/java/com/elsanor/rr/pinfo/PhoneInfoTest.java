/*
 * Checks the phone info screen against the device built in setUp: brand and model from
 * ShadowBuild, a single gyroscope, 64 GB of data storage and 4 GB of RAM. The first test reads the
 * label and value rows of the device facts and the two use summaries, then taps the storage row;
 * the second test taps the RAM row. Each tap must start the matching freeing screen with a from
 * extra and finish the info screen.
 */
package com.elsanor.rr.pinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanor.rr.boost.BoostActivity;
import com.elsanor.rr.clean.CActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashMap;
import java.util.Map;

import comyhj.rr.R;

/** Phone info: the device's facts, and its RAM and storage use with the ways to free them. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {
    /**
     * A long, so that 4 * GB and the storage arithmetic do not overflow int.
     */
    private static final long GB = 1024L * 1024 * 1024;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("X100");
        // Only a gyroscope is registered, so Gyroscope reads Yes and Proximity sensor reads No.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // 64 GB of storage with 16 GB free; 4 GB of RAM with 3 GB free.
        int blocksPerGb = (int) (GB / ShadowStatFs.BLOCK_SIZE);
        // registerStats takes the path, total blocks, free blocks and available blocks; in blocks
        // of ShadowStatFs.BLOCK_SIZE bytes this makes 64 GB in all, with 16 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * blocksPerGb, 16 * blocksPerGb, 16 * blocksPerGb);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4 * GB;
        memory.availMem = 3 * GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void showsDeviceFactsAndUseAndOpensJunkClean() {
        PhoneInfoActivity activity = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
        // Maps each row's label text to its value text.
        Map<String, String> facts = new HashMap<>();
        ViewGroup rows = activity.findViewById(R.id.ll_device_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            facts.put(((TextView) rows.getChildAt(i).findViewById(R.id.tv_label)).getText().toString(),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
        }
        // The brand was set as acme, and the screen shows it with a capital first letter.
        assertEquals("Acme", facts.get("Brand"));
        assertEquals("X100", facts.get("Model"));
        assertEquals("Yes", facts.get("Gyroscope"));
        assertEquals("No", facts.get("Proximity sensor"));

        // Both show used over total: RAM 4 - 3 = 1.0 GB of 4 GB, storage 64 - 16 = 48.0 GB of 64.0
        // GB; the RAM total is printed without a decimal.
        assertEquals("1.0 GB / 4 GB", ((TextView) activity.findViewById(R.id.tv_ram_value)).getText().toString());
        assertEquals("48.0 GB / 64.0 GB", ((TextView) activity.findViewById(R.id.tv_storage_value)).getText().toString());

        activity.findViewById(R.id.cl_storage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CActivity.class.getName(), next.getComponent().getClassName());
        // The com.bat.clean.from extra names the row the jump came from, and the info screen
        // finishes after starting the next one.
        assertEquals("phone_info_status_junk_files", next.getStringExtra("com.bat.clean.from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRamRowOpensMemoryBoost() {
        PhoneInfoActivity activity = Robolectric.buildActivity(PhoneInfoActivity.class).setup().get();
        activity.findViewById(R.id.cl_ram).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("phone_info_status_memory_boost", next.getStringExtra("com.bat.clean.from"));
        assertTrue(activity.isFinishing());
    }
}
