package com.ixnerex.youtube.app.ui;

/**
 * The toolbar a playlist chooser may be shown with; the chooser takes it but needs nothing of it.
 */
public final class ToolbarHelper {
}
