/*
 * Tests of the static FileAttachInfoManager, which stores string values per file and key in the
 * "sp_fileinfo" preferences. Each test ends with clearAll, because the stored values outlive the
 * test.
 */
package com.solnevik.screenvideo.screen.recorder.fileinfo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileAttachInfoManagerTest {

    @Test
    public void valuesAreKeptPerFileReadBackAndRemoved() {
        FileAttachInfoManager.putInfo("a", "len", "12");
        // For file "a" and key "len", the value is stored under the preference key "len97".
        assertEquals("12", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_fileinfo", Context.MODE_PRIVATE).getString("len97", null));
        // After release, the value is still read back from the preferences.
        FileAttachInfoManager.release();
        assertEquals("12", FileAttachInfoManager.getInfo("a", "len", "0"));
        // A file with no stored value gives the default that was passed in.
        assertEquals("0", FileAttachInfoManager.getInfo("b", "len", "0"));

        FileAttachInfoManager.removeInfo("a", "len");
        assertEquals("0", FileAttachInfoManager.getInfo("a", "len", "0"));
        FileAttachInfoManager.clearAll();
    }

    @Test
    public void copiesAndListsTakeOnlyFilesThatHaveAValue() {
        FileAttachInfoManager.putInfo("a", "len", "12");
        FileAttachInfoManager.putInfo("c", "len", "30");
        // Copying from a file that has no value leaves the target without one.
        FileAttachInfoManager.copyInfo("b", "d", "len");
        assertNull(FileAttachInfoManager.getInfo("d", "len", null));
        FileAttachInfoManager.copyInfo("a", "d", "len");
        assertEquals("12", FileAttachInfoManager.getInfo("d", "len", null));

        // Null entries and files without a value are skipped, and the rest are joined in order as
        // "{12,30}" and stored under "all".
        FileAttachInfoManager.putInfoList(Arrays.asList("a", "b", null, "c"), "all", "len");
        assertEquals("{12,30}", FileAttachInfoManager.getInfo("all", "len", null));
        // A null file name is accepted without an exception.
        FileAttachInfoManager.putInfo(null, "len", "5");
        assertEquals("5", FileAttachInfoManager.getInfo(null, "len", "5"));
        FileAttachInfoManager.clearAll();
    }
}
