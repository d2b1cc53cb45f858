package com.sellevo.editor;

import java.awt.Color;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This class represents a syntax taker/parser for Tspbasic. It initializes style attributes
 * for various token types and a map of keywords, returns tokens using a maximal matching scheme.
 */

public class TspParser implements Parser
{

  /////////////////
  // Data Fields //
  /////////////////

  private Document document;
  /**
   * Current scan position, an offset into the document; always kept at or below maxIndex once the
   * lock is taken.
   */
  private int index;
  /**
   * Document length seen at the last setPosition, clamped down again under the read lock in case
   * text was removed since.
   */
  private int maxIndex;
  /**
   * Start of the changed range; previous() re-lexes from the line start up to this offset.
   */
  private int startChange;
  /**
   * End of the changed range. Long comment and long string scans may stop at an end of line past
   * this point once existing styles show the rest is already right.
   */
  private int endChange;
  /**
   * Set only by previous() when the line start lies inside a styled long comment. getToken() uses
   * it for one call and then clears it.
   */
  private boolean inLongComment;
  private boolean inLongString;

  ///////////////////////
  // Style Information //
  ///////////////////////

  private static final Logger logger = Logger.getLogger(TspParser.class.getName());
  private static final String STYLE_ERROR = "error";
  private static final String STYLE_COMMENT = "comment";
  private static final String STYLE_CONSTANT = "constant";
  private static final String STYLE_KEYWORD = "keyword";
  private static final String STYLE_LONG_COMMENT = "long comment";
  private static final String STYLE_LONG_COMMENT_ERROR = "long comment error";
  private static final String STYLE_LONG_STRING = "long string";
  private static final String STYLE_LONG_STRING_ERROR = "long string error";
  private static final String STYLE_NORMAL = "normal";
  private static final String STYLE_SPECIAL = "special";
  private static final String STYLE_STRING = "string";

  private static final SimpleAttributeSet styleForNormal = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForConstant = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForKeyword = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForComment = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForLongComment = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForLongCommentError = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForLongString = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForLongStringError = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForString = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForError = new SimpleAttributeSet();
  private static final SimpleAttributeSet styleForSpecial = new SimpleAttributeSet();

  /**
   * Keyword text to style; looked up by the whole token content, so matching is exact and
   * case-sensitive.
   */
  private static final HashMap styleMap = new HashMap(32);
  private static final HashMap specialMap = new HashMap(32);

  /**
   * Must be tested before comment, because "--[[" also starts with "--".
   */
  private static final String longComment    = "--[[";
  private static final String endLongComment = "]]";
  private static final String comment        = "--";
  private static final String longString     = "[[";
  private static final String endLongString  = "]]";
  private static final String startOfLineComment = "#";

  private static final String[] keywords =
    { "and",      "break",    "do",       "else",
      "elseif",   "end",      "false",    "for",
      "function", "if",       "in",
      "local",    "nil",      "not",      "or",
      "repeat",   "return",   "then",     "true",
      "until",    "while",    "delay",    "exit",
      "waitcomplete","opc",   "print",    "printnumber",
      "printbuffer", "makesetter", "makegetter"
    };

  private static final String[] specials =
    { "+", "-", "*",  "/",  "^",  "=",  "~",  "<=", ">=",
      "<", ">", "==", "(",  ")",  "{",  "}",  "[",  "]",
      ";", ":", ",",  "..", "..."
    };

  /**
   * The static initializer sets up the attributes and styles. Long strings and long comments
   * that are not terminated get an error style. The "kei.style.name" attribute may be used
   * by other processes if they desire to perform additional style-based processing; we use
   * it internally as well.
   */

