package Series3700;

import javax.swing.text.Document;

/**
 * Parser interface defines the API that the EditorKit/Editor/Document uses to
 * highlight and manipulate textual languages.
 */
public interface Parser
{
  /**
   * Attribute name used for style names.
   */
  static final String STYLE_NAME =  "kei.style.name";

  /**
   * Sets the position of the Parser in the Document.
   * @param doc The Document being parsed.
   * @param offset The offset in the Document.
   * @param length The length in the Document.
   */
  void setPosition(Document doc, int offset, int length);

  /**
   * Gets the offset where the Parser is in the Document.
   * @return The offset in the Document.
   */
  int getPosition();

  /**
   * Set the Document location to the previous token.
   */
  void previous();

  /**
   * Returns the next Token back to the Editor for syntax highlighting.
   * @return An instance of Token.
   */
  Token getToken();
}
