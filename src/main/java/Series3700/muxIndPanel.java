/*
 * Builds the Swing view of one switch card in a slot. It shows a block of Form C relays with
 * terminal-block columns, a second block of Form C relays without terminal blocks, a row of Form A
 * relays, and a backplane column of paired relays with blue terminal blocks. Each constructor
 * first sizes the layout and calls initComponents to create the empty containers. It then creates
 * every relay widget with a number derived from the slot, links it to any matching ChanObjMember
 * in the unit's chanObjGroup, and adds it to its container. The SwitchCard methods then keep
 * interlock, override and thermal flags, pass interlock and override changes to the backplane
 * relays, and send channel open or close commands through the unit.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class muxIndPanel
        extends JPanel
        implements SwitchCard
{

    /**
     * Unit whose chanObjGroup supplies per-channel state during construction and whose sendCommand
     * carries the commands; setUnit can replace it later, but relays already linked keep their
     * members.
     */
    private Unit box;

    private final Logger logger
            = Logger.getLogger(muxIndPanel.class.getName());

    /**
     * Stored and reported only; nothing in this class reads it to change the display.
     */
    private boolean thermal = false;
    /**
     * Until markDoneState(true) sets this, interlock and override requests are applied even when
     * unchanged and no dialog is shown, so the first pass always reaches the backplane relays.
     */
    private boolean doneInit = false;
    /**
     * Starts true, so a later request of false is seen as a change once init is done.
     */
    private boolean override = true;
    /**
     * One flag per interlock number, indexed by number minus one.
     */
    private final boolean[] interlock = { false, false };

    // panel set up
    private final int displayW = 720;
    /**
     * The constructors set this as the preferred panel size; unit heights use 540, leaving room
     * for labels.
     */
    private final int displayH = 580;
    /**
     * Added to the Form A panel height so its title label and one unit-high row both fit.
     */
    private final int topLabelH = 20;
    // Form C relays with terminal blocks: rowTBC rows in colTBC columns
    private int rowTBC = 4;
    /**
     * Form C columns that have terminal blocks; tbPanels holds one more column for the backplane
     * terminals.
     */
    private int colTBC = 3; // col - 1 in the sized constructor
    private final int rowTBA = 1; // row for Form A channels
    private int colTBA = 4; // col in the sized constructor
    /**
     * Rows of the Form C block without terminal blocks; it has colC columns.
     */
    private int rowC = 4; // col in the sized constructor
    private int colC = 4; // col in the sized constructor
    /**
     * Default 4 + 4 + 1 = 9 unit rows; the extra row holds the Form A relays, and unitH divides
     * 540 by it.
     */
    private int row = rowTBC + rowC + 1;
    private int col = colC;

    /**
     * Default 3 * 4 + 4 * 4 = 28 Form C relays, terminal-block ones first in chanCs.
     */
    private int totalC = rowTBC * colTBC + rowC * colC;
    /**
     * Default 1 * 4 = 4 Form A relays, numbered after all Form C relays.
     */
    private int totalA = rowTBA * colTBA;

    // derived quantities
    private int unitW = (int) (displayW / (col * 1.5));
    /**
     * Width of a Form C relay in the block without terminals, so colC of them span the same width
     * as colTBC and a half terminal column each: default (int)(120 * 3 * 1.5 / 4) = 135, with
     * unitW = (int)(720 / 6) = 120.
     */
    private int unitAW = (int) (unitW * colTBC * 1.5 / colC);
    /**
     * Default 540 / 9 = 60 pixels; integer division drops any remainder.
     */
    private int unitH = 540 / row;
    //number of lines of backplane relays
    private int bpRow = 6;

    /**
     * Arrays are sized from the default counts when the field is initialised, before either
     * constructor runs; the sized constructor sizes them again from its own counts.
     */
    private Amp1PoleC[] chanCs = new Amp1PoleC[totalC];
    /**
     * One BP2PoleA_TB per backplane line, numbered 911 upward within the slot.
     */
    private BP2PoleA_TB[] bpChans = new BP2PoleA_TB[bpRow];
    private Amp1PoleA[] chanAs = new Amp1PoleA[totalA];

    /**
     * Zero-based; channel numbers use curSlot + 1 as the thousands digit, so slot 0 gives 1xxx
     * numbers.
     */
    private final int curSlot;

