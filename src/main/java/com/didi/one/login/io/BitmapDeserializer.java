/*
 * Decodes an input stream into a Bitmap and wraps the outcome in DecodeResult, so callers check
 * getStatus instead of catching decode errors.
 */
package com.didi.one.login.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.sdk.io.TypedDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class BitmapDeserializer extends TypedDeserializer<BitmapDeserializer.DecodeResult> {

    public BitmapDeserializer(Type type, Object... args) {
        super(type, args);
    }

    @Override
    public DecodeResult deserialize(InputStream stream) throws IOException {
        Bitmap bitmap = null;
        try {
            // decodeStream returns null for data it cannot decode; that result and any thrown
            // exception both end as FAILURE with a null bitmap.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            // decoding failed; reported as FAILURE below
        } finally {
            // The stream is closed on every path, and an IOException from close propagates to the
            // caller.
            stream.close();
        }
        return bitmap == null ? new DecodeResult(DecodeResult.FAILURE, null) : new DecodeResult(DecodeResult.SUCCESS, bitmap);
    }

    @Override
    public String getMimeType() {
        return "application/text";
    }

    public static class DecodeResult {

        public static int SUCCESS = 1;

        public static int FAILURE = 0;

        private Bitmap bitmap;

        private int status;

        /**
         * Leaves status at 0, the value FAILURE starts with, and leaves bitmap null.
         */
        public DecodeResult() {
        }

        public DecodeResult(int status, Bitmap bitmap) {
            this.status = status;
            this.bitmap = bitmap;
        }

        public int getStatus() {
            return status;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
