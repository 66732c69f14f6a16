/*
 * Loads an image from the app's assets into a direct, native-order ByteBuffer of its pixels,
 * keeping the width and height beside it. The decoded Bitmap's bytes are copied as they are. For a
 * 256 by 256 ARGB_8888 image the buffer is 262144 bytes.
 */
package com.albelor.driverguide.arconfig;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An image read from the assets: its size and its RGBA pixels. */
public class Texture
{
    public int mWidth;
    public int mHeight;
    public ByteBuffer mData;

    /**
     * Returns null when the asset cannot be opened or read, or cannot be decoded, and logs which
     * of the two happened. Callers must check for null.
     */
    public static Texture loadTextureFromApk(String fileName, AssetManager assets)
    {
        Bitmap bitmap;
        try
        {
            InputStream inputStream = assets.open(fileName, AssetManager.ACCESS_BUFFER);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e)
        {
            Log.e("Vuforia_Sample_Applications", "Failed to load texture '" + fileName + "' from APK");
            return null;
        }
        if (bitmap == null)
        {
            Log.e("Vuforia_Sample_Applications", "Failed to decode texture '" + fileName + "'");
            return null;
        }

        Texture texture = new Texture();
        texture.mWidth = bitmap.getWidth();
        texture.mHeight = bitmap.getHeight();
        // Sized by getByteCount so copyPixelsToBuffer has exactly enough room. The buffer is
        // direct so native and GL calls can read it without a copy.
        texture.mData = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(texture.mData);
        // Copying advances the position to the end, so without the rewind a reader would find no
        // bytes remaining.
        texture.mData.rewind();
        return texture;
    }
}
