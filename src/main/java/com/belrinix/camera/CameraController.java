/*
 * Declares a camera service: asynchronous prepare and preview control, picture taking whose
 * progress is polled through boolean queries, facing changes, JPEG or PNG saving, gallery picking
 * with an integer result, and face effects.
 */
package com.belrinix.camera;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

public interface CameraController {
    void prepareCameraAsync();

    void stopPreviewAsync();

    void startPreviewAsync();

    void takePicture();

    boolean isPictureTakenOver();

    boolean isException();

    boolean isReady();

    boolean isOnPictureError();

    void changeFacing();

    boolean supportFrontCamera();

    void saveAsJpeg(FileHandle file, Pixmap pixmap);

    void saveAsPng(FileHandle file, Pixmap pixmap);

    void openGallery();

    int getSelectPicResult();

    void setSelectPicResult(int result);

    void faceEffect(String effect);
}
