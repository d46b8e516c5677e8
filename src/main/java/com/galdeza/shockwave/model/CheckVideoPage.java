/*
 * Extends ErrorMessage with one CheckVideoResult, null until setResult is called, kept behind a
 * getter and setter.
 */
package com.galdeza.shockwave.model;

public class CheckVideoPage extends ErrorMessage {

    private CheckVideoResult result;

    public CheckVideoResult getResult() {
        return result;
    }

    public void setResult(CheckVideoResult result) {
        this.result = result;
    }

}
