package com.torsavio.security.clean.data.largefile.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.torsavio.security.clean.data.largefile.VideoLargeFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseLargeFileTest {

    private static byte[] marshall(BaseLargeFile file) {
        Parcel parcel = Parcel.obtain();
        file.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void parcelRoundTripKeepsEveryFieldAndTheType() {
        VideoLargeFile video = new VideoLargeFile();
        video.setPath("/sdcard/Movies/trip.mp4");
        video.setName("trip.mp4");
        video.setSize(20L << 20);
        video.setLastModified(1600000000000L);
        video.setExtension("mp4");

        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BaseLargeFile copy = BaseLargeFile.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(BaseLargeFile.class, copy.getClass());
        assertEquals(BaseLargeFile.TYPE_VIDEO, copy.getType());
        assertEquals("/sdcard/Movies/trip.mp4", copy.getPath());
        assertEquals("trip.mp4", copy.getName());
        assertEquals(20L << 20, copy.getSize());
        assertEquals(1600000000000L, copy.getLastModified());
        assertEquals("mp4", copy.getExtension());
        assertArrayEquals(marshall(video), marshall(copy)); // the MIME type too
    }

    @Test
    public void deleteRemovesAFileButNotAFolderAndIgnoresAMissingPath() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big");
        File inner = new File(dir, "inner.bin");
        dir.mkdirs();
        assertTrue(inner.createNewFile());
        BaseLargeFile file = new BaseLargeFile();

        file.setPath(dir.getPath());
        file.delete();
        assertTrue(dir.isDirectory() && inner.exists());

        file.setPath(new File(dir, "missing.bin").getPath());
        file.delete();
        assertTrue(dir.isDirectory() && inner.exists());

        file.setPath(inner.getPath());
        file.delete();
        assertFalse(inner.exists());
    }
}
