package Series3700;

import java.io.File;

/* Filters the files shown in a JFileChooser by extension.
 * Directories are always shown.
 */
final class MorpheusFilter extends javax.swing.filechooser.FileFilter  {
    
  /* The set of file extensions that this filter will allow
   */
  public final String[] Ext;

  /**
   * Allows only files with the given extension, as well as directories.
   * @param type A String representing a file ending.
   */
  public MorpheusFilter(String type) {
    // A single extension, given without its leading dot.
    Ext = new String[1];
    Ext[0] = type;
  }
  
  public MorpheusFilter(String[] type) {

      Ext = new String[type.length];
      System.arraycopy(type, 0, Ext, 0, type.length);
    }
  
  /* Accept all directories and all files with one of the allowed extensions.
   */
  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
        return true;
    }

    String extension = getExtension(f);
    
    if (extension != null) {
        for (int loop = 0; loop < Ext.length; loop++){
            if (extension.equalsIgnoreCase(Ext[loop]))
               return true;
        }
    }
    return false;
  }
  
  /* The description of this filter.
   */
  @Override
  public String getDescription() {
    StringBuffer type = new StringBuffer("");
    int loop;
    
    // The result lists entries with a dot and a comma, but the last entry gets neither. For
    // example {"tsp","txt"} gives ".tsp,txt". An empty Ext array throws here.
    for (loop = 0; loop < Ext.length - 1; loop++){
        type.append(".").append(Ext[loop]).append(",");
    }
    
    type.append(Ext[loop]);
    
    return type.toString();
  }
  
  /**
   * Gets the extension of a file.
   * @param f The <code>File</code> that is under inspection.
   * @return A lower-case <code>String</code> containing the extension of the given file, or null if it has none.
   */
  private static String getExtension(File f) {
      
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');
    
    // A leading dot (hidden file such as ".profile") or a trailing dot counts as no extension, so
    // such files are rejected.
    if (i>0 &&  i<s.length()-1)
      ext = s.substring(i+1).toLowerCase();

    return ext;
  }
}
