/*
 * Defines a Metal look-and-feel theme with a light gray secondary3 colour and Dialog fonts of 10
 * to 12 points for each text role. It also writes custom borders and label, radio-button and
 * progress-bar settings into the UI defaults table. Metal calls the getters for fonts and colours,
 * and calls addCustomEntriesToTable when the theme is installed, by which time every field below
 * has been built. The border fields are built in declaration order, so the compound border can use
 * the two bevels declared above it.
 */
package Series3700;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/*
* Metal theme used by the project.
*/

final class ProjectTheme extends DefaultMetalTheme{

   private final ColorUIResource secondary3 = new ColorUIResource(238, 238, 238);   
   @Override
   public String getName() { return "Series3700 Theme"; }

   @Override
   public void addCustomEntriesToTable(UIDefaults table) {
      // Runs the Metal defaults first so the puts below replace any matching keys instead of being
      // overwritten.
      super.addCustomEntriesToTable(table);

      // Tooltips get an empty border and titled borders a raised-outside, lowered-inside compound
      // border. Text inputs and combo boxes get the etched light-blue line.
      table.put("ToolTip.border"     , fEmptyBorder);
      table.put("TitledBorder.border", fCompoundBorder);
      table.put("ScrollPane.border"  , raisedbevel);
      table.put("Button.border"      , raisedbevel);
      table.put("ComboBox.border"    , fTextBorder);
      table.put("TextField.border"   , fTextBorder);
      table.put("PasswordField.border", fTextBorder);
      table.put("TextArea.border"    , fTextBorder);
      table.put("TextPane.border"    , fTextBorder);
      table.put("EditorPane.border"  , fTextBorder);

      table.put("ProgressBar.foreground", new ColorUIResource(255, 127, 127));
      table.put("ToggleButton.select", new ColorUIResource(51, 51, 51));
      table.put("Label.font", new FontUIResource("Dialog", Font.BOLD, 12));
      table.put("Label.foreground", new javax.swing.plaf.ColorUIResource(0, 51, 102));
      table.put("RadioButton.select",   new ColorUIResource(0, 51, 102));
      table.put("RadioButton.font", new FontUIResource("Dialog", Font.BOLD, 11));

   }

   /**
    * Resolves the path against the cards class, relative to its package unless the path starts
    * with a slash. A missing resource prints a message to standard error and yields null, so
    * callers must check the result.
    */
   protected static ImageIcon createImageIcon(String path, String description) {
      URL imgURL = cards.class.getResource(path);
      if (imgURL != null) {
         return new ImageIcon(imgURL, description);
      } else {
         System.err.println("Couldn't find file: " + path);
         return null;
      }
   }

   @Override
   protected ColorUIResource getSecondary3() { return secondary3; }

   private final String        fName = "Dialog";
   private final FontUIResource fControlFont      = new FontUIResource(fName, Font.PLAIN, 11);
   private final FontUIResource fSystemFont       = new FontUIResource(fName, Font.PLAIN, 11);
   private final FontUIResource fWindowTitleFont  = new FontUIResource(fName, Font.BOLD, 12);

   private final FontUIResource fUserFont         = new FontUIResource(fName, Font.PLAIN,11);
   private final FontUIResource fSmallFont        = new FontUIResource(fName, Font.PLAIN, 10);

   @Override
   public FontUIResource getControlTextFont() {
      return fControlFont;
   }
   @Override
   public FontUIResource getSystemTextFont() {
      return fSystemFont;
   }
   @Override
   public FontUIResource getUserTextFont() {
      return fUserFont;
   }
   @Override
   public FontUIResource getMenuTextFont() {
      return fControlFont;
   }
   @Override
   public FontUIResource getWindowTitleFont() {
      return fWindowTitleFont;
   }
   @Override
   public FontUIResource getSubTextFont() {
      return fSmallFont;
   }

   private final Border raisedbevel = BorderFactory.createRaisedBevelBorder();
   private final Border loweredbevel = BorderFactory.createLoweredBevelBorder();
   private final Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
   private final Border empty    = BorderFactory.createEmptyBorder();
   private final Border textLine = BorderFactory.createEtchedBorder(new Color(204, 204, 255), 
           new Color(222, 222, 255));

   /**
    * Wrapping in BorderUIResource marks these borders as look-and-feel values that Swing may
    * replace when the look and feel changes.
    */
   private final Border fCompoundBorder = new BorderUIResource(compound);
   private final Object fTextBorder = new BorderUIResource(textLine);
   private final Border fEmptyBorder = new BorderUIResource(empty);
}
