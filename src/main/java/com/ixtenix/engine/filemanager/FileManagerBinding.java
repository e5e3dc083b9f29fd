/*
 * Engine-facing calls to save or share a file by path and type, or share text.
 */
package com.ixtenix.engine.filemanager;

public interface FileManagerBinding {
    void saveFileToGallery(String path, String type);

    void shareFile(String path, String type);

    void shareText(String title, String body);
}
