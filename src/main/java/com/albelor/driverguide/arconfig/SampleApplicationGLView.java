/*
 * A GLSurfaceView configured for an OpenGL ES 2 context. init must run before a renderer is set,
 * because GLSurfaceView accepts setEGLContextClientVersion and setEGLConfigChooser only before
 * setRenderer.
 */
package com.albelor.driverguide.arconfig;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/** The OpenGL ES 2 view that the camera image and the renderer draw into. */
public class SampleApplicationGLView extends GLSurfaceView
{
    public SampleApplicationGLView(Context context)
    {
        super(context);
    }

    public void init(boolean translucent, int depth, int stencil)
    {
        if (translucent)
        {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextClientVersion(2);

        // Translucent asks for an 8-bit RGBA config to match the translucent surface format.
        // Otherwise the config is RGB565 with no alpha. Depth and stencil sizes pass through in
        // both cases.
        if (translucent)
        {
            setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
        }
        else
        {
            setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
        }
    }
}
