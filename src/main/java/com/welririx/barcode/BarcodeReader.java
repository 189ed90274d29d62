package com.welririx.barcode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that reads barcodes with the vision detector. The host activity implements
 * BarcodeReaderListener and gets each detection on the main thread.
 */
public class BarcodeReader extends Fragment {

    private BarcodeReaderListener listener;
    private SurfaceView cameraView;
    private CameraSource cameraSource;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraView = new SurfaceView(inflater.getContext());
        return cameraView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) listener.onCameraPermissionDenied();
            return;
        }
        if (cameraSource == null) {
            createCameraSource();
        }
    }

    private void createCameraSource() {
        BarcodeDetector detector = new BarcodeDetector.Builder(requireContext()).build();
        if (!detector.isOperational()) {
            if (listener != null) listener.onScanError("Barcode detector is not available");
            return;
        }
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() == 0 || listener == null) return;
                handler.post(() -> {
                    if (barcodes.size() > 1) {
                        List<Barcode> list = new ArrayList<>();
                        for (int i = 0; i < barcodes.size(); i++) list.add(barcodes.valueAt(i));
                        listener.onScannedMultiple(list);
                    } else {
                        listener.onScanned(barcodes.valueAt(0));
                    }
                });
            }
        });
        cameraSource = new CameraSource.Builder(requireContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .build();
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.start(holder);
                } catch (Exception e) {
                    if (listener != null) listener.onScanError(e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
