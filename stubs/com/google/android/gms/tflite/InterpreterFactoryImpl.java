// Stand-in for the system TF Lite runtime of Google Play services: tensorflow-lite-api loads
// com.google.android.gms.tflite.InterpreterFactoryImpl by reflection for
// TfLiteRuntime.FROM_SYSTEM_ONLY. It RUNS NO REAL MODEL: create reads the model file (and fails
// like the runtime when it cannot), and run scores two classes per pixel from the input's
// brightness: background (class 0) for light pixels, class 1 for dark ones, 0 for the rest.
package com.google.android.gms.tflite;

import org.tensorflow.lite.InterpreterApi;
import org.tensorflow.lite.InterpreterFactoryApi;
import org.tensorflow.lite.Tensor;
import org.tensorflow.lite.nnapi.NnApiDelegate;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Map;

class InterpreterFactoryImpl implements InterpreterFactoryApi {

    @Override
    public InterpreterApi create(File modelFile, InterpreterApi.Options options) {
        try {
            if (Files.readAllBytes(modelFile.toPath()).length == 0) {
                throw new IOException("empty file");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read TensorFlow Lite model " + modelFile, e);
        }
        return new StandInInterpreter();
    }

    @Override
    public InterpreterApi create(ByteBuffer byteModel, InterpreterApi.Options options) {
        // A model given as a ByteBuffer is refused here, while the real runtime builds an
        // interpreter from it.
        throw new UnsupportedOperationException();
    }

    @Override
    public String runtimeVersion() {
        // This is a fixed string; the Play services runtime reports the version it actually has
        // installed.
        return "stand-in";
    }

    @Override
    public String schemaVersion() {
        return "3";
    }

    @Override
    public NnApiDelegate.PrivateInterface createNnApiDelegateImpl(NnApiDelegate.Options options) {
        // NNAPI delegates cannot be made here, while the real runtime creates them.
        throw new UnsupportedOperationException();
    }

    /** Input: RGB floats per pixel (0..1); output: float scores per pixel and class. */
    private static class StandInInterpreter implements InterpreterApi {

        @Override
        public void run(Object input, Object output) {
            ByteBuffer in = (ByteBuffer) input;
            ByteBuffer out = (ByteBuffer) output;
            int pixels = in.capacity() / 4 / 3;
            int classes = out.capacity() / 4 / pixels;
            for (int i = 0; i < pixels; i++) {
                float brightness = (in.getFloat(i * 12) + in.getFloat(i * 12 + 4) + in.getFloat(i * 12 + 8)) / 3f;
                for (int c = 0; c < classes; c++) {
                    float score = c == 0 ? brightness : c == 1 ? 1f - brightness : 0f;
                    out.putFloat((i * classes + c) * 4, score);
                }
            }
        }

        @Override
        public void close() {
        }

        @Override
        public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
            // From here on every method throws, while a real interpreter answers all of them, so
            // code run against this stub may call only run and close.
            throw new UnsupportedOperationException();
        }

        @Override
        public void allocateTensors() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void resizeInput(int idx, int[] dims) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void resizeInput(int idx, int[] dims, boolean strict) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getInputTensorCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getInputIndex(String opName) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tensor getInputTensor(int inputIndex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getOutputTensorCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getOutputIndex(String opName) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tensor getOutputTensor(int outputIndex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Long getLastNativeInferenceDurationNanoseconds() {
            throw new UnsupportedOperationException();
        }
    }
}
