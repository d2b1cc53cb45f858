/*
 * A white panel used as a spacer or caption cell, showing an optional upper name and an optional
 * lower name in centred Arial 10 labels. Constructors differ only in whether they set a preferred
 * size and label texts.
 */
package Series3700;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class Blank
    extends JPanel
{
    private String          name = "";
    private String          nameLo = "";

    private JLabel          lblName;
    private JLabel          lblNameLo;

    /** Creates a new instance of Blank */
    public
    Blank()
    {
        initComponents();
    } // constructor.


    public
    Blank(int width, int height)
    {
        initComponents();
        setPreferredSize(new java.awt.Dimension(width, height));
    } // End of constructor


    public
    Blank(int width, int height, String name)
    {
        // The name must be stored before initComponents, which copies it into the label.
        this.name = name;
        initComponents();

        setPreferredSize(new java.awt.Dimension(width, height));
        lblName.setBounds(0, 0, width, height);
    } // End of constructor.


    public
    Blank(int width, int height, String name, String nameLo)
    {
        this.name = name;
        // nameLo must not be null here, because initComponents calls length() on it.
        this.nameLo = nameLo;
        initComponents();

        setPreferredSize(new java.awt.Dimension(width, height));
        // Splits the height in halves. Example: height 40 gives the upper label y 0 to 20 and the
        // lower label y 20 to 40.
        lblName.setBounds(0, 0, width, height / 2);
        lblNameLo.setBounds(0, height / 2, width, height / 2);
    } // End of constructor.


    /** Builds the upper and lower name labels.
     */
    private void
    initComponents()
    {//GEN-BEGIN:initComponents
        lblName = new JLabel();
        lblNameLo = new JLabel();

        setLayout(new java.awt.BorderLayout());

        setBackground(new java.awt.Color(255, 255, 255));
        lblName.setBackground(new java.awt.Color(255, 255, 255));
        lblName.setFont(new java.awt.Font("Arial", 0, 10));
        lblName.setHorizontalAlignment(SwingConstants.CENTER);
        lblName.setText(name);
        lblName.setHorizontalTextPosition(10);
        add(lblName, java.awt.BorderLayout.CENTER);

        lblNameLo.setBackground(new java.awt.Color(255, 255, 255));
        lblNameLo.setFont(new java.awt.Font("Arial", 0, 10));
        lblNameLo.setHorizontalAlignment(SwingConstants.CENTER);
        if (nameLo.length() > 0)
            lblNameLo.setText(nameLo);
        lblNameLo.setHorizontalTextPosition(10);
        add(lblNameLo, java.awt.BorderLayout.CENTER);
    } // End of initComponents().
   

} // class Blank.
