package com.ss.union.game.sdk.core.base.ui.dialog;

/**
 * The texts of a standard dialog, and whether it has the confirm button alone (no cancel).
 */
public class StandardDialogBuilder {
    public String title;
    public String message;
    public String buttonText;
    public boolean singleButton;

    public StandardDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public StandardDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public StandardDialogBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public StandardDialogBuilder setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }
}
