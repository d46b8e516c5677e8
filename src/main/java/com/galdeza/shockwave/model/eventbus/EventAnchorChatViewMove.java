/*
 * Event carrying two input-area heights and a flag saying whether a chat view should move up.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventAnchorChatViewMove {

    /**
     * The first argument becomes inputHeight and the second becomes softInputHeight, which is the
     * reverse of the order the fields are declared in.
     */
    public EventAnchorChatViewMove(int _height, int _softOrFull, boolean isMove) {
        inputHeight = _height;
        softInputHeight = _softOrFull;
        moveToUp = isMove;
    }

    private int softInputHeight;
    private int inputHeight;
    private boolean moveToUp;

    public int getSoftInputHeight() {
        return softInputHeight;
    }

    public void setSoftInputHeight(int softInputHeight) {
        this.softInputHeight = softInputHeight;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public void setInputHeight(int inputHeight) {
        this.inputHeight = inputHeight;
    }

    public boolean isMoveToUp() {
        return moveToUp;
    }

    public void setMoveToUp(boolean moveToUp) {
        this.moveToUp = moveToUp;
    }
}
