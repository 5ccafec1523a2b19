package com.peldatro.android.ActiveMeeting7;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * Surface view that draws through the given GLRenderer in an OpenGL ES 2.0 context, repainting
 * only when a render is requested.
 */
public class DrawGLSurfaceView extends GLSurfaceView {

	public DrawGLSurfaceView(Context context, GLRenderer render) {
		super(context);
		// request an OpenGL ES 2.0 context
        setEGLContextClientVersion(2);

        // assign the render class
        glrender = render;
        // setEGLContextClientVersion must be called before setRenderer, because GLSurfaceView
        // reads the version when the render thread starts.
        setRenderer(glrender);

        // set mode to only paint what is given
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	 GLRenderer glrender;
	    protected static final String TAG = "DrawGLSurfaceView";
	    SurfaceHolder mHolder;
	    

}
