/*
 * Immutable once built: all four fields are final and set only by the constructor.
 */
package com.fenvotix.factsbook.model;

/**
 * An error to show to the user, as ErrorDialogBuilder displays it: its title and message.
 */
public class AppError {
    public final int code;
    public final String message;
    public final boolean fatal;
    public final String title;

    public AppError(int code, String message, boolean fatal, String title) {
        this.code = code;
        this.message = message;
        this.fatal = fatal;
        this.title = title;
    }
}
