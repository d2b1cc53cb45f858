package Series3700;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/* File view designed to be used by JFileChooser objects.
 */
final class MorpheusFileView
  extends javax.swing.filechooser.FileView {
    
  /* the set of file extensions that this view recognizes
   */
  private final String[] Ext;
  
  /* the set of icons to be assigned to the above extensions
   */
  private final ImageIcon[] Icons;

  /* an integer representing which file 'type' we're working with
   * (ie. script, data, etc)
   */
  private int type;
  
  /**
   * Shows icons and type names for the extensions of one file type. The array is sized by
   * iconPaths[type] but filled from fileTypes[type], so the two rows must have equal length.
   */
  public MorpheusFileView(int type) {
   
      this.type = type;
      int totalExtension = Utility.iconPaths[this.type].length;
      // init
      Ext = new String[totalExtension];
      Icons = new ImageIcon[totalExtension];
      int count = 0;
      for (int loop = 0; loop < Utility.fileTypes[this.type].length; loop++){
        Ext[count] = Utility.fileTypes[this.type][loop];
        Icons[count] = Utility.createImageIcon(Utility.iconPaths[this.type][loop]);
        count++;
      }
  }
  /**
   * Combines file types 0 and 1 into one view. As above, the iconPaths and fileTypes rows must
   * match in length or Ext and Icons overflow or keep null entries.
   */
  public MorpheusFileView() {
    
      int totalExtension = 0;
      for (int loop = 0; loop < 2; loop++){
           totalExtension += Utility.iconPaths[loop].length;
      }
      // init
       Ext = new String[totalExtension];
       Icons = new ImageIcon[totalExtension];
        System.out.println("total " + totalExtension);
        int count = 0;
        for (int loop1 = 0; loop1 < 2; loop1++) {      
            for (int loop2 = 0; loop2 < Utility.fileTypes[loop1].length; loop2++){
                Ext[count] = Utility.fileTypes[loop1][loop2];
                Icons[count] = Utility.createImageIcon(Utility.iconPaths[loop1][loop2]);
                count++;
            }
        }
  }
  /* Display the file name. Return null to allow file chooser to decide.
   */
  @Override
  public String getName(File f) {
     
    return null;
  }
  
  /* Display the file description. Return null to allow file chooser to decide.
   */
  @Override
  public String getDescription(File f) {
      return null;
  }

  /* Are we going to decide if a file is traversable (is a directory)? Return null to allow file chooser to decide.
  */
  @Override
  public Boolean isTraversable(File f) {
      return null;
  }
  
  /* Display the type description. Return null to allow file chooser to decide.
  */
  @Override
  public String getTypeDescription(File f) {
    // Matching ignores case. The type name shown is the stored extension in upper case, and the
    // last match wins.
    String extension = Utility.getExtension(f);
    String type = null;

    if (extension != null) {
        for (int loop = 0; loop < Ext.length; loop++){
            if (extension.equalsIgnoreCase(Ext[loop]))
               type =  Ext[loop].toUpperCase();
        }
    }
    return type;
  }
  
  /* Return appropriate icon for the target file */
  @Override
  public Icon getIcon(File f) {
    // A file with no known extension returns null, which leaves the default icon in place.
    ImageIcon icon = null;
    String extension = Utility.getExtension(f);
    
    if (extension != null) {
        for (int loop = 0; loop < Ext.length; loop++) {
            if (extension.equalsIgnoreCase(Ext[loop]))
               icon = Icons[loop];
        }
    }
    return icon;
  }
}
