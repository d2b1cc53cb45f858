package com.sellevo.utility;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

/**
 * An output stream that is designed to write to a JTextArea.
 * Used to display messages via a normal print stream. ex:
 *
 * PrintStream printStream = new PrintStream(new JTextAreaOutputStream(myJTextArea));
 * printStream.println("Hello to world");
 */

public class JTextAreaOutputStream extends OutputStream {

	private JTextArea control;

	/**
	 * Constructor.
	 */
	public JTextAreaOutputStream(JTextArea control) {
		this.control = control;
	}

	@Override
	public void write(int c) throws IOException {
		// Each byte is turned into one char, so multi-byte encoded text is not rebuilt into
		// characters.
		String s = String.valueOf((char) c);
		this.control.append(s);

		/**
		 *  prevent text area from growing profusely.
		 *  We can eliminate the earlier lines when "enter"
		 *  is typed.
		 */
		if ((c == '\n') || (c == '\r')) {
			try {
				// keep at most 1000 lines, dropping the oldest first.
				while (this.control.getLineCount() > 1000) {
					int end = this.control.getLineEndOffset(0);
					this.control.replaceRange("", 0, end); //$NON-NLS-1$
				}

				// Moves the caret to the start of the last line so the text area scrolls to show
				// the newest output.
				this.control.setCaretPosition(this.control.getLineStartOffset(this.control.getLineCount() - 1));
			}
			catch (Exception ex) {
				// should not happen, unless the text area is cleared while this is processing.
				this.control.append("\nJTextAreaOutputStream.append() internal error: " + ex.getMessage() + '\n'); //$NON-NLS-1$
			}
		}
	}
}