// GUI added variables

    private JPanel[] muxCols = new JPanel[colTBC];
    /**
     * The BoxLayout columns that hold the terminal-block Form C relays, one per column; muxCols
     * wraps each with its terminal column.
     */
    private JPanel[] muxPanels = new JPanel[colTBC];
    private JPanel[] mux2Cols = new JPanel[colC];
    /**
     * Indices 0 to colTBC - 1 hold the terminal blocks beside each Form C column; index colTBC
     * holds the backplane terminals and is placed inside BPPanel.
     */
    private JPanel[] tbPanels = new JPanel[colTBC + 1];

    /**
     * Creates the panel for a slot with the default layout.
     *
     * @param curSlot zero-based slot index
     * @param box2 the unit the card belongs to
     */
    public muxIndPanel(int curSlot, Unit box2)
    {
        //set the base quantities
        this.box = box2;
        this.curSlot = curSlot;

        // Must run before the loops below, which add relays into the panels it creates; the arrays
        // it fills are already sized by the field initialisers.
        initComponents();

        // set up TB channels & Form C channels to panel
        for (int c = 0; c < colTBC; c++) //column
        {
            for (int r = 0; r < rowTBC; r++) //row
            {
                // Numbers run down each column: slot 0, column 1, row 2 gives 1000 + (1 * 4 + 2 +
                // 1) = 1007; the same value indexes chanCs at 6.
                int chanNum = (curSlot + 1) * 1000 + (c * rowTBC + r + 1);
                chanCs[c * rowTBC + r] = new Amp1PoleC(chanNum + "",
                                                       unitW, unitH,
                                                       chanNum);
                // add unitsGUI to parent's planning
                chanCs[c * rowTBC + r].setParent(this);
                // A member found under the channel number passes its forbidden flag and label to
                // the widget and registers it with addSWGraph; with no member the widget keeps its
                // defaults.
                Object o = this.box.chanObjGroup.get(new Integer(chanNum));
                if (o != null)
                {
                    ChanObjMember member
                            = (ChanObjMember) o;
                    chanCs[c * rowTBC + r]
                            .setForbidden(member.forbidden);
                    member.addSWGraph(chanCs[c * rowTBC + r]);
                    // An empty label or one equal to the current name leaves the widget untouched,
                    // so updateLabel runs only on a real change.
                    if (member.label.length() > 0
                            && !chanCs[c * rowTBC + r].name.equals(member.label))
                    {
                        chanCs[c * rowTBC + r].updateLabel(member.label);
                    }
                }
            }
        }
        // Form C relays without terminals follow the first colTBC * rowTBC entries of chanCs;
        // default base is 12.
        int base = colTBC * rowTBC;
        for (int c = 0; c < colC; c++)
        {
            for (int r = 0; r < rowC; r++)
            {
                // Numbering continues after the terminal-block relays: slot 0, first column, first
                // row gives 1000 + 12 + 1 = 1013, up to 1028 by default.
                int chanNum = (curSlot + 1) * 1000 + base + (c * rowC + r + 1);
                chanCs[base + c * rowC + r] = new Amp1PoleC(chanNum + "",
                                                            unitAW, unitH,
                                                            chanNum, false);
                // add unitsGUI to parent's planning
                chanCs[base + c * rowC + r].setParent(this);
                Object o = this.box.chanObjGroup.get(new Integer(chanNum));
                if (o != null)
                {
                    ChanObjMember member
                            = (ChanObjMember) o;
                    chanCs[base + c * rowC + r]
                            .setForbidden(member.forbidden);
                    member.addSWGraph(chanCs[base + c * rowC + r]);
                    if (member.label.length() > 0
                            && !chanCs[base + c * rowC + r].name.equals(member.label))
                    {
                        chanCs[base + c * rowC + r].updateLabel(member.label);
                    }
                }
            }
        }

        // set up Form A channels to Panel
        for (int a = 0; a < totalA; a++)
        {
            // Form A numbers follow every Form C number: default slot 0 gives 1029 to 1032 for the
            // four relays.
            int chanNum = (curSlot + 1) * 1000 + (a + 1) + totalC;
            chanAs[a] = new Amp1PoleA(
                    (curSlot + 1) * 1000 + (a + 1) + totalC + "",
                    unitW, unitH,
                    chanNum, false);
            // add unitsGUI to parent's planning
            chanAs[a].setParent(this);
            Object o = this.box.chanObjGroup.get(new Integer(chanNum));
            if (o != null)
            {
                ChanObjMember member
                        = (ChanObjMember) o;
                chanAs[a].setForbidden(member.forbidden);
                member.addSWGraph(chanAs[a]);
                if (member.label.length() > 0
                        && !chanAs[a].name.equals(member.label))
                {
                    chanAs[a].updateLabel(member.label);
                }
            }
        }
        // set up backplane channels up to bus relays
        for (int b = 0; b < bpRow; b++)
        {
            // Backplane numbers sit at 911 and up within the slot: slot 2 (index) gives 3911 to
            // 3916.
            int bpNum = (curSlot + 1) * 1000 + 910 + (b + 1);
            bpChans[b] = new BP2PoleA_TB(
                    bpNum, bpNum + "",
                    unitW, unitH);
            // Links relay b + 1 to the slot's backplane bus using one-based slot and line numbers.
            bpChans[b].setABus(curSlot + 1, b + 1);
            // add unitsGUI to parent's planning
            bpChans[b].setParent(this);
            Object o = this.box.chanObjGroup.get(new Integer(bpNum));
            if (o != null)
            {
                ChanObjMember member
                        = (ChanObjMember) o;
                bpChans[b].setForbidden(member.forbidden);
                member.addSWGraph(bpChans[b]);
                if (member.label.length() > 0
                        && !bpChans[b].name.equals(member.label))
                {
                    bpChans[b].updateLabel(member.label);
                }
            }
        }
        // set up +/- poles of Form C relays of Matrix scanner
        //Form C: tbCenterY,tbVSpacing,dotR
        int tbCenterY = chanCs[0].getTBCenterY();
        // Terminal blocks copy the geometry of the first Form C relay so their dots line up with
        // it; every Form C relay is assumed to share this geometry.
        int tbvSpacing = chanCs[0].getTBVSpacing();
        int dotR = chanCs[0].getDotR();
        for (int c = 0; c < colTBC; c++)
        {
            for (int r = 0; r < rowTBC; r++)
            {
                muxPanels[c].add(chanCs[c * rowTBC + r]);
                // The first relay of a column gets only an upper terminal, the last only a lower
                // one, and any in between both, so the column draws one continuous pole; with a
                // single row only the upper terminal is drawn.
                if (r == 0)//for make pole for first channel in row
                {
                    tbPanels[c].add(new TB_Block(true, false, true, false,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                }        // upper terminal just for top channel.
                else if (r == rowTBC - 1)
                {
                    tbPanels[c].add(new TB_Block(true, false, false, true,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                } // lower terminal is here!
                else
                {
                    tbPanels[c].add(new TB_Block(true, false, true, true,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                }        // upper & lower terminal is here!
            }
        }

        for (int c = 0; c < colC; c++)
        {
            for (int r = 0; r < rowC; r++)
            {
                mux2Cols[c].add(chanCs[base + c * rowC + r]);
            }
        }
        // Replaces the 280-pixel height set in initComponents with rowC unit rows, default 4 * 60
        // = 240.
        Amp3CPanel.setPreferredSize(
                new Dimension(0, unitH * rowC));

        // set up terminals for backplane relays of Matrix scanner
        tbCenterY = bpChans[0].getTBCenterY();
        // bpChans[0] must exist here, so bpRow has to be at least one.
        tbvSpacing = bpChans[0].getTBVSpacing();
        dotR = bpChans[0].getDotR();
        for (int b = 0; b < bpRow; b++)
        {
            // Backplane relays pair up: even indices get the upper terminal and odd ones the
            // lower, so each pair shares one blue block.
            if (b % 2 == 0)
            {
                // col - 1 equals colTBC in both constructors (default 4 - 1 = 3), so these blocks
                // go into the terminal column placed inside BPPanel.
                tbPanels[col - 1].add(new TB_Block(false, true, true, false,
                                                   Color.BLUE, unitW / 2, unitH,
                                                   tbCenterY, tbvSpacing, 2 * dotR, 2));
            }        // upper terminal just for left channel of couple channels
            else
            {
                tbPanels[col - 1].add(new TB_Block(false, true, false, true,
                                                   Color.BLUE, unitW / 2, unitH,
                                                   tbCenterY, tbvSpacing, 2 * dotR, 2));
            }        // lower terminal just for right, BP case different from Path
            bpPanel.add(bpChans[b]);
        }
        // Pads both backplane columns with blanks up to the full row count, default 9 - 6 = 3
        // each, so they align with the relay rows; if bpRow is larger than row, no blanks are
        // added.
        for (int k = 0; k < row - bpRow; k++)
        {
            tbPanels[col - 1].add(new Blank(unitW / 2, unitH));
            bpPanel.add(new Blank(unitW / 2, unitH));
        }

        // Replaces the initComponents width with one relay plus half a terminal column: default
        // (int)(120 * 1.5) = 180.
        BPPanel.setPreferredSize(new Dimension((int) (unitW * 1.5), 0));

        // panel of form A relay of Matrix scanner
        for (int a = 0; a < totalA; a++)
        {
            Amp7APanel.add(chanAs[a]);
        }
        // Only the height is fixed here, one unit row plus the title label: default 60 + 20 = 80.
        Amp7APanel.setPreferredSize(new Dimension(0, unitH + topLabelH));
        Amp7APanel1.setPreferredSize(new Dimension(0, unitH + topLabelH));

        // make whole panel
        setPreferredSize(new Dimension(displayW, displayH));

    }

    // layout derived from the given row and column counts; the three
    // count parameters between Col and box2 are not used
    public muxIndPanel(int curSlot, int Row, int Col, int formACount, int bpRow, int tbRowCount,
                       int tbColCount,
                       Unit box2)
    {
        //set the base quantities
        this.box = box2;
        this.curSlot = curSlot;
        this.row = Row;
        this.col = Col;
        // The row count splits into rowTBC terminal-block rows, col rows for the second Form C
        // block and one Form A row: Row 12, Col 4 gives rowTBC = 12 - 1 - 4 = 7.
        this.rowTBC = row - 1 - col;
        // One column fewer than Col carries terminal blocks, leaving room for the backplane
        // terminal column so tbPanels keeps colTBC + 1 entries.
        this.colTBC = col - 1;

        this.colTBA = col;
        this.rowC = col;
        this.colC = col;
        // For Row 12 and Col 4 this gives 7 * 3 + 4 * 4 = 37 Form C relays and 1 * 4 = 4 Form A
        // relays.
        this.totalC = rowTBC * colTBC + rowC * colC;
        this.totalA = rowTBA * colTBA;

        // derived quantities
        unitW = (int) (displayW / ((this.colTBC + 1) * 1.5));
        unitAW = (int) (unitW * ((this.colTBC * 1.5) / colC));//Form C/Form A
        // Row 12 gives 540 / 12 = 45 pixels per unit row.
        this.unitH = 540 / this.row;
        this.bpRow = bpRow;

        // Channel and panel arrays are rebuilt for the new counts before initComponents, which
        // fills and lays out the panels.
        chanCs = new Amp1PoleC[this.totalC];
        // These replace the default-sized arrays from the field initialisers, so initComponents
        // and the loops below index arrays that match the new counts.
        bpChans = new BP2PoleA_TB[this.bpRow];
        chanAs = new Amp1PoleA[this.totalA];
        muxCols = new JPanel[this.colTBC];
        muxPanels = new JPanel[this.colTBC];
        mux2Cols = new JPanel[this.colC];
        tbPanels = new JPanel[this.colTBC + 1];


        // Runs after the arrays are resized, since it fills muxCols, muxPanels, tbPanels and
        // mux2Cols by the new counts.
        initComponents();

        // set up TB channels & Form C channels to panel
        for (int c = 0; c < this.colTBC; c++) //column (colTBC = col-1)
        {
            for (int r = 0; r < this.rowTBC; r++) //row (rowTBC = row - 1 - col)
            {
                int ii = c * this.rowTBC + r;
                // For Row 12, Col 4, slot 0, column 1, row 0 gives 1000 + 7 + 1 = 1008.
                int chanNum = (curSlot + 1) * 1000 + (c * this.rowTBC + r + 1);
                chanCs[ii] = new Amp1PoleC(chanNum + "",
                                           unitW, unitH,
                                           chanNum);
                // add unitsGUI to parent's planning
                chanCs[ii].setParent(this);
                Object o = this.box.chanObjGroup.get(new Integer(chanNum));
                if (o != null)
                {
                    ChanObjMember member
                            = (ChanObjMember) o;
                    chanCs[ii]
                            .setForbidden(member.forbidden);
                    member.addSWGraph(chanCs[ii]);
                    if (member.label.length() > 0
                            && !chanCs[ii].name.equals(member.label))
                    {
                        chanCs[ii].updateLabel(member.label);
                    }
                }
            }
        }
        int base = colTBC * rowTBC;
        for (int c = 0; c < colC; c++)
        {
            for (int r = 0; r < rowC; r++)
            {
                int ii = base + c * rowC + r;
                // Continues after base = colTBC * rowTBC: Row 12, Col 4, slot 0 starts this block
                // at 1000 + 21 + 1 = 1022.
                int chanNum = (curSlot + 1) * 1000 + (base + c * rowC + r + 1);
                chanCs[ii] = new Amp1PoleC(chanNum + "",
                                           unitAW, unitH,
                                           chanNum, false);

                // add unitsGUI to parent's planning
                chanCs[ii].setParent(this);
                Object o = this.box.chanObjGroup.get(new Integer(chanNum));
                if (o != null)
                {
                    ChanObjMember member
                            = (ChanObjMember) o;
                    chanCs[ii]
                            .setForbidden(member.forbidden);
                    member.addSWGraph(chanCs[ii]);
                    if (member.label.length() > 0
                            && !chanCs[ii].name.equals(member.label))
                    {
                        chanCs[ii].updateLabel(member.label);
                    }
                }
            }
        }

        // set up Form A channels to Panel
        for (int a = 0; a < totalA; a++)
        {
            int chanNum = (curSlot + 1) * 1000 + (a + 1) + totalC;
            // For Row 12, Col 4, slot 0 the Form A relays take 1038 to 1041, after all 37 Form C
            // numbers; here they use unitAW as their width.
            chanAs[a] = new Amp1PoleA(
                    (curSlot + 1) * 1000 + (a + 1) + totalC + "",
                    unitAW, unitH,
                    chanNum, false);
            // add unitsGUI to parent's planning
            chanAs[a].setParent(this);
            Object o = this.box.chanObjGroup.get(new Integer(chanNum));
            if (o != null)
            {
                ChanObjMember member
                        = (ChanObjMember) o;
                chanAs[a].setForbidden(member.forbidden);
                member.addSWGraph(chanAs[a]);
                if (member.label.length() > 0
                        && !chanAs[a].name.equals(member.label))
                {
                    chanAs[a].updateLabel(member.label);
                }
            }
        }
        // set up backplane channels up to bus relays
        for (int b = 0; b < this.bpRow; b++)
        {
            int bpNum = (curSlot + 1) * 1000 + 910 + (b + 1);
            // The first two backplane relays carry the texts "DMM" and "SENSE"; the rest use the
            // plain constructor.
            if (b == 0)
            {
                bpChans[b] = new BP2PoleA_TB(
                        bpNum, bpNum + "",
                        unitW, unitH, "DMM", "");
            }
            else if (b == 1)
            {
                bpChans[b] = new BP2PoleA_TB(
                        bpNum, bpNum + "",
                        unitW, unitH, "SENSE", "");
            }
            else
            {
                bpChans[b] = new BP2PoleA_TB(
                        bpNum, bpNum + "",
                        unitW, unitH);
            }
            bpChans[b].setABus(curSlot + 1, b + 1);
            // add unitsGUI to parent's planning
            bpChans[b].setParent(this);
            Object o = this.box.chanObjGroup.get(new Integer(bpNum));
            if (o != null)
            {
                ChanObjMember member
                        = (ChanObjMember) o;
                bpChans[b].setForbidden(member.forbidden);
                member.addSWGraph(bpChans[b]);
                if (member.label.length() > 0
                        && !bpChans[b].name.equals(member.label))
                {
                    bpChans[b].updateLabel(member.label);
                }
            }
        }
        // set up +/- poles of Form C relays of Matrix scanner
        //Form C: tbCenterY,tbVSpacing,dotR
        int tbCenterY = chanCs[0].getTBCenterY();
        // Terminal dots take the first Form C relay's geometry, so chanCs[0] must exist and totalC
        // must be at least one.
        int tbvSpacing = chanCs[0].getTBVSpacing();
        int dotR = chanCs[0].getDotR();
        for (int c = 0; c < colTBC; c++)
        {
            for (int r = 0; r < rowTBC; r++)
            {
                muxPanels[c].add(chanCs[c * rowTBC + r]);
                // Same pole layout as in the default constructor: top relay upper terminal only,
                // bottom relay lower only, middle relays both.
                if (r == 0)//for make pole for first channel in row
                {
                    tbPanels[c].add(new TB_Block(true, false, true, false,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                }        // upper terminal just for top channel.
                else if (r == rowTBC - 1)
                {
                    tbPanels[c].add(new TB_Block(true, false, false, true,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                } // lower terminal is here!
                else
                {
                    tbPanels[c].add(new TB_Block(true, false, true, true,
                                                 unitW / 2, unitH,
                                                 tbCenterY, tbvSpacing, 3 * dotR, 1));
                }        // upper & lower terminal is here!
            }
        }


        for (int c = 0; c < colC; c++)
        {
            for (int r = 0; r < rowC; r++)
            {
                mux2Cols[c].add(chanCs[base + c * rowC + r]);
            }
        }
        // Height follows the new unitH: rowC 4 at 45 pixels gives 180.
        Amp3CPanel.setPreferredSize(
                new Dimension(0, unitH * rowC));

        // set up terminals for backplane relays of Matrix scanner
        tbCenterY = bpChans[0].getTBCenterY();
        // Reads bpChans[0], so bpRow must be at least one.
        tbvSpacing = bpChans[0].getTBVSpacing();
        dotR = bpChans[0].getDotR();
        for (int b = 0; b < this.bpRow; b++)
        {
            // Even and odd backplane indices share a blue block as a pair, upper and lower
            // terminal.
            if (b % 2 == 0)
            {
                tbPanels[col - 1].add(new TB_Block(false, true, true, false,
                                                   Color.BLUE, unitW / 2, unitH,
                                                   tbCenterY, tbvSpacing, 2 * dotR, 2));
            }        // upper terminal just for left channel of couple channels
            else
            {
                tbPanels[col - 1].add(new TB_Block(false, true, false, true,
                                                   Color.BLUE, unitW / 2, unitH,
                                                   tbCenterY, tbvSpacing, 2 * dotR, 2));
            }        // lower terminal just for right, BP case different from Path
            bpPanel.add(bpChans[b]);
        }
        // Row 12 with bpRow 6 adds six blanks to each backplane column to fill the full height.
        for (int k = 0; k < this.row - this.bpRow; k++)
        {
            tbPanels[col - 1].add(new Blank(unitW / 2, unitH));
            bpPanel.add(new Blank(unitW / 2, unitH));
        }

        // Width of one relay plus half a terminal column: unitW 120 gives 180.
        BPPanel.setPreferredSize(new Dimension((int) (unitW * 1.5), 0));

        // panel of form A relay of Matrix scanner
        for (int a = 0; a < totalA; a++)
        {
            Amp7APanel.add(chanAs[a]);
        }
        Amp7APanel.setPreferredSize(new Dimension(0, unitH + topLabelH));
        Amp7APanel1.setPreferredSize(new Dimension(0, unitH + topLabelH));

        // make whole panel
        setPreferredSize(new Dimension(displayW, displayH));

    }


    /**
     * Pole mode changes have no effect on this card.
     */
    @Override
    public void changePoleMode(int mode)
    {
    }

    @Override
    public void setInterlock(int interlock_no, boolean req)
    {
        // Only interlock number 1 is handled; any other number leaves state and relays unchanged.
        switch (interlock_no)
        {
            case 1:
            {
                // After init an unchanged request is skipped; before init it is applied regardless
                // so the relays get their first state.
                if ((this.interlock[interlock_no - 1] != req) || !this.doneInit)
                {
                    this.interlock[interlock_no - 1] = req;
                    if (this.doneInit)
                    {
                        // Shown only after init; the dialog is modal and blocks the caller until
                        // dismissed. Slot index 0 turning interlock 1 on reads "Slot 1 interlock 1
                        // ON".
                        JOptionPane.showMessageDialog(this,
                                                      "Slot " + (this.curSlot + 1) + " interlock " + interlock_no + (req ? " ON" : " OFF"),
                                                      "Interlock state message", JOptionPane.PLAIN_MESSAGE);
                    }
                    // For interlock 1 this covers indices 0 to bpRow - 1, which is every backplane
                    // relay of the card.
                    for (int b = (interlock_no - 1) * bpRow; b < interlock_no * bpRow; b++)
                    {
                        bpChans[b].setInterlock_on(req);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setInterlockOverride(boolean req)
    {

        // After init an unchanged override is skipped.
        if ((this.override != req) || !this.doneInit)
        {
            // Every backplane relay receives the new override, with no per-relay filtering.
            this.override = req;
            for (int i = 0; i < bpChans.length; i++)
            {
                bpChans[i].setOverride(req);
            }
        }
    }

    @Override
    //    updates the thermal status of a card
    public void setThermalState(boolean req)
    {
        // Stored for getThermalState only; the display is not changed.
        this.thermal = req;
    }

    @Override
    public boolean getInterlock()
    {

        // Reports true if either interlock flag is set.
        return interlock[0] || interlock[1];
    }

    @Override
    public boolean getInterlockOverride()
    {

        return override;
    }

    @Override
    public boolean getThermalState()
    {

        return this.thermal;
    }

    @Override
    public void markDoneState(boolean done)
    {

        // Switching this on makes interlock and override calls skip unchanged requests and show
        // the interlock dialog.
        this.doneInit = done;
    }

    @Override
    public void openAll()
    {

        // Opens every relay widget in chanCs, chanAs and bpChans in turn; it only calls
        // openChannel on each widget and sends no command here.
        for (int i = 0; i < chanCs.length; i++)
        {
            chanCs[i].openChannel();
        }
        for (int i = 0; i < chanAs.length; i++)
        {
            chanAs[i].openChannel();
        }
        for (int i = 0; i < bpChans.length; i++)
        {
            bpChans[i].openChannel();
        }
    }

    /**
     * Send LUA command
     *
     * @param string "close" to close the channel, anything else opens it
     * @param place the channel list
     * @return false if sending the command failed
     */
    @Override
    public boolean sendLUACommand(String string, String place)
    {

        // Stays true unless sendCommand throws.
        boolean result = true;
        StringBuffer ls;
        // Any text other than "close", compared without case, builds an open command.
        if (string.equalsIgnoreCase("close"))
        {
            ls = new StringBuffer("channel.close(\"#\")");
        }
        else
        {
            ls = new StringBuffer("channel.open(\"#\")");
        }
        // The # placeholder is replaced by place as given: "close" with "1001,1002" yields
        // channel.close("1001,1002").
        int tag = ls.indexOf("#");
        ls.replace(tag, tag + 1, place);
        try
        {
            // Send the command
            this.box.sendCommand(ls.toString());
        }
        catch (Exception e)
        {
            // Logging depends on the global flag, but the failure is reported through the return
            // value either way.
            if (INST.GlobalLoggingEnable)
            {
                logger.log(Level.SEVERE,
                           "Problem publishing command!", e);
            }
            result = false;
        }
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {


        // Creates the containers the constructors fill; every array slot created in the loops
        // below must exist before the constructors add relays to it.
        BPPanel = new JPanel();
        JLabel jLabel2 = new JLabel();
        bpPanel = new JPanel();
        JPanel jPanel5 = new JPanel();
        JPanel muxPanel = new JPanel();
        JLabel FormCLabel = new JLabel();
        JPanel pad1 = new JPanel();
        Amp7APanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        Amp7APanel = new JPanel();
        Amp3CPanel = new JPanel();

        // One wrapper and one relay column per terminal-block column, so both arrays must already
        // be at least colTBC long.
        for (int i = 0; i < colTBC; i++)
        {
            muxCols[i] = new JPanel();
            muxPanels[i] = new JPanel();
        }
        // colTBC + 1 terminal panels: one beside each Form C column and the last for the
        // backplane.
        for (int i = 0; i < colTBC + 1; i++)
        {
            tbPanels[i] = new JPanel();
        }
        for (int i = 0; i < colC; i++)
        {
            mux2Cols[i] = new JPanel();
        }

        // The card uses EAST for the backplane section and CENTER for the stacked relay sections.
        setLayout(new BorderLayout());

        setBackground(new Color(255, 255, 255));
        BPPanel.setLayout(new BorderLayout(0, 5));

        BPPanel.setBackground(new Color(255, 255, 255));
        // Placeholder width of 15 * 720 / 60 = 180 pixels; the constructors later set the final
        // width.
        BPPanel.setPreferredSize(new Dimension(15 * displayW / 60, 0));


        jLabel2.setText("  Backplane");
        jLabel2.setPreferredSize(new Dimension(0, 20));
        BPPanel.add(jLabel2, BorderLayout.NORTH);

        // tbPanels[colTBC] sits left of the backplane relays, which is why the constructors'
        // tbPanels[col - 1] lands here.
        tbPanels[colTBC].setLayout(new BoxLayout(tbPanels[colTBC], BoxLayout.Y_AXIS));
        tbPanels[colTBC].setBackground(new Color(255, 255, 255));
        BPPanel.add(tbPanels[colTBC], BorderLayout.WEST);

        bpPanel.setLayout(new BoxLayout(bpPanel, BoxLayout.Y_AXIS));
        bpPanel.setBackground(new Color(255, 255, 255));
        BPPanel.add(bpPanel, BorderLayout.CENTER);
        add(BPPanel, BorderLayout.EAST);
// Panel for the relays, center side
        jPanel5.setLayout(new BorderLayout());
        jPanel5.setBackground(new Color(255, 255, 255));

        muxPanel.setLayout(new BorderLayout());
        muxPanel.setBackground(new Color(255, 255, 255));
// Label for the Form C relays

        FormCLabel.setText("  FORM C Relays");
        FormCLabel.setPreferredSize(new Dimension(0, 20));
        muxPanel.add(FormCLabel, BorderLayout.NORTH);

        // Grid columns match the terminal-block columns, so each gets the same width.
        pad1.setLayout(new GridLayout(1, colTBC));

        pad1.setBackground(new Color(255, 255, 255));

        // one column of Form C relays with its terminal blocks per colTBC
        for (int i = 0; i < colTBC; i++)
        {
            muxCols[i].setLayout(new BorderLayout());
            muxCols[i].setBackground(new Color(255, 255, 255));
            muxPanels[i].setLayout(new BoxLayout(muxPanels[i], BoxLayout.Y_AXIS));

            muxPanels[i].setBackground(new Color(255, 255, 255));
            muxCols[i].add(muxPanels[i], BorderLayout.CENTER);
            tbPanels[i].setLayout(new BoxLayout(tbPanels[i], BoxLayout.Y_AXIS));

            tbPanels[i].setBackground(new Color(255, 255, 255));
            tbPanels[i].setPreferredSize(new Dimension(60, 0));
            muxCols[i].add(tbPanels[i], BorderLayout.EAST);
            pad1.add(muxCols[i]);
        }
        muxPanel.add(pad1, BorderLayout.CENTER);

//Form C relays without terminal blocks

        Amp3CPanel.setLayout(new GridLayout(1, rowC));
        // The 280-pixel height set here is only a placeholder; the constructors replace it from
        // unitH and rowC.
        Amp3CPanel.setBackground(Color.WHITE);
        Amp3CPanel.setPreferredSize(
                new Dimension(0, 280));

        // One vertical BoxLayout column per colC; the constructors add rowC relays to each.
        for (int i = 0; i < colC; i++)
        {
            mux2Cols[i].setLayout(new BoxLayout(mux2Cols[i], BoxLayout.Y_AXIS));

            mux2Cols[i].setBackground(new Color(255, 255, 255));
            Amp3CPanel.add(mux2Cols[i]);

        }

//form A relay panel
        Amp7APanel1.setLayout(new BorderLayout());
        Amp7APanel1.setBackground(new Color(255, 255, 255));
        // Width 180 is a placeholder; the constructors replace the preferred size with zero width
        // and a height from unitH.
        Amp7APanel1.setPreferredSize(new Dimension(180, 0));

        jLabel1.setBackground(new Color(255, 255, 255));
        jLabel1.setText("  FORM A Relays");
        jLabel1.setPreferredSize(new Dimension(0, 20));
        jLabel1.setRequestFocusEnabled(false);
        Amp7APanel1.add(jLabel1, BorderLayout.NORTH);

        // Form A relays are laid out left to right in one row.
        Amp7APanel.setLayout(new BoxLayout(Amp7APanel, BoxLayout.X_AXIS));
        Amp7APanel.setBackground(new Color(255, 255, 255));
        Amp7APanel.setMinimumSize(new Dimension(0, 50));
        Amp7APanel.setPreferredSize(new Dimension(180, 0));
        Amp7APanel1.add(Amp7APanel, BorderLayout.CENTER);

        //stack of the relay panels
        JPanel jPanel2 = new JPanel();
        // Stacks the three relay sections top to bottom with 5-pixel struts between them.
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
        jPanel2.add(muxPanel);
// add struts to the spacing between each components
        jPanel2.add(Box.createRigidArea(new Dimension(0, 5)));
        jPanel2.add(Amp3CPanel);
        jPanel2.add(Box.createRigidArea(new Dimension(0, 5)));
        jPanel2.add(Amp7APanel1);
        // Placed in NORTH so the stack keeps its preferred height instead of stretching to fill
        // the card.
        jPanel5.add(jPanel2, BorderLayout.NORTH);
        add(jPanel5, BorderLayout.CENTER);
    }

    /**
     * Holds the mux2Cols columns of Form C relays without terminal blocks.
     */
    private JPanel Amp3CPanel;
    private JPanel Amp7APanel;
    /**
     * Wraps Amp7APanel with the Form A title label above it.
     */
    private JPanel Amp7APanel1;
    /**
     * Backplane section in the card's EAST area: title label, terminal column and relay column.
     */
    private JPanel BPPanel;
    /**
     * Vertical column of backplane relays and padding blanks, inside BPPanel's CENTER area.
     */
    private JPanel bpPanel;

    @Override
    public Unit getUnit()
    {
        // Returns whatever unit was last set, either by a constructor or by setUnit.
        return this.box;
    }

    @Override
    public void setUnit(Unit b)
    {
        // Only later commands use the new unit; relays already built stay linked to members from
        // the previous unit's chanObjGroup.
        this.box = b;
    }

    @Override
    public void toggleControl(boolean st)
    {

        // not implemented
    }

    /**
     * This card is not a matrix, so the two size getters below report -1.
     */
    public boolean isMatrixType()
    {
        return false;
    }

    public int getMatrixColumns()
    {
        // -1 marks that the card has no matrix columns.
        return -1;
    }

    public int getMatrixRows()
    {
        return -1;
    }

    /**
     * Wire labels are ignored by this card.
     */
    @Override
    public void set_wire_label(int index, String label)
    {

    }
}
