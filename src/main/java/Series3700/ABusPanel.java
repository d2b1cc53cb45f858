package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

// **************************************************************************
//
// This class contains methods used to control and display the state of
// analog backplane switching.  The analog backplane is always labeled 1-6
// and 1-6.
//
// **************************************************************************
public final class ABusPanel extends JPanel
{
    private int[][] bpCnt;

    private final int initDisplayW = 230, initDisplayH = 100;
    private final int row = 6, col = 6, total = row * col;
    /**
     * One header row, six crosspoint rows and one footer row; the first column holds row labels.
     */
    private final int gridRow = 8, gridCol = 7;
    private final int unitW = 32, unitH = 12;
    private final int displayW = unitW * gridCol, displayH = unitH * gridRow;

    private final ABusCross[] chans = new ABusCross[total];

    /**
     * Index 0 is the corner label, 1 to 6 the column labels, 7 to 12 the row labels, and 13 to 19
     * the footer row.
     */
    private final Blank[] names = new Blank[20];

    public DMMSetting DMM;
    private JPanel ABusPanel;

    // **
    // Constructor.
    // **
    public ABusPanel() {
        // Use code from method below.
        create_ABusPanel(true);
    }

    // **
    // Constructor.
    public ABusPanel(boolean isDev) {
        // Use code from method below.
        create_ABusPanel(isDev);
    }

    // method of ABusPanel Class.
    public ABusPanel create_ABusPanel(boolean isDev) {
        // Initialize the display frame and panels.
        initComponents();

        int flex = 0;

        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                chans[flex + c] = new ABusCross(unitW, unitH);
            }
            flex += col;
        }

        names[0] = new Blank(unitW, unitH, "SLOT");
        names[14] = new Blank(unitW, unitH, "DMM");
        names[15] = new Blank(unitW, unitH, "SEN");

        for (int n = 1; n < names.length; n++) {
            if (n < 7) {
                names[n] = new Blank(unitW, unitH, "A" + n);
            } else if (n >= 7 && n < 13) {
                names[n] = new Blank(unitW, unitH, "" + (n - 7 + 1));
            } else if (names[n] == null) {
                names[n] = new Blank(unitW, unitH);
            }
        }

        this.setSize(new Dimension(displayW, displayH));

        //top
        for (int item = 0; item < 7; item++) {
            ABusPanel.add(names[item]);
        }

        //middle
        for (int v = 1; v < 7; v++) {
            for (int h = 0; h < 7; h++) {
                //the 1st column holds the row label
                if (h > 0) {
                    // For example v 2, h 3 adds chans[1 * 6 + 2], the third crosspoint of the
                    // second row.
                    ABusPanel.add(chans[(v - 1) * col + (h - 1)]);
                } else {
                    ABusPanel.add(names[7 + v - 1]);
                }
            }
        }

        //bottom
        for (int item2 = 0; item2 < 7; item2++) {
            ABusPanel.add(names[13 + item2]);
        }

        bpCnt = new int[row][2];
        for (int b = 0; b < bpCnt.length; b++) {
            bpCnt[b][0] = 0;
            bpCnt[b][1] = 0;
        }

        if (!isDev) {
            this.setVisible(false);
        }

        return this;
    }

    private void initComponents() {
        JLabel jLabel3 = new JLabel();
        ABusPanel = new JPanel();

        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Analog Backplane");
        add(jLabel3, BorderLayout.NORTH);

        ABusPanel.setLayout(new GridLayout(gridRow, gridCol));
        ABusPanel.setBackground(Color.WHITE);
        add(ABusPanel, BorderLayout.CENTER);
    }

    // **
    // Flips the state of the given backplane crosspoint.
    // **

    // Method of ABusPanel Class.
    public void updateABus(int ch, int slot)
    {
        if (slot <= row && ch <= col) {
            // The index uses row as the stride, which equals col here; ch 3, slot 2 flips
            // chans[8].
            chans[(slot - 1) * row + (ch - 1)].flipChannel();
        }
    }

    // **
    // Sets the state of the given backplane crosspoint.  Lines 1 and 2
    // are reference counted and only shown open when no closures remain.
    public void updateABus(int ch, int slot, int state)
    {
        if (slot <= row && ch <= col) {
            boolean display = true;

            int slt = slot - 1;
            int usedch = ch - 1;
            // Closes raise the count; an open lowers it and is drawn only once the count reaches
            // zero or below, so two closes then one open leave the crosspoint drawn closed.
            if (ch == 1 || ch == 2) {
                switch (state) {
                    case 0:
                        bpCnt[slt][usedch]--;
                        if (bpCnt[slt][usedch] > 0) {
                            display = false;
                        }
                        break;
                    case 1:
                        bpCnt[slt][usedch]++;
                        break;
                }
            }
            if (display) {
                chans[slt * row + usedch].setABusState(state);
            }
        }
    }

    // Method of ABusPanel Class.
    public void updateABus(int ch, int slot, int state, int chan)
    {
        if (slot <= row && ch <= col) {
            // Ownership by chan is kept inside the crosspoint itself, so bpCnt is not touched
            // here.
            chans[(slot - 1) * row + (ch - 1)].setABusState(state, chan);
        }
    }
}
