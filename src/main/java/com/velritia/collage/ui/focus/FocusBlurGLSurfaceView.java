/*
 * Chains a Gaussian blur and FocusFilter in one filter group, drawn by FocusRenderer only when a
 * render is requested. setImage gives the same bitmap to the renderer, which feeds the blur, and
 * to FocusFilter as its sharp second input. A FocusMaskBaseView supplies the focus centre, and its
 * change listener copies the centre into the shader. The flags hasImage, ready and needSaveImage
 * are set from UI calls and read in onDrawFrame on the GL thread.
 */
package com.velritia.collage.ui.focus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Draws the image blurred everywhere except around the focus mask: a Gaussian blur of the image,
 * then a mix back to the sharp image inside the mask's circle or band. Saving reads the next
 * drawn frame back and hands it to the delegate on the GL thread.
 */
public class FocusBlurGLSurfaceView extends GLSurfaceView {

    public interface Delegate {
        void onImageSaved(Bitmap bitmap);
    }

    /** Blur size 1 gives this Gaussian texel spacing. */
    private static final float MAX_BLUR = 4f;

    /**
     * The initial blur size of 0.5 gives a texel spacing of 2.
     */
    private final GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(0.5f * MAX_BLUR);
    private final FocusFilter focusFilter = new FocusFilter();
    private final FocusRenderer renderer;
    private FocusMaskBaseView maskView;
    private Delegate delegate;
    /**
     * 1 is a circle and 2 a band; the value is copied into both the filter and the mask view.
     */
    private int blurType = 1;
    /**
     * volatile because UI-thread setters write these flags and the GL thread reads them.
     */
    private volatile boolean hasImage;
    private volatile boolean ready;
    private volatile boolean needSaveImage;

    public FocusBlurGLSurfaceView(Context context) {
        super(context);
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(blurFilter);
        group.addFilter(focusFilter);
        // In the group, the blur's output becomes FocusFilter's first input.
        renderer = new FocusRenderer(group);
        // A GLES 2 context is needed for the shaders, and GLSurfaceView requires the version to be
        // set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Nothing redraws by itself, so every setter ends with requestRender.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setImage(Bitmap bitmap) {
        focusFilter.setBitmap(bitmap);
        // false keeps the bitmap alive instead of recycling it after upload, because FocusFilter
        // uses the same bitmap.
        renderer.setImageBitmap(bitmap, false);
        // Set only after both uploads are queued, so the renderer never treats a frame as having
        // an image before the image was handed over.
        hasImage = true;
        requestRender();
    }

    public void setMaskView(FocusMaskBaseView maskView) {
        this.maskView = maskView;
        // Gives the mask the current type so its outline matches the shader from the start.
        maskView.setBlurType(blurType);
        maskView.setOnChangeListener(this::updateFocusCenter);
        // Pushes the mask's current centre at once, which is 0,0 until the mask is first touched.
        updateFocusCenter();
    }

    /** True once a frame with the image has been drawn. */
    public boolean isReady() {
        return ready;
    }

    /** 1 is a circle, 2 a linear band. */
    public void setBlurType(int blurType) {
        this.blurType = blurType;
        focusFilter.setBlurType(blurType);
        if (maskView != null) {
            maskView.setBlurType(blurType);
        }
        requestRender();
    }

    /** 0..1 */
    public void setBlurSize(float blurSize) {
        // Maps 0..1 onto 0..4; for example 0.5 gives a spacing of 2.
        blurFilter.setBlurSize(blurSize * MAX_BLUR);
        requestRender();
    }

