package Series3700;

import com.sellevo.editor.tsp.TSPFileView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JSpinner;

/**
 * Fonts, colours, icons and file-type tables shared by every view, and a few small helpers.
 */
public final class Utility {

    /* Fonts, named by family, size and style */
    public static Font Arial_8 = new Font("Arial", Font.PLAIN, 8);
    public static Font Arial_8_bold = new Font("Arial", Font.BOLD, 8);
    public static Font Arial_9_bold = new Font("Arial", Font.BOLD, 9);
    public static Font Arial_10 = new Font("Arial", Font.PLAIN, 10);
    public static Font Arial_11 = new Font("Arial", Font.PLAIN, 11);
    public static Font Arial_11_bold = new Font("Arial", Font.BOLD, 11);
    public static Font Arial_14 = new Font("Arial", Font.PLAIN, 14);
    public static Font Arial_18 = new Font("Arial", Font.PLAIN, 18);
    public static Font Arial_18_bold = new Font("Arial", Font.BOLD, 18);
    public static Font Arial_24 = new Font("Arial", Font.PLAIN, 24);
    public static Font Courier_New_10 = new Font("Courier New", Font.PLAIN, 10);
    public static Font Courier_New_11 = new Font("Courier New", Font.PLAIN, 11);
    public static Font Courier_New_18 = new Font("Courier New", Font.PLAIN, 18);
    public static Font Courier_New_24 = new Font("Courier New", Font.PLAIN, 24);
    public static Font Default_10 = new Font(Font.DIALOG, Font.PLAIN, 10);
    public static Font Default_11 = new Font(Font.DIALOG, Font.PLAIN, 11);
    public static Font Dialog_9 = new Font("Dialog", Font.PLAIN, 9);
    public static Font Dialog_11 = new Font("Dialog", Font.PLAIN, 11);
    public static Font Dialog_12 = new Font("Dialog", Font.PLAIN, 12);
    public static Font Tahoma_10 = new Font("Tahoma", Font.PLAIN, 10);

    /* Colours */
    public static Color BORDER_GRAY = new Color(204, 204, 204);
    public static Color BUTTON_DISABLE_GRAY = new Color(153, 153, 153);
    public static Color BUTTON_GRAY = new Color(102, 102, 102);
    public static Color LABEL_BLUE = new Color(0, 51, 102);
    public static Color NOTIFY_RED = new Color(204, 0, 0);
    public static Color OFF_BLACK = new Color(32, 32, 32);
    public static Color SWITCH_RED = new Color(255, 0, 0);
    public static Color TITLE_RED = new Color(153, 0, 0);

    /* Icons */
    public static ImageIcon KIcon = createImageIcon("images/KIcon.png");
    public static ImageIcon KLogo = createImageIcon("images/KLogo.png");
    public static ImageIcon TriggerArrowIcon = createImageIcon("images/trigger_arrow.png");
    public static ImageIcon USBIcon = createImageIcon("images/usb.png");
    /** [0] view only ("Login..."), [1] logged in ("Log Out") */
    public static ImageIcon[] LockIcons = { createImageIcon("images/lock.png"), createImageIcon("images/unlock.png") };
    /** [0] normal, [1] pressed */
    public static ImageIcon[] ConfigIcons = { createImageIcon("images/config.png"), createImageIcon("images/config_pressed.png") };
    /** [0] normal, [1] pressed */
    public static ImageIcon[] DigitalBitIcons = { createImageIcon("images/bit.png"), createImageIcon("images/bit_pressed.png") };

    /* File types: 0 reading data, 1 images; iconPaths rows match fileTypes rows in length */
    public static String[][] fileTypes = { { "csv", "txt" }, { "png", "jpg" } };
    /**
     * Rows and entries line up with fileTypes, so an index pair taken from fileTypes is valid
     * here.
     */
    public static String[][] iconPaths = { { "images/data_file.png", "images/data_file.png" },
            { "images/image_file.png", "images/image_file.png" } };
    /** Chart export types, also the ImageIO format names */
    public static String[] imageTypes = { "png", "jpg" };

    /** Last folder used to save data; null until the first save */
    public static String dataSaveDefaultDir = null;
    public static Insets borderInset = new Insets(0, 0, 0, 0);

    /**
     * Only static members are meant to be used, so no instance can be made.
     */
    private Utility() {
    }

    /**
     * Gets the extension of a file in lower case, or null if it has none.
     */
    public static String getExtension(File f) {
        return TSPFileView.getExtension(f);
    }

    /** Returns an ImageIcon, or null if the path was invalid. */
    public static ImageIcon createImageIcon(String path) {
        // A path without a leading slash resolves against this class's package, so "images/x.png"
        // is looked up as Series3700/images/x.png on the class path.
        URL imgURL = Utility.class.getResource(path);

        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            // A missing image yields a null icon rather than an exception, so the static icon
            // fields still initialise and the class loads. Whoever uses those fields must allow
            // for null.
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /**
     * Fits the day spinner to the length of the month shown by the year and month spinners. The
     * day keeps its value where the month has it, else it takes the month's last day.
     */
    public static void changeDays(JSpinner year, JSpinner month, JSpinner day) {
        // The values must be Integers or the casts throw. The calendar month is zero-based, hence
        // the minus one. Starting on day 1 keeps the date from rolling into the next month.
        Calendar c = new GregorianCalendar(((Integer) year.getValue()).intValue(),
                ((Integer) month.getValue()).intValue() - 1, 1);
        // A leap-year February gives 29 here.
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day of 31 then becomes 29, while a day of 12 stays 12. Only the upper end is capped.
        int value = Math.min(((Integer) day.getValue()).intValue(), days);

        // The model is replaced on each call rather than having its maximum changed, so the bounds
        // always run from 1 to the month's length.
        day.setModel(new CyclingSpinnerNumberModel(value, 1, days, 1));
    }
}
