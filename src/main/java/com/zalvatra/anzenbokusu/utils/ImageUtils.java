/*
 * Decodes image files and video frames into thumbnails that are sized and turned upright, and
 * loads box covers and file previews into ImageViews. decodeScaledBitmap reads the bounds first
 * and subsamples through calculateInSampleSize. It then center-crops to the requested size and
 * applies the EXIF rotation through getExifRotation and rotateBitmap, and getVideoThumbnail reuses
 * the crop and rotation steps. loadSafeBoxCover routes to loadImage, which uses ImageLoader to
 * show stored thumbnail bytes. When the bytes are null it shows a default resource from
 * getDefaultImageRes and getFileIconRes instead, under a placeholder color that follows night
 * mode.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.IOException;

import unnamed.Logger;
import unnamed.ThumbnailTransform;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片处理
 */

public class ImageUtils {

    /**
     * Maps the EXIF orientation tag to clockwise degrees. The three plain rotate values give 90,
     * 180 or 270; normal, any other tag value, or a file that cannot be read gives 0.
     */
    private static int getExifRotation(String imgPath){
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return rotation;
    }

    /**
     * Returns a new rotated bitmap and recycles the input, so callers must not use the bitmap they
     * passed in afterwards. If createBitmap throws, the input comes back unrecycled.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap,int rotate){
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        Bitmap rotatedBitmap = null;
        try{
            // 旋转图片动作
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        }catch(Exception e){
            Logger.e(e.toString());
        }

        // 如果旋转失败，直接使用原图
        if (rotatedBitmap == null) {
            rotatedBitmap = bitmap;
        }
        // Recycle only when a separate bitmap came back; recycling the one being returned would
        // hand the caller a dead bitmap.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * A null bitmap gives null back, and a rotation of 0 returns the same instance.
     */
    @Nullable
    private static Bitmap rotateImageIfRequired(String imgPath,Bitmap bitmap){
        // 读取图片中相机方向信息
        int rotation = getExifRotation(imgPath);
        Logger.i("图片旋转角度: " + rotation);
        // 如果图片需要旋转
        if (bitmap != null && rotation != 0){
            return rotateBitmap(bitmap,rotation);
        } else {
            return bitmap;
        }
    }

    /**
     * Two passes: the bounds-only decode fills outWidth and outHeight without allocating pixels,
     * then the real decode subsamples. Example: a 4000x3000 photo asked at 400x400 gets
     * inSampleSize min(10, 7) = 7, decodes at about 571x428 and is cropped to 400x400 before any
     * EXIF rotation.
     */
    public static Bitmap decodeScaledBitmap(String imgPath, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        // 计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, options);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // With OPTIONS_RECYCLE_INPUT, extractThumbnail scales and center-crops to reqWidth x
        // reqHeight and recycles this decoded bitmap. Rotation comes after the crop, so at 90 or
        // 270 degrees the result is reqHeight x reqWidth.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        //裁剪缩略图
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return rotateImageIfRequired(imgPath,bitmap);
    }

