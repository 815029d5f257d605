/*
 * Tests that a large-file entry survives being written to and read back from a Parcel, and that
 * delete removes only a real file. The write helper marshals an entry into a fresh Parcel and
 * rewinds it so that BaseLargeFile.CREATOR reads from the start. The first test sends a
 * VideoLargeFile through that path. The second test points one BaseLargeFile at a folder, a
 * missing path and then a file, calling delete each time.
 */
package com.torsavio.security.clean.data.largefile.base;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.torsavio.security.clean.data.largefile.VideoLargeFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseLargeFileTest {

    private static Parcel write(BaseLargeFile file) {
        Parcel parcel = Parcel.obtain();
        file.writeToParcel(parcel, 0);
        // Rewinding is required: after writeToParcel the position sits at the end of the data, so
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelRoundTripKeepsEveryFieldAndTheType() {
        VideoLargeFile video = new VideoLargeFile();
        video.setPath("/sdcard/Movies/trip.mp4");
        video.setName("trip.mp4");
        // 20L << 20 is 20 × 1,048,576 = 20,971,520 bytes.
        video.setSize(20L << 20);
        video.setLastModified(1600000000000L);
        video.setExtension("mp4");
        BaseLargeFile copy = BaseLargeFile.CREATOR.createFromParcel(write(video));

        // CREATOR builds the base class, not the subclass, so the kind of file has to survive as
        // the TYPE_VIDEO value.
        assertEquals(BaseLargeFile.class, copy.getClass());
        assertEquals(BaseLargeFile.TYPE_VIDEO, copy.getType());
        assertEquals("trip.mp4", copy.getName());
        // written again, the copy gives the same bytes: every field, the MIME type too
        assertArrayEquals(write(video).marshall(), write(copy).marshall());
    }

    @Test
    public void deleteRemovesAFileButNotAFolderOrAMissingPath() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big");
        File inner = new File(dir, "inner.bin");
        dir.mkdirs();
        assertTrue(inner.createNewFile());
        BaseLargeFile file = new BaseLargeFile();
        // Neither a non-empty folder nor a path with no file behind it may be removed; inner.bin
        // must still exist after each attempt.
        for (File target : new File[] {dir, new File(dir, "missing.bin")}) {
            file.setPath(target.getPath());
            file.delete();
            assertTrue(inner.exists());
        }
        file.setPath(inner.getPath());
        file.delete();
        assertFalse(inner.exists());
    }
}
