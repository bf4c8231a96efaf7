/*
 * Runs nine GPUImage filters as one group, each constructed with neutral parameters such as
 * contrast 1, saturation 1, shadows 0 and highlights 1. Each setter forwards to exactly one
 * member, converting the range where GPUImage's neutral value differs from the panel's.
 * GrainFilter keeps its strength on the Java side, so a value set before GL initialisation is sent
 * again once the program exists.
 */
package com.velritia.collage.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The adjust panel's ten settings as one filter, chained from GPUImage's own filters; fade and
 * grain, which GPUImage lacks, are a levels output floor and a small noise shader. Each setter
 * takes the value range applyAdjust produces.
 */
public class AdjustFilter extends GPUImageFilterGroup {
    private final GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter(0f);
    private final GPUImageContrastFilter contrast = new GPUImageContrastFilter(1f);
    private final GPUImageWhiteBalanceFilter whiteBalance = new GPUImageWhiteBalanceFilter(5000f, 0f);
    private final GPUImageSaturationFilter saturation = new GPUImageSaturationFilter(1f);
    private final GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
    private final GPUImageHighlightShadowFilter highlightShadow = new GPUImageHighlightShadowFilter(0f, 1f);
    private final GPUImageHueFilter hue = new GPUImageHueFilter(0f);
    /**
     * Centre at the middle, black colour, darkening from distance 0.75 to 1. The frame's corners
     * are about 0.71 from the centre, so nothing darkens until setVignette lowers the start.
     */
    private final GPUImageVignetteFilter vignette = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.75f, 1f);
    private final GrainFilter grain = new GrainFilter();

    public AdjustFilter() {
        // The group renders in the order filters are added, so grain is applied after every colour
        // change and is not itself tinted or vignetted.
        addFilter(brightness);
        addFilter(contrast);
        addFilter(whiteBalance);
        addFilter(saturation);
        addFilter(levels);
        addFilter(highlightShadow);
        addFilter(hue);
        addFilter(vignette);
        addFilter(grain);
    }

    /** -1..1, 0 neutral. */
    public void setBrightness(float value) {
        brightness.setBrightness(value);
    }

    /** 0.7..1.3, 1 neutral. */
    public void setContrast(float value) {
        contrast.setContrast(value);
    }

    /** -1..1, 0 neutral: 3000..7000 K around GPUImage's neutral 5000 K. */
    public void setWarmth(float value) {
        // For example, 0.5 gives 6000 K and -1 gives 3000 K.
        whiteBalance.setTemperature(5000f + value * 2000f);
    }

    /** 0..2.05, 1 neutral. */
    public void setSaturation(float value) {
        saturation.setSaturation(value);
    }

    /** 0..1, 0 neutral: lifts the black output level up to 0.3. */
    public void setFade(float value) {
        // Arguments are black input 0, mid 1, white input 1, black output value*0.3 and white
        // output 1; value 1 maps pure black to 0.3 while white stays at 1.
        levels.setMin(0f, 1f, 1f, value * 0.3f, 1f);
    }

    /** 0.25..1.75, 1 neutral; GPUImage darkens highlights below 1 and leaves them above. */
    public void setHighlights(float value) {
        highlightShadow.setHighlights(value);
    }

    /** 0.45..1.55, 1 neutral; GPUImage's shadows are 0 neutral. */
    public void setShadows(float value) {
        // For example, 1.55 becomes 0.55 and 1 becomes 0.
        highlightShadow.setShadows(value - 1f);
    }

    /** -10..10 degrees, 0 neutral. */
    public void setHue(float value) {
        hue.setHue(value);
    }

    /** 0..1, 0 neutral: the darkening starts at radius 0.75 (outside the frame) down to 0.3. */
    public void setVignette(float value) {
        // For example, 0.5 starts the darkening at 0.525. That is past the edge midpoints at 0.5
        // but inside the corners, so only the areas near the corners darken.
        vignette.setVignetteStart(0.75f - 0.45f * value);
    }

    /** 0..0.06, 0 neutral: the noise amplitude. */
    public void setGrain(float value) {
        grain.setGrain(value);
    }

    /**
     * A one-pass shader that adds noise in -grain..grain to each colour channel, clamps the result
     * to 0..1 and keeps alpha. The noise depends only on the texture coordinate, so the pattern
     * stays the same from frame to frame.
     */
    private static class GrainFilter extends GPUImageFilter {
        private static final String GRAIN_FRAGMENT_SHADER = ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp float grain;\n"
                + "void main() {\n"
                + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    highp float noise = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453) * 2.0 - 1.0;\n"
                + "    gl_FragColor = vec4(clamp(color.rgb + noise * grain, 0.0, 1.0), color.a);\n"
                + "}";
        private int grainLocation;
        /**
         * The value is kept here so that onInitialized can upload a setting made before the
         * uniform location was known.
         */
        private float grain;

        GrainFilter() {
            super(NO_FILTER_VERTEX_SHADER, GRAIN_FRAGMENT_SHADER);
        }

        @Override
        public void onInit() {
            super.onInit();
            // The program exists only after super.onInit, so the uniform can be looked up only
            // now.
            grainLocation = GLES20.glGetUniformLocation(getProgram(), "grain");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            setGrain(grain);
        }

        void setGrain(float value) {
            grain = value;
            // GPUImage's setFloat queues the upload to run on the GL thread before the next draw.
            setFloat(grainLocation, grain);
        }
    }
}