  static
  {

    // Default or normal case.

    styleForNormal.addAttribute("kei.style.name", STYLE_NORMAL);
    StyleConstants.setForeground(styleForNormal, Color.black);

    // Comments.

    styleForComment.addAttribute("kei.style.name", STYLE_COMMENT);
    StyleConstants.setForeground(styleForComment, Color.gray);

    // Constants are anything that looks like a number, e.g. 1.2 and 1E-10.

    styleForConstant.addAttribute("kei.style.name", STYLE_CONSTANT);
    StyleConstants.setForeground(styleForConstant, new Color(0.1f, 0.5f, 0.1f));

    // Errors are quoted strings not terminated before the end of the line.

    styleForError.addAttribute("kei.style.name", STYLE_ERROR);
    StyleConstants.setForeground(styleForError, Color.red);

    // Keywords are from the keyword list.

    styleForKeyword.addAttribute("kei.style.name", STYLE_KEYWORD);
    StyleConstants.setForeground(styleForKeyword, new Color(0.1f, 0.1f, 0.8f));

    // Everything between one long comment start and the following long comment end is colored
    // using a style-based technique analagous to state machine parsing. A long comment that
    // is not terminated gets the long comment error style.

    styleForLongComment.addAttribute("kei.style.name", STYLE_LONG_COMMENT);
    StyleConstants.setForeground(styleForLongComment, Color.darkGray);

    styleForLongCommentError.addAttribute("kei.style.name", STYLE_LONG_COMMENT_ERROR);
    StyleConstants.setForeground(styleForLongCommentError, Color.red.darker());

    // Long strings work analagous to long comments.

    styleForLongString.addAttribute("kei.style.name", STYLE_LONG_STRING);
    StyleConstants.setForeground(styleForLongString, new Color(0.4f, 0.1f, 0.1f));

    styleForLongStringError.addAttribute("kei.style.name", STYLE_LONG_STRING_ERROR);
    StyleConstants.setForeground(styleForLongStringError, Color.red.darker());

    // Special characters

    styleForSpecial.addAttribute("kei.style.name", STYLE_SPECIAL);
    StyleConstants.setForeground(styleForSpecial, Color.black);
    StyleConstants.setBold(styleForSpecial, true);

    // String.

    styleForString.addAttribute("kei.style.name", STYLE_STRING);
    StyleConstants.setForeground(styleForString, new Color(0.5f, 0.3f, 0.3f));

    // We create maps from the predefined list of keywords and special characters that map these
    // words to the style they should be rendered in.

    for (int i = 0; i < keywords.length; i++)
    {
      // Each keyword maps to the single shared keyword style.
      styleMap.put(keywords[i], styleForKeyword);
    }

    for (int i = 0; i < specials.length; i++)
    {
      specialMap.put(specials[i], styleForSpecial);
    }

  }

  /////////////
  // Methods //
  /////////////

  public TspParser()
  {
    document = null;
    index = 0;
    maxIndex = 0;
    startChange = 0;
    endChange = 0;
    inLongComment = false;
    inLongString = false;
  }

  /**
   * Sets the scanner to look at a given document starting at index. The range from index
   * to index + length marks the changed text, limited to the document length. If the
   * document is null, the position state is reset.
   */

  public void setPosition(Document document, int index, int length)
  {
    this.document = document;
    if (this.document == null)
    {
      this.index = 0;
      startChange = 0;
      endChange = 0;
      maxIndex = 0;
    }
    else
    {
      this.index = index;
      startChange = this.index;
      endChange = this.index + length;
      maxIndex = this.document.getLength();

      // The changed range never extends past the end of the document.
      if (endChange > maxIndex)
      {
        endChange = maxIndex;
      }
    }
  }

  /**
   * @return the index of the document that the scanner is looking at.
   */

  public int getPosition()
  {
    return index;
  }

  /**
   * We backup by the smallest amount we can that isn't dependent on external state (i.e.
   * we must not be in a long comment or long string). Essentially if we're not in one of
   * these external states then backing up to the beginning of the line and reading tokens
   * until we reach the start of the change is enough.
   */

  public void previous()
  {
    if (document != null)
    {
      DefaultStyledDocument lock = null;

      if (document instanceof DefaultStyledDocument)
      {
        lock = (DefaultStyledDocument)document;
        lock.readLock();

        // The document may have shrunk since setPosition, so every offset is clamped before any
        // getText call.
        maxIndex = Math.min(maxIndex, document.getLength());
        index = Math.min(index, maxIndex);
        startChange = Math.min(startChange, maxIndex);
        endChange = Math.min(endChange, maxIndex);
      }

      try
      {

        // First, back up to the beginning of the line.

        inLongComment = false;
        inLongString = false;

        // Stops on the end of line character itself, not after it, or at offset 0. The style
        // checks below read the style of that newline character, which carries the state the
        // previous line ended in.
        while (index > 0)
        {
          index--;
          if (isEOL(document.getText(index, 1).charAt(0)))
          {
            break;
          }
        }

        // If the line starts inside a long comment or long string, remember that state;
        // otherwise we can move forward.

        if ((index > 0) && isInLongComment())
        {
          inLongComment = true;
        }
        else if ((index > 0) && isInLongString())
        {
          inLongString = true;
        }
        else
        {

          // Now, start reading tokens until we get back to where the change starts.

          int previousEnd = index;

          // Walks forward whole tokens so the returned position is a token boundary, never the
          // middle of a token.
          while ((index < startChange) && (index < document.getLength()))
          {
            previousEnd = index;
          
            Token token = getToken();

            // An empty token means no progress, so the loop would never end without this break.
            if ((token == null) || (token.getContent().length() == 0))
            {
              break;
            }
          }

          // Back up to the start of the token that reaches or crosses startChange, so that token
          // is lexed again with the new text.
          index = previousEnd;
        }
      }
      catch (BadLocationException e)
      {
        logger.log(Level.SEVERE, "Error scanning for previous token", e);
      }

      // Released outside the try so a BadLocationException still unlocks the document.
      if (lock != null)
      {
        lock.readUnlock();
      }
    }
  }

