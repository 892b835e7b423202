/*
 * Wraps the legacy android.hardware.Camera for still capture, with the live preview drawn through
 * OpenGL. When the GL surface is created, CameraRenderer makes an external OES texture and its
 * SurfaceTexture, then hands it to CameraPreview, which restarts the camera preview onto it. Each
 * frame, the renderer draws that texture as a full-screen quad. takePicture runs only while
 * safeToTakePicture is set, applies JPEG and size parameters, and the JPEG callback writes the
 * bytes to the file at uri and reports the result to a PhotoTakeListener. open must succeed before
 * the other calls do anything, and FocusManager calls back into doAutofocus and takePicture.
 */
package com.dalrivel.bladeinspectionapp.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.service.AudioPlayerManager;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraManager implements ManagerFactory.IManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private Camera camera;
    private FocusManager focusManager = new FocusManager(this);
    private PhotoTakeListener photoTakeListener;
    /**
     * Set when onSurfaceCreated has started the preview, and after each shot in multi-shot mode;
     * cleared by takePicture. It stops a second capture from starting while the camera is still
     * busy with the previous one.
     */
    private boolean safeToTakePicture = false;
    /**
     * Destination of the next picture. Its path must be set through setUri before the picture
     * callback runs, otherwise the image is dropped.
     */
    private Uri uri;
    private CameraRenderer renderer = new CameraRenderer();
    private CameraPreview preview = new CameraPreview();

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // In multi-shot mode the preview restarts and capture is re-armed before the file is
            // written, so the next shot can begin at once.
            if (App.getInstance().getState().isCameraMultiShots()) {
                preview.startPreview();
                safeToTakePicture = true;
            }

            // Returning here skips the listener; in single-shot mode safeToTakePicture stays cleared.
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                Log.d(TAG, "Uri is null or empty");
                return;
            }

            // The listener gets RESULT_OK only when the write succeeds, otherwise RESULT_CANCELED;
            // both cases receive the same target file.
            boolean pictureTaken = false;

            if (FileUtils.write(data, new File(uri.getPath())) == false) {
                Log.d(TAG, "Failed to write image");
            } else pictureTaken = true;

            if (photoTakeListener != null) {
                photoTakeListener.afterPhotoTake(pictureTaken ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        new File(uri.getPath()));
            }
        }
    };

    /**
     * call after take photo
     */
    public interface PhotoTakeListener {

        public void afterPhotoTake(int resultCode, File file);
    }

    public void setPhotoTakeListener(PhotoTakeListener photoTakeListener) {
        this.photoTakeListener = photoTakeListener;
    }

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
            // Runs at the moment of capture, before the JPEG data arrives in pictureCallback.
            ManagerFactory.getAudioPlayerManager().play(AudioPlayerManager.SoundFX.CAMERA_SHOT);
        }

    };

    public CameraManager() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Returns true when a camera was opened or one is already held, and false only when
     * Camera.open throws. An already held handle is checked and replaced if needed, rather than
     * opened twice.
     */
    public boolean open() {
        try {
            if (camera != null) {
                Log.e(TAG, "Previous camera not closed!");
                reopenCameraIfNeed();
                return true;
            }

            camera = Camera.open();
            Log.d(TAG, "Camera is open");

        } catch (Exception e) {
            Log.e(TAG, "Error while opening camera: " + e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Probes the held handle with getParameters. If that throws, the handle is released and open
     * runs again, which now finds camera null and opens a fresh one.
     */
    private void reopenCameraIfNeed() {
        try {
            getParameters();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            releaseCamera();
            open();
        }
    }

    /**
     * Nulling the field lets open reopen the camera later, and turns the other camera calls into
     * no-ops until then.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns null when no camera is open, so callers must check before use.
     */
    public Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    public CameraRenderer getRenderer() {
        return renderer;
    }

    /**
     * Any running autofocus is cancelled before a new one starts. Returns false when there is no
     * camera or the call throws, which tells FocusManager that no onAutoFocus callback will
     * follow.
     */
    protected boolean doAutofocus(Camera.AutoFocusCallback autoFocusCallback) {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(autoFocusCallback);
                return true;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }

    public void focus() {
        focusManager.focus();
    }

    /**
     * Acts only if the device supports at least one focus area and areas is non-empty; a non-null
     * parameters object also implies that camera is set. Switching to FOCUS_MODE_AUTO makes the
     * areas take effect, and focusManager is the callback so its timestamp and pending-picture
     * logic still apply.
     */
    public void setFocusPoint(final ArrayList<Camera.Area> areas) {
        Camera.Parameters parameters = getParameters();
        if (parameters != null && parameters.getMaxNumFocusAreas() > 0 && !CollectionsUtils.isNullOrEmpty(areas)) {
            camera.cancelAutoFocus();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
            camera.autoFocus(focusManager);
        }
    }

    public void zoomIn() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();

        if (parameters.isZoomSupported()) {
            int zoom = parameters.getZoom();
            int max = parameters.getMaxZoom();
            // Steps one zoom index, clamped to getMaxZoom; for example, at 30 with a maximum of 30
            // it stays at 30. The refocus that follows is subject to FocusManager's hold time.
            zoom = Math.min(zoom + 1, max);
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            focusManager.focus();
        }
    }

    public void zoomOut() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();

        if (parameters.isZoomSupported()) {
            int zoom = parameters.getZoom();
            // Clamps at index 0, the widest view.
            zoom = Math.max(zoom - 1, 0);
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            focusManager.focus();
        }
    }

    /**
     * The flag is cleared first, so repeated calls return early until a callback re-arms capture.
     * The capture parameters are reapplied on every shot.
     */
    public void takePicture() {
        if (safeToTakePicture == false) {
            return;
        }
        safeToTakePicture = false;
        preview.setupCamera();
        if (camera == null) {
            return;
        }
        camera.takePicture(shutterCallback, null, pictureCallback);
    }

    /**
     * Runs as the GLSurfaceView renderer. fSyncLock guards the size and ratio fields that
     * updateRatio writes and that onDrawFrame and onSurfaceChanged read.
     */
    public class CameraRenderer implements GLSurfaceView.Renderer {

        private final Object fSyncLock = new Object();
        /**
         * A positive value means a viewport change is pending; onDrawFrame applies it and resets
         * the value to -1.
         */
        private float mUpdateRatioTo = -1.0f;
        private float mRatio = 4 / 3f;
        private SurfaceTexture mSurface;
        private int mTexture, mProgram, mPositionHandle, mTextureCoordHandle, mTransformHandle, mWidth, mHeight, mNaturalWidth, mNaturalHeight;
        private float[] mSquareVertices;
        private FloatBuffer mVertexBuffer, mTextureVerticesBuffer;
        /**
         * Texture coordinates for the four corners, paired in order with mSquareVertices
         * (top-right, top-left, bottom-left, bottom-right), so the quad can be drawn as one
         * triangle fan.
         */
        private final float[] mTextureVertices = {
                1.0f, 1.0f,
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f};
        private float mNaturalRatio;
        /**
         * Passes positions through unchanged and maps texture coordinates through u_xform, the
         * SurfaceTexture transform, so camera rotation and cropping are applied on the GPU.
         */
        private static final String VERTEX_SHADER =
                "attribute vec4 vPosition;\n" + "attribute vec2 a_texCoord;\n"
                        + "varying vec2 v_texCoord;\n" + "uniform mat4 u_xform;\n"
                        + "void main() {\n" + "  gl_Position = vPosition;\n"
                        + "  v_texCoord = vec2(u_xform * vec4(a_texCoord, 1.0, 1.0));\n" + "}\n";

        /**
         * The external-image extension and samplerExternalOES are required because SurfaceTexture
         * frames live in a GL_TEXTURE_EXTERNAL_OES texture, not in a plain 2D texture.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n" + "uniform samplerExternalOES s_texture;\n"
                        + "varying vec2 v_texCoord;\n" + "void main() {\n"
                        + "  gl_FragColor = texture2D(s_texture, v_texCoord);\n" + "}\n";
        static final int COORDS_PER_VERTEX = 2;
        /**
         * Refilled every frame from SurfaceTexture.getTransformMatrix.
         */
        private final float[] mTransformMatrix = new float[16];

        public void updateRatio(final int pWidth,
                                final int pHeight) {
            synchronized (fSyncLock) {
                mUpdateRatioTo = 1.0f;
                // Compares the surface aspect with the preview aspect, using mNaturalWidth and
                // mNaturalHeight from onSurfaceChanged. For example, natural 1920x1080 with a
                // 1600x1200 preview gives (1920/1600)/(1080/1200) = 1.2/0.9 ≈ 1.333, while a
                // 1280x720 preview gives 1.0.
                mRatio = ((float) (mNaturalWidth) / pWidth) / ((float) (mNaturalHeight) / pHeight);
                Log.d(TAG, "updateRatio " + pWidth + " x " + pHeight + " mRatio= " + mRatio);
            }

        }

        @Override
        public void onSurfaceCreated(GL10 gl,
                                     EGLConfig config) {
            // Kept so it can be released only after the preview has switched to the new texture.
            SurfaceTexture oldSurface = mSurface;
            mTexture = createTexture();
            mSurface = new SurfaceTexture(mTexture);
            GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
            // Set up the vertex buffer
            ByteBuffer pTemp = ByteBuffer.allocateDirect(mTextureVertices.length * 4);
            // GL reads the buffer memory directly, so it must be a direct buffer in native byte
            // order.
            pTemp.order(ByteOrder.nativeOrder());
            mTextureVerticesBuffer = pTemp.asFloatBuffer();
            mTextureVerticesBuffer.put(mTextureVertices);
            mTextureVerticesBuffer.position(0);

            // Set up shaders and handles to their variables
            int vshader = this.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
            int fshader = this.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, vshader);
            GLES20.glAttachShader(mProgram, fshader);
            GLES20.glLinkProgram(mProgram);
            // The program stays bound for the renderer's lifetime; onDrawFrame never rebinds it.
            GLES20.glUseProgram(mProgram);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);

            // For the square (full picture)
            mSquareVertices = new float[]{
                    1.0f, 1.0f,
                    -1.0f, 1.0f,
                    -1.0f, -1.0f,
                    1.0f, -1.0f};
            pTemp = ByteBuffer.allocateDirect(mSquareVertices.length * 4);
            pTemp.order(ByteOrder.nativeOrder());
            mVertexBuffer = pTemp.asFloatBuffer();
            mVertexBuffer.put(mSquareVertices);
            mVertexBuffer.position(0);

            // Set up the variables for the picture rendering
            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
            // A stride of 0 means tightly packed pairs of floats, matching COORDS_PER_VERTEX.
            GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0,
                    mVertexBuffer);
            GLES20.glEnableVertexAttribArray(mPositionHandle);

            mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
            GLES20.glVertexAttribPointer(mTextureCoordHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0,
                    mTextureVerticesBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoordHandle);

            mTransformHandle = GLES20.glGetUniformLocation(mProgram, "u_xform");
            setRenderToTexture(mSurface);
            // The old texture is released only once the preview has moved to the new one.
            if (oldSurface != null) {
                oldSurface.release();
            }
            // Capture is allowed only once the preview is running on the new texture.
            safeToTakePicture = true;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            synchronized (fSyncLock) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                if (mUpdateRatioTo > 0) {
                    // Some initialization where needed
                    Log.d(TAG, "onDrawFrame  mRatio=" + mRatio);
                    // Widens the viewport by the ratio and centres it by shifting left half the
                    // overflow. For example, mWidth 1080 and mRatio 1.333 give offset |1080 −
                    // 1440| = 360, so x = −180 and width = 1440 + 180 = 1620.
                    int offset = (int) Math.abs(mWidth - (mWidth * (mRatio)));

                    GLES20.glViewport(-offset / 2, 0, (int) ((mWidth * mRatio) + (offset / 2f)), mHeight);
                    mUpdateRatioTo = -1f;
                }
                if (mSurface != null) {
                    // Latches the newest camera frame into the texture. It must run on the GL
                    // thread, which onDrawFrame guarantees.
                    mSurface.updateTexImage();
                    mSurface.getTransformMatrix(mTransformMatrix);
                    GLES20.glUniformMatrix4fv(mTransformHandle, 1, false, mTransformMatrix, 0);
                }
                if (mUpdateRatioTo > 0) {
                    GLES20.glViewport(0, 0, (int) (mWidth * (mRatio)), mHeight);
                    mUpdateRatioTo = -1f;
                }
                // Four vertices as a fan make two triangles covering the whole viewport.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl,
                                     int width,
                                     int height) {
            synchronized (fSyncLock) {
            mWidth = width;
            mHeight = height;
            // The natural size always has the long side as width, so mNaturalRatio is at least 1;
            // for example, a 1080x1920 surface gives 1920x1080 and a ratio of about 1.778.
            if (width > height) {
                mNaturalWidth = width;
                mNaturalHeight = height;
            } else {
                mNaturalWidth = height;
                mNaturalHeight = width;
            }
            mRatio = mNaturalRatio = (float) mNaturalWidth / (float) mNaturalHeight;
            }
            GLES20.glViewport(0, 0, width, height);
            Log.d(TAG, "onSurfaceChanged " + width + "x" + height + " mNaturalRatio=" + mNaturalRatio);
        }

        /**
         * Returns the shader handle right after compiling; the compile status is not read here.
         */
        public int loadShader(int type,
                              String shaderCode) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            return shader;
        }

        /**
         * Leaves the new texture bound to the external target, the one that onSurfaceCreated and
         * the fragment shader use.
         */
        private int createTexture() {
            int[] texture = new int[1];

            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
            return texture[0];
        }

        /**
         * The preview is restarted because startPreview rebinds the camera to the texture just
         * stored.
         */
        public void setRenderToTexture(SurfaceTexture texture) {
            preview.setRenderToTexture(texture);
            Log.i(TAG, "Needs to render to texture, rebooting preview");
            preview.startPreview();
        }
    }

    public class CameraPreview implements Camera.PreviewCallback {
        private static final String TAG = "CameraPreview";
        private SurfaceTexture mTexture;
        private byte[] mLastFrameBytes;
        private boolean mPauseCopyFrame;

        public void setRenderToTexture(SurfaceTexture texture) {
            mTexture = texture;
        }

        /**
         * While paused, the callback buffer is not returned to the camera, so frame callbacks
         * stop. Resuming posts the buffer again.
         */
        public void setPauseCopyFrame(boolean pause) {
            mPauseCopyFrame = pause;
            if (mPauseCopyFrame == false && camera != null) {
                postCallbackBuffer();
            }
        }

        /**
         * The buffer is sized for one NV21 frame of the given width and height. mLastFrameBytes
         * is null until this runs.
         */
        public void notifyPreviewSize(int width, int height) {
            // We allocate a buffer to hold the image when it comes back
            // (see postCallbackBuffer).
            mLastFrameBytes = new byte[width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
            // Also passes the preview size to the renderer, so the viewport is corrected on the
            // next frame. The buffer above, at the 12 bits per pixel of NV21, is 1280 × 720 × 12 /
            // 8 = 1,382,400 bytes for a 1280x720 preview.
            CameraManager.this.getRenderer().updateRatio(width, height);
        }

        public byte[] getLastFrameBytes() {
            return mLastFrameBytes;
        }

        public void startPreview() {
            if (camera != null) {
                try {
                    // The preview is stopped before the texture is set, so startPreview begins on
                    // the current mTexture. Buffer posting follows the start because callbacks
                    // only run while a preview is active.
                    camera.setDisplayOrientation(90);
                    camera.stopPreview();
                    camera.setPreviewTexture(mTexture);
                    camera.startPreview();
                    postCallbackBuffer();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Cannot set preview texture", e);
                } catch (IOException e) {
                    Log.e(TAG, "Error setting camera preview", e);
                }
            }
        }

        public void postCallbackBuffer() {
            if (camera != null && mPauseCopyFrame == false) {
                // With setPreviewCallbackWithBuffer, frames are delivered only while a queued
                // buffer is available, so this single buffer is recycled by onPreviewFrame.
                camera.addCallbackBuffer(mLastFrameBytes);
                camera.setPreviewCallbackWithBuffer(this);
            }
        }

        private void setupCamera() {
            try {
                Camera.Parameters params = camera.getParameters();
                // Quality 75 and a rotation of 90 match the portrait display set in startPreview.
                params.setJpegQuality(75);

                params.setRotation(90);

                // Picks the last supported picture size with both sides between 2048 and 4096
                Camera.Size goodSize = null;
                List<Camera.Size> sizes = params.getSupportedPictureSizes();
                // The bounds are strict, so sides of exactly 2048 or 4096 are rejected. For
                // example, with 4000x3000, 3264x2448 and 2592x1944 listed in that order, all three
                // match and 2592x1944, the last, is used; if none match, the current size is kept.
                for (Camera.Size size2 : sizes) {
                    if (size2.height > 2048 && size2.width > 2048 && size2.height < 4096 && size2.width < 4096)
                        goodSize = size2;
                }

                if (goodSize != null) {
                    params.setPictureSize(goodSize.width, goodSize.height);
                }

                camera.setParameters(params);
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not set device specifics", e);
            }
        }

        @Override
        public void onPreviewFrame(byte[] data,
                                   Camera pCamera) {
            // The frame data itself is unused; re-queuing the same buffer only keeps callbacks
            // flowing.
            if (pCamera != null && mPauseCopyFrame == false) {
                // Just return the buffer to the camera.
                pCamera.addCallbackBuffer(mLastFrameBytes);
            }
        }
    };
}
