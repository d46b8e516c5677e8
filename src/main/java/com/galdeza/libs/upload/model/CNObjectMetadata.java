package com.galdeza.libs.upload.model;

/**
 * Metadata kept with an upload request.
 */
public class CNObjectMetadata {
}