  /**
   * This method is the meat of the lexer/parser. The general idea in parsing the document
   * is to build up the token content one character at a time. At the end of the method
   * a token is returned with the content and the details needed to style it. At the
   * beginning of the method a determination is made as to what kind of token we think
   * we're working on in order to help match tokens. Essentially, we're using a maximal
   * matching scheme. Before any of that is done, however, a number of scenarios must be
   * considered for long comments, long strings and lexically-defined ending states
   * (e.g. the end of the line).
   */

  public Token getToken()
  {
    int startToken = index;
    AttributeSet style = styleForNormal;
    AttributeSet nextStyle = null;
    StringBuffer output = new StringBuffer(32);

    if (document != null)
    {
      DefaultStyledDocument lock = null;

      if (document instanceof DefaultStyledDocument)
      {
        lock = (DefaultStyledDocument)document;
        lock.readLock();

        maxIndex = Math.min(maxIndex, document.getLength());
        index = Math.min(index, maxIndex);
        startChange = Math.min(startChange, maxIndex);
        endChange = Math.min(endChange, maxIndex);
      }

      try
      {
        // Taken again after clamping, since index may have moved.
        startToken = index;

        // Order matters: long comments come before "--" comments, and long strings come before
        // delimiters because "[" is a special character.
        if (inLongComment || isLongComment())
        {

          // Assume the long comment is unterminated until its terminator is found.

          nextStyle = styleForLongCommentError;

          while (index < maxIndex)
          {
            // The bounds test keeps getText from throwing when fewer than two characters remain.
            if (((index + endLongComment.length()) <= maxIndex) &&
                document.getText(index, endLongComment.length()).equals(endLongComment))
            {
              output.append(endLongComment);
              index += endLongComment.length();
              nextStyle = styleForLongComment;
              break;
            }
            else
            {
              String nextChar = document.getText(index, 1);
              output.append(nextChar);
              index++;

              if (lock != null)
              {

                // Past the changed range, an end of line that already carries a long
                // comment style ends the scan with that style.

                if ((index > endChange) && isEOL(nextChar.charAt(0)))
                {
                  Object styleName = lock.getCharacterElement(index - 1).
                    getAttributes().getAttribute("kei.style.name");

                  if (STYLE_LONG_COMMENT.equals(styleName))
                  {
                    nextStyle = styleForLongComment;
                    break;
                  }
                  else if (STYLE_LONG_COMMENT_ERROR.equals(styleName))
                  {
                    nextStyle = styleForLongCommentError;
                    break;
                  }
                }
              }
            }
          }

          // When starting inside a long comment, the characters before the token start that
          // carry the opposite long comment style are prepended to the token so that they
          // are restyled together with it.

          if (inLongComment && (lock != null))
          {
            int previousEnd = startToken;
            String invalidStyle = null;

            if (STYLE_LONG_COMMENT.equals(nextStyle.getAttribute("kei.style.name")))
            {
              invalidStyle = STYLE_LONG_COMMENT_ERROR;
            }
            else
            {
              invalidStyle = STYLE_LONG_COMMENT;
            }

            // Stops at the first character whose style is not the one being replaced, or at offset
            // 0.
            while (previousEnd > 0)
            {
              previousEnd--;
              AttributeSet priorStyle = lock.getCharacterElement(previousEnd).getAttributes();

              if (!invalidStyle.equals(priorStyle.getAttribute("kei.style.name")))
                break;

              output.insert(0, document.getText(previousEnd, 1));
              startToken = previousEnd;
            }  
          }
        }
        else if (inLongString || isLongString())
        {

          // Long strings are handled like long comments.

          nextStyle = styleForLongStringError;

          while (index < maxIndex)
          {
            if (((index + endLongString.length()) <= maxIndex) &&
                document.getText(index, endLongString.length()).equals(endLongString))
            {
              output.append(endLongString);
              index += endLongString.length();
              nextStyle = styleForLongString;
              break;
            }
            else
            {
              String nextChar = document.getText(index, 1);
              output.append(nextChar);
              index++;

              if (lock != null)
              {
                if ((index > endChange) && isEOL(nextChar.charAt(0)))
                {
                  Object styleName = lock.getCharacterElement(index - 1).
                    getAttributes().getAttribute("kei.style.name");

                  if (STYLE_LONG_STRING.equals(styleName))
                  {
                    nextStyle = styleForLongString;
                    break;
                  }
                  else if (STYLE_LONG_STRING_ERROR.equals(styleName))
                  {
                    nextStyle = styleForLongStringError;
                    break;
                  }
                }
              }
            }
          }

          if (inLongString && (lock != null))
          {
            int previousEnd = startToken;
            String invalidStyle = null;

            if (STYLE_LONG_STRING.equals(nextStyle.getAttribute("kei.style.name")))
            {
              invalidStyle = STYLE_LONG_STRING_ERROR;
            }
            else
            {
              invalidStyle = STYLE_LONG_STRING;
            }

            while (previousEnd > 0)
            {
              previousEnd--;
              AttributeSet priorStyle = lock.getCharacterElement(previousEnd).getAttributes();

              if (!invalidStyle.equals(priorStyle.getAttribute("kei.style.name")))
                break;

              output.insert(0, document.getText(previousEnd, 1));
              startToken = previousEnd;
            }
          }
        }
        else if (isComment())
        {
          // The comment runs to the end of the line but does not include the newline, which
          // becomes its own whitespace token.
          char nextChar = 0;

          while (index < maxIndex)
          {
            String nextString = document.getText(index, 1);
            nextChar = nextString.charAt(0);

            if (isEOL(nextChar))
              break;

            output.append(nextString);
            index++;
          }

          nextStyle = styleForComment;
        }
        else if (isString())
        {
          // The string counts as an error until the matching closing quote is found on the same
          // line.
          nextStyle = styleForError;

          char stringChar = document.getText(index, 1).charAt(0);
          char nextChar = 0;

          output.append(stringChar);
          index++;

          while (index < maxIndex)
          {
            String nextString = document.getText(index, 1);
            nextChar = nextString.charAt(0);

            if (isEOL(nextChar))
              break;

            output.append(nextString);
            index++;

            // The closing quote is appended before the test, so it belongs to the token.
            if (nextChar == stringChar)
            {
              nextStyle = styleForString;
              break;
            }
          }
        }
        else if (isWhiteSpace())
        {
          while (index < maxIndex)
          {
            output.append(document.getText(index, 1));
            index++;

            // Tested at the new index, so the run ends on the first character above the space
            // character or at the end of the document.
            if (!isWhiteSpace())
            {
              break;
            }
          }

          nextStyle = styleForNormal;
        }
        else if (isDelimiter())
        {
          // A delimiter token is always a single character, even where a two-character special
          // follows.
          output.append(document.getText(index, 1));
          index++;
        }
        else
        {
          // Any other text runs until whitespace, a special character or a quote, for example
          // "print(" yields "print".
          while (index < maxIndex)
          {
            String nextString = document.getText(index, 1);

            if (isDelimiter(nextString))
            {
              break;
            }

            output.append(nextString);
            index++;
          }
        }

        if (lock != null)
        {
          // The style the last character of the token holds now. At index 0 with nothing consumed
          // this reads offset -1.
          style = lock.getCharacterElement(index - 1).getAttributes();
        }
      }
      catch (BadLocationException e)
      {
        logger.log(Level.SEVERE, "Error extracting token", e);
      }

      // The read lock is held only while reading text and styles, never while the token is built
      // or styled.
      if (lock != null)
      {
        lock.readUnlock();
      }
    }

    // Styling is done after the document has been unlocked.

    String content = output.toString();

    // Style

    if (nextStyle == null)
    {
      // Lookup order is keyword first, then special, then number. Double.parseDouble also accepts
      // forms such as "NaN", "Infinity" and "1f", so those are styled as constants too.
      nextStyle = (AttributeSet)styleMap.get(content);

      if (nextStyle == null)
      {
        nextStyle = (AttributeSet)specialMap.get(content);
      }

      if (nextStyle == null)
      {
        try
        {
          Double.parseDouble(content);
          nextStyle = TspParser.styleForConstant;
        }
        catch (Exception e)
        {
          nextStyle = styleForNormal;
        }
      }
    }

    // The long state from previous() applies only to the first token after it. Later tokens find
    // long comments and strings by their opening text.
    inLongComment = false;
    inLongString = false;

    // startToken may lie before the position this call started at, when earlier characters were
    // pulled in to be restyled.
    return new Token(startToken, content, style, nextStyle);
  }

