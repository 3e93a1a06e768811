package com.dorvavo.magclonerreader.downloaders.images;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a stored gallery image's bytes: a plain PNG or JPEG file.
 */
public class ImageDataLoader {

    /** Null when the file cannot be read. */
    public byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
