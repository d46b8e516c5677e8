/*
 * Describes an upload failure, built either through its constructor or through setters.
 * ServerError is filled only when the storage server returned an error body.
 */
package com.galdeza.libs.upload.model;

/**
 * Upload failure: a code, a message and, when the storage server answered, its error detail.
 */
public class UploadError {
    private int errorCode;
    private String errorMessage;
    /**
     * Stays null when the failure happened without an answer from the server.
     */
    private ServerError serverError;

    /**
     * The empty constructor lets a failure be filled in step by step through the setters.
     */
    public UploadError() {
    }

    public UploadError(int errorCode, String errorMessage, ServerError serverError) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.serverError = serverError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setServerError(ServerError serverError) {
        this.serverError = serverError;
    }

    /**
     * Storage server error detail: code, message, request id and the resource it concerned.
     */
    public static class ServerError {
        private String serverErrorCode;
        private String serverErrorMessage;
        private String serverErrorRequsetId;
        private String serverErrorResource;

        public void setServerErrorCode(String serverErrorCode) {
            this.serverErrorCode = serverErrorCode;
        }

        public void setServerErrorMessage(String serverErrorMessage) {
            this.serverErrorMessage = serverErrorMessage;
        }

        public void setServerErrorRequsetId(String serverErrorRequsetId) {
            this.serverErrorRequsetId = serverErrorRequsetId;
        }

        public void setServerErrorResource(String serverErrorResource) {
            this.serverErrorResource = serverErrorResource;
        }
    }
}
