/*
 * Runs a TensorFlow Lite segmentation model on a bitmap and cuts out the pixels the model assigns
 * to any non-background class. initTfLite must finish first, because its success path builds the
 * interpreter from a model file in the sprite cache directory, and segment returns null while the
 * interpreter is null. segment letterboxes the input into a 513x513 gray square through
 * inputMatrix and runs inference into the direct outputBuffer. It then turns each pixel's
 * highest-scoring class into an alpha mask via colorTable and maps that mask back with the inverse
 * of inputMatrix, keeping only the masked pixels of the original. Each instance has one output
 * buffer and one matrix, and every segment call reuses them.
 */
package com.velritia.collage.segment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;

import androidx.annotation.ColorInt;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tflite.java.TfLite;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vellaria.ad.util.DebugLog;
import com.velritia.collage.segment.info.SpriteInfoManager;
import com.velritia.collage.util.LogUtil;
import com.velritia.photoselector.util.PhotoBitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.tensorflow.lite.InterpreterApi;

public class ImageSegmentExecutor {

    private static final String TAG = "ImageSegmentExecutor";

    public static final String MODEL_FILE_NAME = "segmentmodel";

    public Bitmap segmentBitmap;
    public Bitmap maskBitmap;
    public Bitmap outputBitmap;

    /** Number of segmentation classes in the model output. */
    private static final int NUM_CLASSES = 21;


    /**
     * Holds the Play services TFLite initialization task started by initTfLite.
     */
    private Task<Void> initTask;

    /**
     * Maps each class index to a mask color; initBuffers sets class 0 to transparent and the rest
     * to black, so in the ALPHA_8 mask only their alpha matters.
     */
    private final int[] colorTable = new int[NUM_CLASSES];

    /**
     * Direct buffer of 513*513*21 floats that each inference overwrites and buildResult then
     * reads.
     */
    private  ByteBuffer outputBuffer;

    /**
     * Transform from the original bitmap to the 513x513 model input; segment resets and rebuilds
     * it on each call and later inverts it to map the mask back onto the original.
     */
    private Matrix inputMatrix;

    /** An instance of the driver class to run model inference with Tensorflow Lite. */
    private InterpreterApi interpreter;

    /**
     * Must match the model input; initBuffers sizes outputBuffer from it.
     */
    private final int INPUT_SIZE = 513;

    /**
     * Each timing field first holds a start time from SystemClock.uptimeMillis and is then
     * overwritten with the elapsed milliseconds for logging.
     */
    private long totalTimeMs = 0;
    private long preprocessTimeMs = 0;
    private long inferenceTimeMs = 0;
    private long flattenTimeMs = 0;

    /**
     * Thread count handed to the interpreter options in createInterpreter.
     */
    private int numThreads = 4;


    /**
     * Allocates the output buffer, color table and matrix; the interpreter is not created here, so
     * initTfLite must still be called before segment can succeed.
     */
    public ImageSegmentExecutor(Context context) {
        initBuffers(context);
    }

    /**
     * Result of segment: buildResult fills maskedBitmap and maskBitmap, then segment replaces
     * maskBitmap with the cut-out of the original image.
     */
    public static class SegmentResult {
        public Bitmap resizableBitmap;
        public Bitmap maskBitmap;
        public Bitmap maskedBitmap;
        public String label;

        public SegmentResult(Bitmap bitmap, Bitmap mask) {
            this.maskedBitmap = bitmap;
            this.maskBitmap = mask;
        }
    }

