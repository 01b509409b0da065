package com.didi.sdk.view.dialog;

/**
 * The kinds of icon an AlertDialogFragment shows.
 */
public class AlertController {

    public enum IconType {
        INFO, RIGHT
    }
}