    /**
     * Uses truncating integer division and the smaller of the two ratios, not a power of two. This
     * keeps the subsampled image at or above the target in both dimensions before cropping.
     */
    public static int calculateInSampleSize(int reqWidth,int reqHeight,BitmapFactory.Options options){
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A zero target would cause division by zero below, so the image is not subsampled.
        if (reqHeight == 0 || reqWidth == 0){
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int widthRatio = width / reqWidth;
            final int heightRatio = height / reqHeight;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        // A ratio truncates to 0 when the other side is the one over its target. For example,
        // 300x1000 asked at 400x400 gives widthRatio 0 and heightRatio 2, so the minimum of 0
        // becomes 1.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * kind is passed straight to createVideoThumbnail. The frame is then cropped to width x height
     * and goes through the same EXIF check using the video path.
     */
    public static Bitmap getVideoThumbnail(String videoPath , int width , int height , int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return rotateImageIfRequired(videoPath, bitmap);
    }

    /**
     * Cover types 1, 2 and -1 load the stored thumbnail bytes. A box with no files is flagged
     * empty, so a missing thumbnail falls back to a folder-name icon. Other types use a
     * suffix-based icon.
     */
    public static void loadSafeBoxCover(ImageView imageView, final SafeBox safeBox,
                                        final Context context, final boolean isListLayout) {
        if (isValidCoverType(safeBox)){
            // intercept is passed as true, so a null thumbnail never falls back to the plain
            // placeholder color in getDefaultImageRes.
            loadImage(imageView,safeBox.getThumbnail(),context,true,
                    safeBox.getFileCount() <= 0,safeBox.getFolderName(),isListLayout);
        } else {
            imageView.setImageResource(isListLayout ? MiscUtils.getFileIconForExtension(safeBox.getCoverSuffix())
                    : MiscUtils.getFileIconForExtension(safeBox.getCoverSuffix()));
        }
    }

    public static void loadImage(final ImageView imageView, byte[] imgBytes, final Context context,
                                 final boolean intercept, boolean emptyDir ,String fileName,
                                 final boolean isListLayout) {
        final boolean isNightMode = MiscUtils.isNightModeEnabled();
        // Thumbnail bytes bypass both the disk and memory caches, so each call decodes the bytes
        // given rather than an image cached from an earlier request. The list layout also applies
        // ThumbnailTransform.
        if (imgBytes != null) {
            if (isListLayout) {
                ImageLoader.with(context).load(imgBytes).diskCacheStrategy(DiskCacheStrategy.NONE).
                        skipMemoryCache(true).placeholder(isNightMode ? R.color.eq : R.color.ep).
                        apply(RequestOptions.bitmapTransform(new ThumbnailTransform())).into(imageView);
            } else {
                ImageLoader.with(context).load(imgBytes).diskCacheStrategy(DiskCacheStrategy.NONE).
                        skipMemoryCache(true).placeholder(isNightMode ? R.color.eq : R.color.ep).into(imageView);
            }
        } else {
            // With no bytes, a resource id is loaded with default caching, and the list layout
            // again adds ThumbnailTransform.
            if (isListLayout) {
                ImageLoader.with(context).load(getDefaultImageRes(intercept, emptyDir, fileName)).placeholder(isNightMode ? R.color.eq : R.color.ep).
                        apply(RequestOptions.bitmapTransform(new ThumbnailTransform())).into(imageView);
            } else {
                ImageLoader.with(context).load(getDefaultImageRes(intercept, emptyDir, fileName)).placeholder(isNightMode ? R.color.eq : R.color.ep).
                        into(imageView);
            }
        }
    }

    /**
     * With intercept false the result is a night-mode color rather than an icon. Example: an empty
     * box named Videos gives bn, and a box with files but no thumbnail gives bm.
     */
    private static int getDefaultImageRes(boolean intercept,boolean emptyDir,String fileName){
        int resId;
        if (intercept){
            if (emptyDir){
                resId = getFileIconRes(fileName);
            } else {
                resId = R.mipmap.bm;
            }
        } else {
            resId = MiscUtils.isNightModeEnabled() ? R.color.eq: R.color.ep;
        }
        return resId;
    }

    /**
     * Matches names case-insensitively against localized folder names in several languages. Empty
     * or unmatched names fall back to bm, the same icon as Pictures.
     */
    private static int getFileIconRes(String folderName){
        if (TextUtils.isEmpty(folderName)){
            return R.mipmap.bm;
        } else if ("Pictures".equalsIgnoreCase(folderName) || "图片".equalsIgnoreCase(folderName) ||
                "ピクチャ".equalsIgnoreCase(folderName) || "圖片".equalsIgnoreCase(folderName)) {
            return R.mipmap.bm;
        } else if ("Videos".equalsIgnoreCase(folderName) || "视频".equalsIgnoreCase(folderName) ||
                "ビデオ".equalsIgnoreCase(folderName) || "視頻".equalsIgnoreCase(folderName)) {
            return R.mipmap.bn;
        } else if ("Files".equalsIgnoreCase(folderName) || "文件".equalsIgnoreCase(folderName) ||
                "ファイル".equalsIgnoreCase(folderName) || "文件".equalsIgnoreCase(folderName)) {
            return R.mipmap.bk;
        } else {
            return R.mipmap.bm;
        }
    }

    /**
     * Only cover types 1, 2 and -1 take the thumbnail path in loadSafeBoxCover.
     */
    private static boolean isValidCoverType(SafeBox safeBox){
        return 1 == safeBox.getCoverType() ||
                2 == safeBox.getCoverType() ||
                -1 == safeBox.getCoverType();
    }

    /**
     * True only for file type 1 or 2.
     */
    public static boolean isPictureOrVideo(FileInfo fileInfo) {
        return 1 == fileInfo.getType() || 2 == fileInfo.getType();
    }
}