  /**
   * Checks whether the character at the current index is styled as a long comment or a
   * long comment error.
   */

  private boolean isInLongComment()
  {
    // Style names exist only on a DefaultStyledDocument. Any other document type never counts as
    // inside a long comment.
    if (document instanceof DefaultStyledDocument)
    {
      Object styleName = ((DefaultStyledDocument)document).getCharacterElement(index).
        getAttributes().getAttribute("kei.style.name");

      if (STYLE_LONG_COMMENT.equals(styleName) ||
          STYLE_LONG_COMMENT_ERROR.equals(styleName))
      {
        return true;
      }
    }

    return false;
  }

  private boolean isInLongString()
  {
    if (document instanceof DefaultStyledDocument)
    {
      Object styleName = ((DefaultStyledDocument)document).getCharacterElement(index).
        getAttributes().getAttribute("kei.style.name");

      if (STYLE_LONG_STRING.equals(styleName) ||
          STYLE_LONG_STRING_ERROR.equals(styleName))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Detects the start of a long comment, e.g. "--[[", at the current index.
   */

  private boolean isLongComment() throws BadLocationException
  {
    // The length test comes first, so getText is never asked for text past maxIndex.
    if (((maxIndex - index) >= longComment.length()) &&
      document.getText(index, longComment.length()).equals(longComment))
    {
      return true;
    }

    return false;
  }

  private boolean isLongString() throws BadLocationException
  {
    if (((maxIndex - index) >= longString.length()) &&
      document.getText(index, longString.length()).equals(longString))
    {
      return true;
    }

    return false;
  }

  /**
   * Comments start with "#" at the beginning of a line, or with "--" anywhere inside a
   * line, and continue through the end of the line.
   */

  private boolean isComment() throws BadLocationException
  {
    // len is computed before the range check but used only after it.
    int len = maxIndex - index;

    if (index >= maxIndex)
    {
      return false;
    }
    else if (((index == 0) || isEOL(document.getText(index - 1, 1).charAt(0))) &&
      (len >= startOfLineComment.length()) &&
      document.getText(index, startOfLineComment.length()).equals(startOfLineComment))
    {
      return true;
    }
    else if ((len >= comment.length()) &&
      document.getText(index, comment.length()).equals(comment))
    {
      return true;
    }

    return false;
  }

  private boolean isEOL(char c)
  {
    // Both "\n" and "\r" end a line, so "\r\n" gives two separate line ends.
    return (c == '\n') || (c == '\r');
  }

  /**
   * Only double-quoted strings are recognised as strings.
   */

  private boolean isString() throws BadLocationException
  {
    if ((maxIndex - index) >= 1)
    {
      char c = document.getText(index, 1).charAt(0);

      // A single quote is never a string start. It is still a delimiter, so it becomes a
      // one-character token.
      return (c == '"');
    }

    return false;
  }

  /**
   * White space is any character at or below the space character.
   */

  private boolean isWhiteSpace(String s)
  {
    // Control characters, tabs and newlines all count as whitespace. The string must not be empty.
    return (s.charAt(0) <= ' ');
  }

  private boolean isWhiteSpace(int pos) throws BadLocationException
  {
    // Past the end of the document nothing counts as whitespace, which ends the whitespace run in
    // getToken.
    if (pos >= maxIndex)
    {
      return false;
    }

    return isWhiteSpace(document.getText(pos, 1));
  }

  private boolean isWhiteSpace() throws BadLocationException
  {
    return isWhiteSpace(index);
  }

  private boolean isSpecial(String s)
  {
    // Only one-character strings are ever checked here, so two-character specials such as "<=" are
    // never found by this test.
    return specialMap.containsKey(s);
  }

  private boolean isQuote(String s)
  {
    return ("'".equals(s) || "\"".equals(s));
  }

  private boolean isDelimiter(String s)
  {
    return (isWhiteSpace(s) || isSpecial(s) || isQuote(s));
  }

  /**
   * A delimiter is some special character. We must also consider strings and comments.
   */

  private boolean isDelimiter() throws BadLocationException
  {
    if (index >= maxIndex)
    {
      return false;
    }
    else if ((isComment()) || (isString()))
    {
      return false;
    }

    return isDelimiter(document.getText(index, 1));
  }
}
