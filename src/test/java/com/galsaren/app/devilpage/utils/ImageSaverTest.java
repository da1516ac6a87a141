/*
 * Saves images from the served files into private and public storage and deletes them. A non-image
 * answer is saved first in each test, to show the save does not throw on it; the private test also
 * shows an existing file is kept rather than fetched again.
 */
package com.galsaren.app.devilpage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.galsaren.app.devilpage.FeedServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaverTest {

    private static final String URL = "http://localhost:8000/image1";
    /**
     * Served, but not image data.
     */
    private static final String NOT_IMAGE = "http://localhost:8000/news.json";

    @Rule
    public FeedServer server = new FeedServer();
    private Application context = RuntimeEnvironment.getApplication();

    @Test
    public void savesAsPrivateOnceAndDeletes() throws Exception {
        new ImageSaver(context, "picture", NOT_IMAGE).saveAsPrivate();
        ImageSaver saver = new ImageSaver(context, "picture", URL);
        saver.saveAsPrivate();
        File image = new File(context.getFilesDir(), "picture");
        assertEquals(image.getAbsolutePath(), saver.getAbsoluteImagePath());
        assertTrue(image.length() > 0);

        // Overwrites the saved image with a single byte.
        Files.write(image.toPath(), new byte[]{1});
        new ImageSaver(context, "picture", URL).saveAsPrivate();
        // Still one byte, so an existing file is not downloaded again.
        assertEquals(1, image.length());

        // delete takes the absolute path that the save reported.
        saver.delete(saver.getAbsoluteImagePath());
        assertFalse(image.exists());
    }

    @Test
    public void savesIntoPublicPictures() {
        new ImageSaver(context, "picture", NOT_IMAGE).save();
        ImageSaver saver = new ImageSaver(context, "picture", URL);
        saver.save();

        // Public saves go under the Pictures directory, in Consts.IMAGES_DIR, with the given name.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Consts.IMAGES_DIR + "/picture");
        assertEquals(image.getAbsolutePath(), saver.getAbsoluteImagePath());
        assertTrue(image.length() > 0);
    }
}