    /**
     * The save happens in the next frame drawn while an image is set, not in this call.
     */
    public void setNeedSaveImage(boolean needSaveImage) {
        this.needSaveImage = needSaveImage;
        requestRender();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void updateFocusCenter() {
        // Needs a mask view; it is called from setMaskView and from the mask's change listener.
        focusFilter.setCenter(maskView.getCenterX(), maskView.getCenterY());
        requestRender();
    }

    private class FocusRenderer extends GPUImageRenderer {

        FocusRenderer(GPUImageFilterGroup filter) {
            super(filter);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            super.onSurfaceChanged(gl, width, height);
            // The frame size sets the shader's pixel coordinates and its focus radius.
            focusFilter.setFrameSize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Read before drawing, so a frame already running when setImage sets the flag neither
            // marks the view ready nor saves.
            boolean imageQueued = hasImage;
            super.onDrawFrame(gl);
            if (!imageQueued) {
                return;
            }
            ready = true;
            if (needSaveImage) {
                // Cleared before reading so one request produces exactly one saved bitmap.
                needSaveImage = false;
                Bitmap bitmap = readFrame(getFrameWidth(), getFrameHeight());
                if (delegate != null) {
                    // Runs on the GL thread, so a delegate must post to the main thread before
                    // touching views.
                    delegate.onImageSaved(bitmap);
                }
            }
        }

        private Bitmap readFrame(int width, int height) {
            // One int per pixel holds the four RGBA bytes; a 1080x1920 frame needs 2,073,600 ints,
            // about 8.3 MB.
            IntBuffer pixels = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // RGBA bytes are ARGB_8888's memory layout; GL rows run bottom-up, so flip them.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(pixels);
            Matrix flip = new Matrix();
            flip.preScale(1f, -1f);
            // Builds a new bitmap flipped upside down so the bottom-up GL rows become top-down.
            return Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        }
    }

    /**
     * Input 1 is the blurred image, input 2 the sharp one; inside the radius around the centre
     * (circle) or the centre line (band) the sharp image shows, fading to the blur over half a
     * radius.
     */
    private static class FocusFilter extends GPUImageTwoInputFilter {
        /**
         * p is the fragment position in frame pixels, and d is its distance from the centre point
         * (circle) or from the centre row (band). smoothstep is 0 inside the radius, which shows
         * the sharp texture, and 1 beyond 1.5 times the radius, which shows the blur. With a
         * radius of 270 px, focus is sharp to 270 px and fully blurred from 405 px. Testing
         * against 1.5 separates type 1 from type 2 without an exact float comparison.
         */
        private static final String FRAGMENT_SHADER = ""
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform highp vec2 center;\n"
                + "uniform highp vec2 frameSize;\n"
                + "uniform highp float radius;\n"
                + "uniform highp float blurType;\n"
                + "void main() {\n"
                + "    highp vec2 p = textureCoordinate2 * frameSize;\n"
                + "    highp float d = blurType > 1.5 ? abs(p.y - center.y) : distance(p, center);\n"
                + "    gl_FragColor = mix(texture2D(inputImageTexture2, textureCoordinate2),"
                + " texture2D(inputImageTexture, textureCoordinate), smoothstep(radius, radius * 1.5, d));\n"
                + "}";

        /**
         * Valid only after onInit; until then they hold 0.
         */
        private int centerLocation;
        private int frameSizeLocation;
        private int radiusLocation;
        private int blurTypeLocation;
        /**
         * Cached copies of the last values, so onInitialized can send them again once the program
         * exists.
         */
        private float[] center = {0f, 0f};
        private float[] frameSize = {1f, 1f};
        private float blurType = 1f;

        FocusFilter() {
            super(FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
            frameSizeLocation = GLES20.glGetUniformLocation(getProgram(), "frameSize");
            radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
            blurTypeLocation = GLES20.glGetUniformLocation(getProgram(), "blurType");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Setters called before onInit passed the unset location 0, so the cached values are
            // sent again with the real locations.
            setCenter(center[0], center[1]);
            setFrameSize((int) frameSize[0], (int) frameSize[1]);
            setBlurType((int) blurType);
        }

        void setCenter(float x, float y) {
            center = new float[]{x, y};
            setFloatVec2(centerLocation, center);
        }

        void setFrameSize(int width, int height) {
            frameSize = new float[]{width, height};
            setFloatVec2(frameSizeLocation, frameSize);
            // The radius is the shorter side times RADIUS_RATIO: a 1080x1920 frame gives 270 px,
            // the same rule the mask uses for its outline.
            setFloat(radiusLocation, Math.min(width, height) * FocusMaskBaseView.RADIUS_RATIO);
        }

        void setBlurType(int type) {
            blurType = type;
            // Sent as a float to match the shader's float uniform.
            setFloat(blurTypeLocation, blurType);
        }
    }
}