    /**
     * Turns the model output into an ALPHA_8 mask by picking, for each pixel, the class with the
     * highest score and writing maskColor for that class. The output is read as height rows of
     * width pixels, each with NUM_CLASSES floats of four bytes.
     */
    private SegmentResult buildResult(ByteBuffer resultBuffer, int width, int height, Bitmap inputBitmap, int[] maskColor) {
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        // Indexed [x][y]; carries the current pixel's winning class into setPixel.
        final int[][] maxIdx = new int[width][height];
        float previousMax = 0.0f;
        resultBuffer.rewind();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                maxIdx[x][y] = 0;
                previousMax = 0.0f;
                for (int z = 0; z < NUM_CLASSES; z++){
                    // Byte offset of class z at pixel (x, y); for example width 513, x = 1, y = 0,
                    // z = 2 gives (21 + 2) * 4 = 92.
                    float value = resultBuffer.getFloat(
                            (y * width * NUM_CLASSES + x * NUM_CLASSES + z) * 4);
                    // Taking class 0 unconditionally seeds the maximum even when every score is
                    // negative; later classes win only if strictly greater, so ties keep the lower
                    // index.
                    if (z==0 || value > previousMax) {
                        maxIdx[x][y] = z;
                        previousMax = value;
                    }
                }
                //取概率最大的类别, 设置对应的掩码颜色
                maskBitmap.setPixel(x, y, maskColor[maxIdx[x][y]]);
            }
        }

        return new SegmentResult(bitmap, maskBitmap);
    }


    /**
     * Returns the cached interpreter, or creates it once from the cached model path.
     */
    private InterpreterApi getInterpreter(Context context) {
        if (interpreter != null) {
            return interpreter;
        }

        String modelPath = getModelPath();
        interpreter = createInterpreter(context, modelPath);
        return interpreter;
    }

    /**
     * Returns null when the interpreter is not ready or inference throws. An input of any size is
     * scaled by its larger side to fit 513 and centered.
     */
    public SegmentResult segment(Bitmap bitmap) {
        totalTimeMs = SystemClock.uptimeMillis();
        preprocessTimeMs = totalTimeMs;
        // The model input is a fixed 513x513 ARGB bitmap; the source is drawn into it with its
        // aspect ratio kept rather than stretched.
        Bitmap inputBitmap = Bitmap.createBitmap(INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(inputBitmap);

        // Example: a 1026x513 bitmap gives scale 0.5, translateX (513 - 513) / 2 = 0 and
        // translateY (513 - 256.5) / 2 = 128.25, so the image sits vertically centered.
        float scaleRatio = INPUT_SIZE * 1.0f / Math.max(bitmap.getWidth(),bitmap.getHeight());
        float translateX = computeOffset(bitmap.getWidth(),scaleRatio,INPUT_SIZE,2f);
        float translateY = computeOffset(bitmap.getHeight(),scaleRatio,INPUT_SIZE,2f);

        // Scale first, then translate, so the offsets computed in model pixels apply after
        // scaling.
        inputMatrix.reset();
        inputMatrix.preScale(scaleRatio,scaleRatio);
        inputMatrix.postTranslate(translateX,translateY);
        // Fills the letterbox bands with mid gray before the image is drawn on top.
        canvas.drawColor(Color.parseColor("#808080"));
        canvas.drawBitmap(bitmap,inputMatrix,null);

        ByteBuffer byteBuffer = PhotoBitmapUtil.bitmapToByteBuffer(inputBitmap, INPUT_SIZE, INPUT_SIZE, 0.0f, 255.0f);
        preprocessTimeMs = (SystemClock.uptimeMillis() - preprocessTimeMs);

        inferenceTimeMs = SystemClock.uptimeMillis();
        //检测, 得到结果
        try {
            // Only onTfLiteReady or getInterpreter sets the interpreter; segment does not create
            // it.
            if(interpreter == null){
                return null;
            }
            interpreter.run(byteBuffer, outputBuffer);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // On a failed run the exception is reported, and the cached model file at the same
            // path getModelPath builds is deleted before returning null.
            String modelPath =SpriteInfoManager.getInstance().getFileCache().getCacheDirPath() + "/" + MODEL_FILE_NAME;
            File modelFile = new File(modelPath);
            if (modelFile.exists()) {
                modelFile.delete();
            }
            e.printStackTrace();
            return null;
        }

        inferenceTimeMs = (SystemClock.uptimeMillis() - inferenceTimeMs);
        LogUtil.log("ImageSegmentExecutor Time to run the model " + inferenceTimeMs);


        flattenTimeMs = SystemClock.uptimeMillis();
        // Uses the same 513 size as the output buffer, so the mask is in model-input coordinates.
        SegmentResult result = buildResult(outputBuffer,INPUT_SIZE,INPUT_SIZE,inputBitmap,colorTable);
        flattenTimeMs = SystemClock.uptimeMillis() - flattenTimeMs;
        LogUtil.log("ImageSegmentExecutor Time to flatten the mask result " + flattenTimeMs);

        totalTimeMs = SystemClock.uptimeMillis() - totalTimeMs;
        LogUtil.log("ImageSegmentExecutor Total time execution " + totalTimeMs);

        if (result.maskBitmap != null) {
            Bitmap maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(maskedBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            BlurMaskFilter maskFilter = new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(maskFilter);
            Matrix m = new Matrix();
            // The inverse of inputMatrix maps mask pixels back to original-image coordinates,
            // undoing both the scale and the centering offset.
            inputMatrix.invert(m);

            // Draws the mask at the original's size; the 0.5 blur softens its edges.
            mCanvas.drawBitmap(result.maskBitmap,m,paint);
            // SRC_IN keeps the original's pixels only where the mask drawn before is opaque, so
            // background pixels become transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(bitmap,null,new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()),paint);
            // maskBitmap now holds the cut-out of the original, not the 513x513 class mask.
            result.maskBitmap = maskedBitmap;
        }

        return result;
    }

    /**
     * Cuts bitmap by a mask in model space: it rebuilds the same scale-and-center transform that
     * segment uses, with the mask width as the target size, inverts it and composites with SRC_IN.
     */
    private Bitmap composeMaskedImage(Bitmap bitmap, Bitmap maskBitmap) {

        Bitmap composedBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(composedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        BlurMaskFilter maskFilter = new BlurMaskFilter(0.5f, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(maskFilter);
        Matrix m = new Matrix();

        // The mask width is used for both axes, so this transform matches segment's only for a
        // square mask.
        float mScaleRatio = maskBitmap.getWidth() * 1.0f / Math.max(bitmap.getWidth(),bitmap.getHeight());
        float mTranslateX = computeOffset(bitmap.getWidth(),mScaleRatio,maskBitmap.getWidth(),2);
        float mTranslateY = computeOffset(bitmap.getHeight(),mScaleRatio,maskBitmap.getWidth(),2);
        m.preScale(mScaleRatio,mScaleRatio);
        m.postTranslate(mTranslateX,mTranslateY);

        m.invert(m);
        mCanvas.drawBitmap(maskBitmap,m,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap,null,new RectF(0,0, bitmap.getWidth(),bitmap.getHeight()),paint);

        LogUtil.log("zzz mask bitmap by ori>>> m = " + ", m = " + m.toShortString());

        return composedBitmap;
    }

    private String getModelPath() {
        return SpriteInfoManager.getInstance().getFileCache().getCacheDirPath() + "/" + MODEL_FILE_NAME;
    }

    /**
     * FROM_SYSTEM_ONLY uses the TFLite runtime supplied by Google Play services, which
     * TfLite.initialize must have set up first.
     */
    private InterpreterApi createInterpreter(Context context, String modelPath) {
        final InterpreterApi.Options tfliteOptions = new InterpreterApi.Options();
        tfliteOptions.setRuntime(InterpreterApi.Options.TfLiteRuntime.FROM_SYSTEM_ONLY);
        tfliteOptions.setNumThreads(numThreads);

        return InterpreterApi.create(new File(modelPath),tfliteOptions);
    }

    /**
     * Offset that centers size*sx inside dest when div is 2; e.g. size 513, sx 0.5 and dest 513
     * give 128.25.
     */
    private float computeOffset(int size, float sx, float dest, float div){
        return (dest - size * sx)/div;
    }

    private void initBuffers(Context context){
        // 513 * 513 * 21 floats at 4 bytes each is 22,106,196 bytes.
        int MODEL_OUTPUT_SIZE = INPUT_SIZE * INPUT_SIZE * NUM_CLASSES * 4;
        outputBuffer = ByteBuffer.allocateDirect(MODEL_OUTPUT_SIZE);
        // Native order matches the interpreter's float layout, which buildResult relies on when
        // reading with getFloat.
        outputBuffer.order(ByteOrder.nativeOrder());

        //Mask中各类别对应的颜色: 第0类透明, 其余为黑色
        colorTable[0] =Color.TRANSPARENT;
        int sid = 0;
        for (sid = 1; sid < colorTable.length; sid++) {
            colorTable[sid] = Color.BLACK;
        }
        // segment resets this matrix, so it must exist before the first segment call.
        inputMatrix = new Matrix();

    }

    /**
     * The callback runs on success and on failure. After a failure the interpreter stays null and
     * segment returns null.
     */
    public void initTfLite(Context context, Runnable callback) {
        initTask = TfLite.initialize(context);

        // Success builds the interpreter and failure leaves it null; in both cases the callback
        // runs.
        initTask.addOnSuccessListener(nothing -> onTfLiteReady(context, callback, nothing)).addOnFailureListener(
                e -> onTfLiteFailed(callback, e)
                );
    }

    private static void onTfLiteFailed(Runnable callback, Exception e) {
        if (callback != null) {
            callback.run();
        }
        DebugLog.logE("Interpreter", String.format("Cannot initialize interpreter: %s", e.getMessage()));
    }

    /**
     * A failure to create the interpreter is only printed, which leaves interpreter null, and the
     * callback still runs.
     */
    private void onTfLiteReady(Context context, Runnable callback, Void nothing) {
        try {
            interpreter = createInterpreter(context, getModelPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.run();
        }
    }

    //从资源文件中加载model
    private MappedByteBuffer loadModelFile(Context context, String modelFile){
        // Maps a model packaged in the app assets read-only, from the descriptor's start offset
        // for its declared length; on IOException it returns null.
        MappedByteBuffer mMappedByteBuffer = null;
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(modelFile);
            FileInputStream mFileInputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            FileChannel mFileChannel = mFileInputStream.getChannel();
            long startOffset = fileDescriptor.getStartOffset();
            long declaredLength = fileDescriptor.getDeclaredLength();
            mMappedByteBuffer = mFileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset,
                    declaredLength);
            fileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mMappedByteBuffer;
    }


    /**
     * Converts one float per pixel into ARGB colors. Where 1 minus the value exceeds 0.9 the pixel
     * is transparent, between 0.2 and 0.9 it is blue with rising alpha, and otherwise it is opaque
     * white. Reads use relative getFloat, so decoding starts at the buffer's current position.
     */
    @ColorInt
    private int[] decodeMaskColors(ByteBuffer result, int width, int height){
        int []mMaskArray = new int[width * height];

        int index = 0;
        float mOb;
        while(index < width * height){
            mOb = result.getFloat();
            float mNb = 1.0f - mOb;
            int mColor;
            //为大于0.9的点绘制透明颜色
            if(mNb > 0.9){
                mColor = Color.argb(0, 255, 0, 0);
            }else if(mNb > 0.2){
                // Linear alpha ramp; e.g. mNb 0.5 gives 91.45 - 36.6 + 0.5 = 55.35, cast to 55.
                int alpha = (int) ((mNb * 182.9 - 36.6 + 0.5));
                mColor = Color.argb(alpha, 0, 0, 255);
            }else{
                mColor = Color.argb(255, 255, 255, 255);
            }
            mMaskArray[index] = mColor;
            index++;
        }

        return mMaskArray;

    }
    private void recycleBitmap(Bitmap bitmap){
    }


    /**
     * Returns unchanged when any input is null or the aspect ratios already match. Otherwise it
     * crops all three result bitmaps from the top-left corner to the box bitmap's aspect ratio,
     * fitted to the larger of maxSize and minSize.
     */
    private void resizeResult(SegmentResult localSR, Bitmap boxBorderBitmap, int maxSize, int minSize){
        if(localSR == null){
            return;
        }

        if(boxBorderBitmap == null){
            return;
        }

        if(localSR.resizableBitmap==null){
            return;
        }

        float boxBorderBitmapScale = boxBorderBitmap.getHeight() * 1.0f / boxBorderBitmap.getWidth();
        float resizableBitmapScale = localSR.resizableBitmap.getHeight() * 1.0f / localSR.resizableBitmap.getWidth();

        if(boxBorderBitmapScale == resizableBitmapScale){
            LogUtil.log("resizeSegmentResultFromOriginScale the same scale. return ");
            return;
        }

        try {
            // Example: a 600x800 box with sizes 1024 and 512 gives h = 1024 and w = (int)(0.75 *
            // 1024) = 768; a square box keeps its own pixel size.
            int inGoodDim = Math.max(maxSize,minSize);
            int w = 0;
            int h = 0;

            int bitW1 = boxBorderBitmap.getWidth();
            int bitH1 = boxBorderBitmap.getHeight();
            if (bitH1 > bitW1) {
                h = inGoodDim;
                w = (int)(bitW1/(bitH1 * 1.0f) * h);
            } else if (bitH1 < bitW1) {
                w = inGoodDim;
                h = (int)(bitH1/(bitW1 * 1.0f) * w);
            } else {
                w = bitW1;
                h = bitH1;
            }

            // createBitmap with a sub-rectangle throws if w or h exceeds the source, and the catch
            // below logs that.
            localSR.resizableBitmap = Bitmap.createBitmap(localSR.resizableBitmap,0,0, w, h);
            localSR.maskBitmap = Bitmap.createBitmap(localSR.maskBitmap,0,0,w,h);
            localSR.maskedBitmap = Bitmap.createBitmap(localSR.maskedBitmap,0,0,w,h);

            LogUtil.log("result Bitmap w = " + localSR.maskedBitmap.getWidth() + " h = " + localSR.maskedBitmap.getHeight());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
