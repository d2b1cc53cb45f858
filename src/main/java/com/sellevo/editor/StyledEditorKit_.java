package com.sellevo.editor;

import javax.swing.text.StyledEditorKit;

/**
 * Editor kit of the script editor and the instrument output pane. It is a plain styled kit:
 * JTextPane takes no other kind, and both panes turn off line wrapping themselves.
 */
public class StyledEditorKit_ extends StyledEditorKit
{
}
