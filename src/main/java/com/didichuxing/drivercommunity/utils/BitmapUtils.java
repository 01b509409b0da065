/*
 * Image helpers that compressImage chains together. It reads a file's dimensions, picks a sample
 * size from a minimum side and a pixel budget, and decodes a smaller bitmap. It then rotates that
 * bitmap by the angle from the file's EXIF orientation tag and writes it as a JPEG at quality 50.
 * The source file is opened twice: once for the bounds and once for the pixels.
 */
package com.didichuxing.drivercommunity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * bitmap工具类
 */

public class BitmapUtils {

    /**
     * reqwidth serves as the minimum side and reqHeight as the pixel budget. For a 4000x3000 image
     * with 1000 and 4000000, computeSampleSize gives 3, which rounds up to 4. A raw result of 9
     * would become 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqwidth, int reqHeight) {
        int result = computeSampleSize(options, reqwidth, reqHeight);

        // 8以内取不小于它的2的幂，否则向上取8的倍数
        if (result <= 8) {
            int tempResult = 1;

            while (tempResult < result) {
                tempResult <<= 1;
            }

            result = tempResult;
        } else {
            result = ((result + 7) / 8) * 8;
        }

        return result;
    }

    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // A value of -1 turns either limit off. lowerBound is the smallest factor that meets the
        // pixel budget, and upperBound is the largest factor that keeps both sides at or above
        // minSideLength. For 800x600 with 1000 and 4000000 these are 1 and 0, so lowerBound wins.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }


    public static int getExifRotation(String imageFilePath) {
        try
        {
            ExifInterface exif = new ExifInterface(imageFilePath);
            // We only recognize a subset of orientation tag values
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    // Any other orientation value, flips included, returns ORIENTATION_UNDEFINED.
                    // A file that cannot be read returns 0 after its exception is printed.
                    return ExifInterface.ORIENTATION_UNDEFINED;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //Matrix是矩阵,用于做平面的生成,位移矩阵,反转矩阵
        Matrix matrix = new Matrix();
        //postRotate旋转
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);

        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // For a 90 or 270 degree turn, the result's width and height are swapped relative to the
        // input.
        return resizedBitmap;
    }

    public static void compressImage(String fromPath, String toPath) throws IOException {

        File imgfile = new File(fromPath);

        FileInputStream fis = new FileInputStream(imgfile);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and the returned
        // bitmap is null, so a second stream is opened for the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, newOpts);
        fis.close();

        int ratioForMaxPixel = BitmapUtils.calculateInSampleSize(newOpts, 1000, 4000000);
        FileInputStream fisnew = new FileInputStream(imgfile);
        newOpts.inSampleSize = ratioForMaxPixel;
        newOpts.inJustDecodeBounds = false;


        try {
            bitmap = BitmapFactory.decodeStream(fisnew, null, newOpts);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the factor is doubled, for example from 4 to 8, and the decode
            // is retried from the path.
            newOpts.inSampleSize *= 2;
            bitmap = BitmapFactory.decodeFile(fromPath, newOpts);
        }


        if (fisnew != null) {
            fisnew.close();
        }

        int angle = getExifRotation(fromPath);
        if (angle != 0 && bitmap != null) {
            Bitmap newBitmap = rotateBitmap(angle, bitmap);
            bitmap.recycle();
            bitmap = newBitmap;
        }

        if (bitmap == null) {
            throw new IOException("Bitmap decode error!");
        }

        FileOutputStream fos = new FileOutputStream(new File(toPath));

        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

        if (fos != null) {
            fos.close();

        }

        bitmap.recycle();
    }
}
