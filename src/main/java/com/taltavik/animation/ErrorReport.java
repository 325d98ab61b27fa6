package com.taltavik.animation;

/**
 * One error queued by PlatformService.reportError for the upload thread: where it happened and
 * the exception thrown there.
 */
public final class ErrorReport {
    public String title;
    public Exception exception;

    public ErrorReport(String title, Exception exception) {
        this.title = title;
        this.exception = exception;
    }

    /**
     * Two reports are equal when they come from the same place with the same exception text, so
     * an error repeated every frame is queued once.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ErrorReport)) {
            return false;
        }
        ErrorReport report = (ErrorReport) other;
        return String.valueOf(this.title).equals(String.valueOf(report.title))
                && String.valueOf(this.exception).equals(String.valueOf(report.exception));
    }
}
