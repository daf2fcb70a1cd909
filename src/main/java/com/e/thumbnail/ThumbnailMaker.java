/*
 * Loads an image from sourcePath, scales or crops it into a new Bitmap held in the bitmap field,
 * and saves it on request. Callers use create, then thumbnail, then save; save only works once
 * thumbnail has left a bitmap behind. Results and errors reach the TextCallback through Runnables
 * posted to the main thread. A scaleType below 6 computes a target size and lets ThumbnailUtils
 * crop-scale to it, with a sampled decode as fallback on OutOfMemoryError; 6 and above draw onto a
 * width-by-height canvas.
 */
package com.e.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.e.c.callback.TextCallback;
import com.transfer.core.types.ResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 主要用于创建图片缩略图
 *
 */
public final class ThumbnailMaker {

    /**
     * 图片本地地址
     */
    private String sourcePath;

    /**
     * 生成的图片
     */
    private Bitmap bitmap;

    /**
     * 生成结果回调函数
     */
    TextCallback listener;

    /**
     * Private, so instances come only from create; the listener may be null, in which case the
     * result and error Runnables do nothing.
     */
    private ThumbnailMaker(String sourcePath, TextCallback listener) {
        this.listener = listener;
        this.sourcePath = sourcePath;
    }

    public static ThumbnailMaker create(String sourcePath, TextCallback callback) {
        return new ThumbnailMaker(sourcePath, callback);
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void notifyError(int errorCode, String message) {
        post(new ThumbnailErrorCallback(this, errorCode, message));
    }

    /**
     * 用户指定图片的宽高生成该宽高的图片
     *
     * @param (int)       width        根据指定的宽度按比例生成图片
     * @param (int)       height       根据指定的高度按比例生成图片
     * @param (int)       scaleType    缩放类型
     * @param (boolean)   isFitX       非正常方式下是否适应宽度
     */
    public final ThumbnailMaker thumbnail(boolean isFitX, int scaleType, int width, int height) {
        int w = 0;
        int h = 0;
        Bitmap result = null;

        // A failed load is reported through notifyError, and the method still returns this with
        // any earlier bitmap left in place.
        Bitmap bitmap = com.sdk.util.CountCalculator.loadBitmap(this.sourcePath);
        if (bitmap == null) {
            notifyError(ResultCode.SDK_ERROR_THUMBNAIL_CREATE_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_CREATE_FAIL));
        } else {
            // Works on a mutable copy so the loaded bitmap can be recycled at once; from here on
            // the field holds the working image.
            this.bitmap = bitmap.copy(bitmap.getConfig(), true);
            recycleBitmap(bitmap);

            if (scaleType < 6) {
                int ow = this.bitmap.getWidth();
                int oh = this.bitmap.getHeight();

                switch (scaleType) {
                    // Width is fixed and height follows the aspect ratio: an 800x600 source with
                    // width 200 scales by 0.25 to 200x150.
                    case 1://按指定宽度生成
                        w = width;
                        float scaleFactor = (float) width / (float) ow;
                        h = (int) (oh * scaleFactor);
                        break;

                    // Height is fixed and width follows: with height 300, an 800x600 source scales
                    // by 0.5 to 400x300. With isFitX, the width argument is used as the target
                    // height.
                    case 2://按指定高度生成
                        float scaleFactor1;
                        if (isFitX) {
                            scaleFactor1 = (float) width / (float) oh;
                            w = (int) (ow * scaleFactor1);
                            h = width;
                        } else {
                            scaleFactor1 = (float) height / (float) oh;
                            w = (int) (ow * scaleFactor1);
                            h = height;
                        }
                        break;
                    // Landscape or square sources are fitted to width, portrait ones to height: a
                    // 600x800 source with height 400 scales by 0.5 to 300x400.
                    case 3://尽量在指定的宽高内，在宽高中取大
                        if (ow >= oh) {
                            float scaleFactor11 = (float) width / (float) ow;
                            w = width;
                            h = (int) (oh * scaleFactor11);
                        } else {
                            float scaleFactor11;
                            if (isFitX) {
                                scaleFactor11 = (float) width / (float) oh;
                                w = (int) (ow * scaleFactor11);
                                h = width;
                            } else {
                                scaleFactor11 = (float) height / (float) oh;
                                w = (int) (ow * scaleFactor11);
                                h = height;
                            }
                        }
                        break;
                    // The reverse of case 3: an 800x600 source with height 300 gives 400x300, and
                    // a 600x800 source with width 300 gives 300x400.
                    case 4://尽量在指定的宽高内，在宽高中取小
                        float scaleFactor11;
                        if (ow >= oh) {
                            if (isFitX) {
                                scaleFactor11 = (float) width / (float) oh;
                                w = (int) (ow * scaleFactor11);
                                h = width;
                            } else {
                                scaleFactor11 = (float) height / (float) oh;
                                w = (int) (ow * scaleFactor11);
                                h = height;
                            }
                        } else {
                            scaleFactor11 = (float) width / (float) ow;
                            w = width;
                            h = (int) (oh * scaleFactor11);
                        }
                        break;
                    case 5://尽量在指定的宽高内，指定宽度和指定高度均不改变原宽高，在两种方式中取小
                        // Uses the side that needs the larger shrink so the result fits inside
                        // width by height: 800x600 into 200x200 compares 4.0 with 3.0, so width
                        // wins and the result is 200x150.
                        if ((float) ow / (float) width > (float) oh / (float) height) {
                            float scaleFactor12 = (float) width / (float) ow;
                            w = width;
                            h = (int) (oh * scaleFactor12);
                        } else {
                            float scaleFactor12 = (float) height / (float) oh;
                            w = (int) (ow * scaleFactor12);
                            h = height;
                        }
                        break;

                }

                try {
                    // ThumbnailUtils centre-crops and scales to exactly w by h;
                    // OPTIONS_RECYCLE_INPUT lets it recycle this.bitmap.
                    result = ThumbnailUtils.extractThumbnail(this.bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } catch (OutOfMemoryError ex) {
                    // The fallback decodes the file again with a sample size chosen for w by h; it
                    // is not cropped to the exact size and may return null.
                    result = decodeSampled(this.sourcePath, w, h);
                }
            } else {
                Canvas canvas = new Canvas();
                Paint paint = new Paint();
                paint.setDither(false);
                paint.setFilterBitmap(true);
                Rect srcRect = new Rect();
                Rect dstRect = new Rect();
                int ow;
                int oh;
                ow = this.bitmap.getWidth();
                oh = this.bitmap.getHeight();
                // Dithering is off and bitmap filtering is on, set on both the Paint and the
                // canvas draw filter.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
                // Each limit is compared with its own source side, and the scale depends on
                // orientation: portrait follows the width ratio, landscape the height ratio.
                if (width < ow && height < oh) {
                    float sw;
                    float sh;

                    if (ow < oh) {
                        sw = (float) width / ow;
                        sh = sw;
                    } else {
                        sh = (float) height / oh;
                        sw = sh;
                    }
                    // Example: a 1000x800 source into 200x100 is landscape, so sh = 100/800 =
                    // 0.125 and the scaled image is 125x100.
                    Bitmap dstImage = Bitmap.createScaledBitmap(this.bitmap, (int) (sw * ow), (int) (sh * oh), true);
                    recycleBitmap(this.bitmap);
                    this.bitmap = dstImage;
                    ow = this.bitmap.getWidth();
                    oh = this.bitmap.getHeight();
                }
                // A source that fits is drawn unscaled at the centre: 125x100 in 200x100 gives
                // left 37 and top 0.
                if (ow <= width && oh <= height) {
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(result);
                    canvas.drawColor(Color.TRANSPARENT);
                    int left = (width - ow) / 2;
                    int top = (height - oh) / 2;
                    canvas.drawBitmap(this.bitmap, left, top, paint);
                } else {
                    result = Bitmap.createBitmap(width, height, width == width && height == height && this.bitmap.getConfig() != null ? this.bitmap.getConfig() : Bitmap.Config.ARGB_8888);
                    canvas.setBitmap(result);
                    canvas.drawColor(Color.TRANSPARENT);
                    // One side overflows here. Example: 300x100 into 200x200 is not scaled first;
                    // ow > width gives left 50, source rect (50,0,250,100) and top 50, destination
                    // rect (0,50,200,150), a 1:1 centre crop.
                    if (ow > width) {
                        int left = (ow - width) / 2;
                        srcRect.set(left, 0, left + width, oh);
                        int top = (height - oh) / 2;
                        dstRect.set(0, top, width, height - top);
                    } else {
                        int top = (oh - height) / 2;
                        srcRect.set(0, top, ow, top + height);
                        int left = (width - ow) / 2;
                        dstRect.set(left, 0, width - left, height);
                    }
                    canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                }
            }

            // A null result, such as a failed sampled decode, leaves the bitmap field as it was.
            if (result != null) {
                recycleBitmap(this.bitmap);
                this.bitmap = result;
            }
        }
        return this;
    }

    /**
     * 保存生成的图片信息
     */
    public final void save(Context context, String fileName, int quality) {
        // Needs an earlier successful thumbnail call; otherwise the create-fail error is posted to
        // the listener instead of a path.
        if (bitmap != null) {
            String target = com.sdk.util.CountCalculator.saveBitmap(context, fileName, bitmap, quality);
            post(new ThumbnailCallback(this, target));

        } else {
            notifyError(ResultCode.SDK_ERROR_THUMBNAIL_CREATE_FAIL.getCode(), ResultCode.getMessage(ResultCode.SDK_ERROR_THUMBNAIL_CREATE_FAIL));
        }
    }

    /**
     * Helper method to read a bitmap from disk, optimized to not use more than a given number of pixels in memory.
     *
     * @param filename             path to the file to read
     * @param requestedWidth       requested width of the bitmap
     * @param requestedHeight      requested height of the bitmap
     * @return the decoded bitmap, or null if it could not be read
     */
    private Bitmap decodeSampled(String filename, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filename, options);

        options.inSampleSize = calculateSampleSize(options, requestedWidth, requestedHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        File imageFile = new File(filename);
        FileInputStream fileInput = null;
        Bitmap bitmap = null;
        try {
            // open the file
            fileInput = new FileInputStream(imageFile);
            // decode it
            bitmap = BitmapFactory.decodeFileDescriptor(fileInput.getFD(), null,
                    options);
        } catch (IOException e) {

        } catch (OutOfMemoryError e) {
            // Both an IOException and an OutOfMemoryError leave bitmap null; only the latter is
            // logged.
            Log.e("Bmob", "Unable to decode file " + filename
                    + ". OutOfMemoryError.", e);
        } finally {
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
            } catch (IOException e) {
                // Ignore
            }
        }
        return bitmap;
    }

    /**
     * Returns 1 when the image already fits both requested sides. Otherwise it starts from the
     * rounded ratio of the shorter side and raises the value by one until the decoded pixel count
     * is at most twice the requested count.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 for 400x300 starts at round(3000/300) = 10, and 12,000,000 / 100 =
        // 120,000 is under the cap of 240,000, so 10 is kept.
        if (width > requestedWidth || height > requestedHeight) {
            if (width > height) {
                // Rounding can give 0: 2000x100 for 400x300 rounds 0.33 to 0, the loop then sees
                // an infinite quotient and raises the value to 1, and 200,000 is under the 240,000
                // cap.
                inSampleSize = Math.round((float) height / (float) requestedHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) requestedWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory, so we should
            // be more aggressive with sample down the image (=larger
            // inSampleSize).

            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = requestedWidth * requestedHeight * 2;

            while (totalPixels / (float) (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

}
