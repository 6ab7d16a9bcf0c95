package com.lorleren.servicehall.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // tool.ApplicationUtil is not in the build yet
public class PicRandomCodeTest {

    @Test
    public void eachPictureCarriesTheFourCharacterCodeTheLoginCheckCompares() {
        PicRandomCode picCode = PicRandomCode.getInstance();
        Set<String> codes = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = picCode.getBitmap();
            String code = picCode.getCode();
            // the login screens accept only a 4-character code typed exactly
            assertEquals(4, code.length());
            assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
            codes.add(code);
        }
        // tapping the picture draws a new code
        assertNotEquals(1, codes.size());
    }
}
