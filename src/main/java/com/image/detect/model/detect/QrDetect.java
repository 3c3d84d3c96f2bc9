/*
 * Decodes a barcode or QR code from a Bitmap with ZXing. detectQr turns each pixel into an 8-bit
 * grey value and wraps the array as a luminance source. It tries GlobalHistogramBinarizer first
 * and HybridBinarizer only when that finds nothing. The QrResponse gets Fail for a null bitmap or
 * no code, Success with the ZXing Result, and Error if anything throws outside the two guarded
 * decode calls.
 */
package com.image.detect.model.detect;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.model.detect.response.qr.QrResponse;
import com.image.detect.task.response.ResponseType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class QrDetect {

    /**
     * Passed as POSSIBLE_FORMATS, so a symbology left out of this set is never recognised.
     */
    private static final Collection<BarcodeFormat> decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);

    public QrResponse detectQr(Bitmap bitmap) {
        QrResponse qrResponse = new QrResponse();
        try {
            if (bitmap == null) {
                qrResponse.status = ResponseType.Fail;
                qrResponse.message = MainApplication.getResString(R.string.detect_picture_empty);
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One luminance byte per pixel in row-major order, the planar layout
                // PlanarYUVLuminanceSource reads when there is no crop.
                byte[] yuv = new byte[width * height];
                int i = 0;
                int r;
                int g;
                int b;
                int y;
                int grey;
                int argb;
                for (int j = 0; j < height; j++) {
                    for (int k = 0; k < width; k++) {
                        argb = bitmap.getPixel(k, j);
                        r = (argb >> 16) & 0xFF;
                        g = (argb >> 8) & 0xFF;
                        b = (argb) & 0xFF;
                        // Fixed-point luma whose weights sum to 65536, so after the 16-bit shift
                        // white (255,255,255) gives 255 and black gives 0; alpha is ignored.
                        y = (19595 * r + 38469 * g + 7472 * b)
                                >> 16;
                        grey = y & 0xFF;
                        yuv[i] = (byte) grey;
                        i++;
                    }
                }
                Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
                hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                MultiFormatReader reader = new MultiFormatReader();
                reader.setHints(hints);
                Result tempResult;
                // The crop starts at 0,0 and spans the full width and height, so the whole image
                // is scanned, unmirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0,
                        width, height, false);
                Result result = null;
                try {
                    // A failed decode throws (for example NotFoundException) and is swallowed,
                    // leaving result null so the fallback runs.
                    tempResult = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                    result = tempResult;
                } catch (Throwable e) {
                    //不处理
                }
                // Clears the reader's per-attempt state while keeping the hints set earlier, so
                // the second pass starts fresh.
                reader.reset();
                if (result == null) {
                    try {
                        // HybridBinarizer uses local thresholds and runs only after the global
                        // pass finds nothing.
                        tempResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                        result = tempResult;
                    } catch (Throwable e) {
                        //不处理
                    }
                    reader.reset();
                }
                if (result == null) {
                    qrResponse.status = ResponseType.Fail;
                    qrResponse.message = MainApplication.getResString(R.string.detect_empty);
                } else {
                    qrResponse.result = result;
                    qrResponse.status = ResponseType.Success;
                    qrResponse.message = MainApplication.getResString(R.string.net_successed);
                }
            }
        } catch (Throwable e) {
            // Any other Throwable, including running out of memory while building the grey array,
            // becomes Error with the detect_empty message.
            qrResponse.status = ResponseType.Error;
            qrResponse.message = MainApplication.getResString(R.string.detect_empty);
        }
        return qrResponse;
    }

}
