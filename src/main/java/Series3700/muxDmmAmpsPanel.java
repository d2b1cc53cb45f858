/*
 * Builds the Swing panel for one slot of a Unit: banks of two-pole row channels, one backplane
 * column per bank, a DMM HI channel and two amps channels. Every channel is numbered from the slot
 * and, when box.chanObjGroup holds a ChanObjMember under that number, is registered with it
 * through addSWGraph. Either constructor first sizes the arrays, then calls initComponents to
 * build empty containers, then creates the wires and channels and adds them to those containers in
 * index order. sendLUACommand formats channel.open or channel.close strings and sends them through
 * the Unit. Interlock and override state is cached in fields and pushed to the gated channels, and
 * the doneInit flag set by markDoneState decides whether that push is forced and whether a dialog
 * appears.
 */
package Series3700;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class muxDmmAmpsPanel extends JPanel implements SwitchCard {

    /**
     * Unit that supplies the slot state, the channel registry and the command link used by
     * sendLUACommand; setUnit can replace it after construction.
     */
    private Unit box;
    private final Logger logger = Logger.getLogger(muxDmmAmpsPanel.class.getName());
    /**
     * Stored and returned by the thermal accessors only; no channel receives it.
     */
    private boolean thermal = false;
    /**
     * Stays false until markDoneState(true). While false, the interlock and override setters push
     * state to the channels even when it is unchanged, and they never show a dialog.
     */
    private boolean doneInit = false;
    /**
     * Starts true, so a first setInterlockOverride(false) after init counts as a change.
     */
    private boolean override = true;
    /**
     * Interlock states indexed by threshold minus one: entry 0 holds interlock 1 and entry 1 holds
     * interlock 2.
     */
    private final boolean interlock[] = new boolean[]{false, false};
    /**
     * Default geometry for the slot-only constructor. The sized constructor recomputes these
     * fields from its arguments after these initializers have run.
     */
    private int displayW = 650;
    private int displayH = 900;
    /**
     * Fixed heights reserved for the DMM HI strip and the amps area. They are subtracted before
     * the backplane rows share the remaining height.
     */
    private final int dmmHiDisplayH = 50;
    private final int ampsDisplayH = 160;
    private int row = 5;
    private int col = 4;
    private int total = row * col;
    private final int amps = 2;
    private int bp = 2;
    /**
     * With the defaults, 650 / 5 = 130 pixels per column and 900 / 6 / 2 = 75 pixels per channel.
     */
    private int unitW = displayW / (col + 1);
    private int unitH = displayH / (row + 1) / 2;
    private int bpRow = 7;
    /**
     * With the defaults, (900 - 50 - 160 - 2*75) / 7 / 2 = 540 / 7 / 2 = 77 / 2 = 38 in integer
     * arithmetic.
     */
    private int bpUnitH = (displayH - dmmHiDisplayH - ampsDisplayH - 2 * unitH) / bpRow / 2;
    /**
     * One header wire per column, bank-major. Index b*(col+1) is the output wire, and the last
     * index of each bank is the interlock block that tops the backplane column.
     */
    private OutWire wires[] = new OutWire[2 * (col + 1)];
    /**
     * Holds the interlock header of each bank, so its length of two limits bp to two.
     */
    private final OutWire intBlock[] = new OutWire[2];
    /**
     * Row channels in number order: row channels per column, col columns per bank.
     */
    private Chan2PoleA chans[] = new Chan2PoleA[2 * total];
    /**
     * Backplane channels, with bpRow consecutive entries per bank.
     */
    private BP2PoleA bpChans[] = new BP2PoleA[2 * bpRow];
    private final DmmHi2PoleA dmmHiChan;
    private final Amp2PoleA ampChans[] = new Amp2PoleA[2];
    private final Amp2PoleAWire ampWires[] = new Amp2PoleAWire[2];
    private final int curSlot;
    /**
     * Column panels in the order GridLayout(bp, col+1) fills them. The grid fills row-major, so
     * cols[0..col] form bank 1.
     */
    private JPanel cols[] = new JPanel[bp * (col + 1)];
    private JPanel ampsOnlyPanel;
    private JPanel ampsWirePanel;
    private JPanel dmmHiPanel;

    /**
     * Builds the default layout of 5 rows, 4 columns and 2 banks. slot is zero-based, and slot + 1
     * becomes the thousands part of every channel number.
     */
    public muxDmmAmpsPanel(int slot, Unit obj) {
        box = obj;
        curSlot = slot;
        // Has to run before anything is added, because it creates the cols, dmmHiPanel,
        // ampsOnlyPanel and ampsWirePanel containers that the later steps fill.
        initComponents();
        for (int b = 0; b < bp; b++) {
            // create differential OutWire (positive, ground/return)
            wires[b * (col + 1)] = new OutWire(true, false, true, unitW, unitH, "OUTPUT HI", "OUTPUT LO", true);
            for (int i = 1; i < col; i++) {
                wires[b * (col + 1) + i] = new OutWire(unitW, unitH);
            }
            // Placeholders kept when the slot has no recorded state.
            String interlock_s0 = "???";
            String interlock_override_s0 = "???";
            if (box.appletInfo.SlotState[slot] != null) {
                interlock_s0 = box.appletInfo.SlotState[slot].interlock1 > 0 ? ":ON" : ":OFF";
                interlock_override_s0 = box.appletInfo.SlotState[slot].interlock_override > 0 ? "ON" : "OFF";
            }
            // The same object goes into intBlock and into the bank's last wire slot, so the
            // interlock label sits above the backplane column.
            intBlock[b] = wires[b * (col + 1) + col] = new OutWire(false, true, false, unitW, unitH, "Interlock" + (b + 1) + interlock_s0, "Override:" + interlock_override_s0, true);
        }
        // Channel numbers run upward from (slot+1)*1000 + 1 with no gap between banks. For slot 0
        // the defaults give 1001 to 1040.
        for (int i = 0; i < bp * total; i++) {
            int unitNum = (curSlot + 1) * 1000 + (i + 1);
            // (i+1) % row is zero for the last channel of each column (1005, 1010, and so on for
            // slot 0). That channel uses the two-flag constructor.
            if ((i + 1) % row > 0) {
                chans[i] = new Chan2PoleA((curSlot + 1) * 1000 + (i + 1) + "", unitW, unitH, unitNum);
            } else {
                chans[i] = new Chan2PoleA(false, true, (curSlot + 1) * 1000 + (i + 1) + "", unitW, unitH, unitNum);
            }
            chans[i].setParent(this);
            // A missing registry entry leaves the channel with its defaults. A present entry
            // supplies the forbidden flag, takes the graphic through addSWGraph, and may rename
            // it.
            Object chan_obj = box.chanObjGroup.get(new Integer(unitNum));
            if (chan_obj != null) {
                ChanObjMember obj_ = (ChanObjMember) chan_obj;
                chans[i].setForbidden(obj_.forbidden);
                obj_.addSWGraph(chans[i]);
                // Relabels only when the stored label is non-empty and differs from the channel's
                // current name.
                if (obj_.label.length() > 0 && !chans[i].name.equals(obj_.label)) {
                    chans[i].updateLabel(obj_.label);
                }
            }
        }
        for (int i = 0; i < bp; i++) {
            // Backplane numbers are (slot+1)*1000 + 900 + bank*10 + row. For slot 0, bank 1 gives
            // 1911 to 1917 and bank 2 gives 1921 to 1927; the display string spells out the same
            // digits.
            int unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + 1;
            bpChans[i * bpRow] = new BP2PoleA((curSlot + 1) + "9" + (i + 1) + "1", unitW, bpUnitH, "DMM", "", true);
            // setABus receives the one-based slot and the backplane row number.
            bpChans[i * bpRow].setABus((curSlot + 1), 1);
            bpChans[i * bpRow].setParent(this);
            Object chan_obj = box.chanObjGroup.get(new Integer(unit));
            if (chan_obj != null) {
                ((ChanObjMember) chan_obj).addSWGraph(bpChans[i * bpRow]);
            }
            bpChans[i * bpRow + 1] = new BP2PoleA(unit + 1, (curSlot + 1) + "9" + (i + 1) + "2", unitW, bpUnitH, "SENSE", "", true);
            bpChans[i * bpRow + 1].setABus((curSlot + 1), 2);;
            bpChans[i * bpRow + 1].setParent(this);
            Object chan_obj1 = box.chanObjGroup.get(new Integer(unit + 1));
            if (chan_obj1 != null) {
                ((ChanObjMember) chan_obj1).addSWGraph(bpChans[i * bpRow + 1]);
            }
            // Rows 3 through bpRow-1 are plain backplane channels. Row 1 is DMM, row 2 is SENSE
            // and row bpRow is DMM LO.
            for (int j = 2; j < bpRow - 1; j++) {
                unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + (j + 1);
                bpChans[i * bpRow + j] = new BP2PoleA(unit, (curSlot + 1) + "9" + (i + 1) + "" + (j + 1), unitW, bpUnitH);
                bpChans[i * bpRow + j].setABus((curSlot + 1), (j + 1));
                bpChans[i * bpRow + j].setParent(this);
                Object chan_obj2 = box.chanObjGroup.get(new Integer(unit));
                if (chan_obj2 != null) {
                    ((ChanObjMember) chan_obj2).addSWGraph(bpChans[i * bpRow + j]);
                }
            }
            // Last backplane row of the bank, for example 1917 for slot 0, bank 1.
            unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + bpRow;
            bpChans[(i + 1) * bpRow - 1] = new BP2PoleA(true, (curSlot + 1) + "9" + (i + 1) + "" + bpRow, unitW, bpUnitH, "DMM LO", "", true);
            bpChans[(i + 1) * bpRow - 1].setABus((curSlot + 1), bpRow);
            bpChans[(i + 1) * bpRow - 1].setParent(this);
            Object chan_obj2 = box.chanObjGroup.get(new Integer(unit));
            if (chan_obj2 != null) {
                ((ChanObjMember) chan_obj2).addSWGraph(bpChans[(i + 1) * bpRow - 1]);
            }
        }
        setSize(new Dimension(displayW, displayH));
        int wire_i = 0;
        int col_i = 0;
        int bp_col_i = 0;
        // wire_i always equals i. col_i counts row-channel columns only, and at a backplane column
        // it is decremented to cancel the increment below. Traced with the defaults: i=0..3 take
        // chans 0..19; i=4 takes bpChans 0..6 and leaves col_i at 4; i=5..8 take chans 20..39; i=9
        // takes bpChans 7..13.
        for (int i = 0; i < cols.length; i++) {
            cols[i].add(wires[wire_i]);
            // Zero for the last column of each bank, which holds backplane channels instead of row
            // channels.
            if ((i + 1) % (col + 1) > 0) {
                for (int j = 0; j < row; j++) {
                    cols[i].add(chans[col_i * row + j]);
                }
            } else {
                for (int j = bp_col_i * bpRow; j < (bp_col_i + 1) * bpRow; j++) {
                    cols[i].add(bpChans[j]);
                }
                bp_col_i++;
                col_i--;
            }
            wire_i++;
            col_i++;
        }
        // Create the DMM_HI channel
        // ------------------------------------------------------------------------------------------------
        int dmmHi = (curSlot + 1) * 1000 + 900 + bp * 10 + (bpRow + 1);
        // The DMM HI number follows the last backplane row of the last bank: (slot+1)*1000 + 900 +
        // bp*10 + bpRow + 1, which is 1928 for slot 0 with the defaults.
        dmmHiChan = new DmmHi2PoleA(dmmHi + "", unitW, bpUnitH, "DMM HI", "DMM HI SENSE");
        dmmHiChan.setParent(this);
        Object chan_obj1 = box.chanObjGroup.get(new Integer(dmmHi));
        if (chan_obj1 != null) {
            ((ChanObjMember) chan_obj1).addSWGraph(dmmHiChan);
        }
        dmmHiPanel.add(dmmHiChan);
        // ------------------------------------------------------------------------------------------------
        for (int a = 0; a < amps; a++) {
            // Amps numbers follow directly after the row channels: (slot+1)*1000 + total*bp + a +
            // 1, giving 1041 and 1042 for slot 0.
            int unitNumAmps = (curSlot + 1) * 1000 + total * bp + (a + 1);
            ampChans[a] = new Amp2PoleA(unitNumAmps + "", "HI", "LO");
            ampChans[a].setParent(this);
            Object chan_obj10 = box.chanObjGroup.get(new Integer(unitNumAmps));
            if (chan_obj10 != null) {
                ChanObjMember obj_ = (ChanObjMember) chan_obj10;
                ampChans[a].setForbidden(obj_.forbidden);
                ((ChanObjMember) chan_obj10).addSWGraph(ampChans[a]);
            }
            ampsOnlyPanel.add(ampChans[a]);
        }
        // Create a wire which spans the width of the column and holds the lower
        // pole of the Amps/leakeage path and the top pole of the DMM
        ampWires[0] = new Amp2PoleAWire(true, "AMPS", "DMM LO");
        ampsWirePanel.add(ampWires[0]);
        // Make the matching wires
        for (int a = 0; a < amps - 1; a++) {
            ampWires[a] = new Amp2PoleAWire();
            ampsWirePanel.add(ampWires[a]);
        }

    }

    /**
     * Builds a layout of the given size. The field initializers have already run with the
     * defaults, so each size-dependent dimension and array is recomputed before initComponents,
     * which reads cols.length, bp, col and the display size.
     */
    public muxDmmAmpsPanel(int slot, int row, int col, int bp, int bpRow, int unitW, int unitH, Unit obj) {
        box = obj;
        curSlot = slot;
        this.row = row;
        this.col = col;
        total = this.row * this.col;
        this.bp = bp;
        this.unitW = unitW;
        this.unitH = unitH;
        this.bpRow = bpRow;
        // Here the display size is derived from the unit size, the reverse of the default case.
        // For example, unitW=130, unitH=75, row=5, col=4 and bp=2 give 650 wide by 75*6*2 + 50 +
        // 160 = 1110 high.
        displayW = unitW * (this.col + 1);
        displayH = unitH * (this.row + 1) * this.bp + dmmHiDisplayH + ampsDisplayH;
        // Same example with bpRow=7: (1110 - 210 - 150) / 7 / 2 = 107 / 2 = 53.
        bpUnitH = (displayH - dmmHiDisplayH - ampsDisplayH - 2 * this.unitH) / this.bpRow / this.bp;
        wires = new OutWire[this.bp * (this.col + 1)];
        chans = new Chan2PoleA[this.bp * total];
        bpChans = new BP2PoleA[this.bp * this.bpRow];
        cols = new JPanel[this.bp * (this.col + 1)];
        // Must follow the reallocation above so that the number of containers and the grid shape
        // match the new sizes.
        initComponents();
        for (int b = 0; b < this.bp; b++) {
            // create differential OutWire (positive, ground/return)
            wires[b * (this.col + 1)] = new OutWire(true, false, true, this.unitW, this.unitH, "OUTPUT HI", "OUTPUT LO", true);
            for (int i = 1; i < this.col; i++) {
                wires[b * (this.col + 1) + i] = new OutWire(this.unitW, this.unitH);
            }
            String interlock_s0 = "???";
            String interlock_override_s0 = "???";
            if (box.appletInfo.SlotState[slot] != null) {
                interlock_s0 = box.appletInfo.SlotState[slot].interlock1 > 0 ? ":ON" : ":OFF";
                interlock_override_s0 = box.appletInfo.SlotState[slot].interlock_override > 0 ? "ON" : "OFF";
            }
            intBlock[b] = wires[b * (this.col + 1) + this.col] = new OutWire(false, true, false, this.unitW, this.unitH, "Interlock" + (b + 1) + interlock_s0, "Override:" + interlock_override_s0, true);
        }
        for (int i = 0; i < this.bp * total; i++) {
            int unitNum = (curSlot + 1) * 1000 + (i + 1);
            if ((i + 1) % this.row > 0) {
                chans[i] = new Chan2PoleA((curSlot + 1) * 1000 + (i + 1) + "", this.unitW, this.unitH, unitNum);
            } else {
                chans[i] = new Chan2PoleA(false, true, (curSlot + 1) * 1000 + (i + 1) + "", this.unitW, this.unitH, unitNum);
            }
            chans[i].setParent(this);
            Object chan_obj = box.chanObjGroup.get(new Integer(unitNum));
            if (chan_obj != null) {
                ChanObjMember obj_ = (ChanObjMember) chan_obj;
                chans[i].setForbidden(obj_.forbidden);
                obj_.addSWGraph(chans[i]);
                if (obj_.label.length() > 0 && !chans[i].name.equals(obj_.label)) {
                    chans[i].updateLabel(obj_.label);
                }
            }
        }
        for (int i = 0; i < this.bp; i++) {
            int unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + 1;
            // Unlike the slot-only constructor, this one passes the unit number and false as the
            // last argument to each labelled backplane channel.
            bpChans[i * this.bpRow] = new BP2PoleA(unit, (curSlot + 1) + "9" + (i + 1) + "1", this.unitW, bpUnitH, "DMM", "", false);
            bpChans[i * this.bpRow].setABus((curSlot + 1), 1);
            bpChans[i * this.bpRow].setParent(this);
            Object chan_obj = box.chanObjGroup.get(new Integer(unit));
            if (chan_obj != null) {
                ((ChanObjMember) chan_obj).addSWGraph(bpChans[i * this.bpRow]);
            }
            bpChans[i * this.bpRow + 1] = new BP2PoleA(unit + 1, (curSlot + 1) + "9" + (i + 1) + "2", this.unitW, bpUnitH, "SENSE", "", false);
            bpChans[i * this.bpRow + 1].setABus((curSlot + 1), 2);;
            bpChans[i * this.bpRow + 1].setParent(this);
            Object chan_obj1 = box.chanObjGroup.get(new Integer(unit + 1));
            if (chan_obj1 != null) {
                ((ChanObjMember) chan_obj1).addSWGraph(bpChans[i * this.bpRow + 1]);
            }
            for (int j = 2; j < this.bpRow - 1; j++) {
                unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + (j + 1);
                bpChans[i * this.bpRow + j] = new BP2PoleA(unit, (curSlot + 1) + "9" + (i + 1) + "" + (j + 1), this.unitW, bpUnitH);
                bpChans[i * this.bpRow + j].setABus((curSlot + 1), (j + 1));
                bpChans[i * this.bpRow + j].setParent(this);
                Object chan_obj2 = box.chanObjGroup.get(new Integer(unit));
                if (chan_obj2 != null) {
                    ((ChanObjMember) chan_obj2).addSWGraph(bpChans[i * this.bpRow + j]);
                }
            }
            unit = (curSlot + 1) * 1000 + 900 + (i + 1) * 10 + this.bpRow;
            bpChans[(i + 1) * this.bpRow - 1] = new BP2PoleA(unit, true, (curSlot + 1) + "9" + (i + 1) + "" + this.bpRow, this.unitW, bpUnitH, "DMM LO", "", false);
            bpChans[(i + 1) * this.bpRow - 1].setABus((curSlot + 1), this.bpRow);
            bpChans[(i + 1) * this.bpRow - 1].setParent(this);
            Object chan_obj2 = box.chanObjGroup.get(new Integer(unit));
            if (chan_obj2 != null) {
                ((ChanObjMember) chan_obj2).addSWGraph(bpChans[(i + 1) * this.bpRow - 1]);
            }
        }
        setSize(new Dimension(displayW, displayH));
        int wire_i = 0;
        int col_i = 0;
        int bp_col_i = 0;
        for (int i = 0; i < cols.length; i++) {
            cols[i].add(wires[wire_i]);
            if ((i + 1) % (this.col + 1) > 0) {
                for (int j = 0; j < this.row; j++) {
                    cols[i].add(chans[col_i * this.row + j]);
                }
            } else {
                for (int j = bp_col_i * this.bpRow; j < (bp_col_i + 1) * this.bpRow; j++) {
                    cols[i].add(bpChans[j]);
                }
                bp_col_i++;
                col_i--;
            }
            wire_i++;
            col_i++;
        }
        // Create the DMM_HI channel
        // ------------------------------------------------------------------------------------------------        
        int dmmHi = (curSlot + 1) * 1000 + 900 + this.bp * 10 + (this.bpRow + 1);
        // Spans two column widths. The label is built from digits, and the numeric id is set
        // separately just below.
        dmmHiChan = new DmmHi2PoleA((curSlot + 1) + "9" + this.bp + "" + (this.bpRow + 1), this.unitW * 2, this.unitH, "DMM HI", "DMM HI SENSE");
        dmmHiChan.setParent(this);
        dmmHiChan.id = dmmHi;
        Object chan_obj1 = box.chanObjGroup.get(new Integer(dmmHi));
        if (chan_obj1 != null) {
            ((ChanObjMember) chan_obj1).addSWGraph(dmmHiChan);
        }
        dmmHiPanel.add(dmmHiChan);
        // ------------------------------------------------------------------------------------------------
        // Create the amp2polePanels        
        for (int a = 0; a < amps; a++) {
            int unitNumAmps = (curSlot + 1) * 1000 + total * this.bp + (a + 1);
            ampChans[a] = new Amp2PoleA(unitNumAmps + "", this.unitW * 2, this.unitH, "HI", "LO");
            // id is set explicitly to the same number shown in the label.
            ampChans[a].id = unitNumAmps;
            ampChans[a].setParent(this);
            Object chan_obj10 = box.chanObjGroup.get(new Integer(unitNumAmps));
            if (chan_obj10 != null) {
                ChanObjMember obj_ = (ChanObjMember) chan_obj10;
                ampChans[a].setForbidden(obj_.forbidden);
                ((ChanObjMember) chan_obj10).addSWGraph(ampChans[a]);
            }

            ampsOnlyPanel.add(ampChans[a]);
            ampsOnlyPanel.add(ampChans[a]);
        }
        // Create a wire which spans the width of the column and holds the lower
        // pole of the Amps/leakeage path and the top pole of the DMM
        ampWires[0] = new Amp2PoleAWire(true, displayW - this.unitW * 2, this.unitH, "AMPS", "DMM LO");

        ampsWirePanel.add(ampWires[0]);
        // Make the matching wires
        for (int a = 0; a < amps - 1; a++) {
            ampWires[a] = new Amp2PoleAWire(displayW - this.unitW * 2, this.unitH);
            ampsWirePanel.add(ampWires[a]);
        }

    }

    /**
     * Calls openChannel on every row, backplane, DMM HI and amps channel, in that order.
     */
    @Override
    public void openAll() {
        for (int i = 0; i < chans.length; i++) {
            chans[i].openChannel();
        }
        for (int i = 0; i < bpChans.length; i++) {
            bpChans[i].openChannel();
        }
        dmmHiChan.openChannel();
        for (int i = 0; i < ampChans.length; i++) {
            ampChans[i].openChannel();
        }
    }

    /**
     * Sends the LUA command that opens or closes the channel at the given
     * address
     *
     * @param command The name of the action to perform
     * @param address The address of the unit on which to perform this
     * command
     * @return A boolean status for success (true) or failure (false) of the
     * setting command
     */
    @Override
    public boolean sendLUACommand(String command, String address) {
        StringBuffer moduleCommand;
        boolean setSuccess = true;
        // cmd channel.?(address) with ? = open or close
        if (command.equalsIgnoreCase("close")) {
            // Any command other than close, ignoring case, falls through to open.
            moduleCommand = new StringBuffer("channel.close(\"#\")");
        } else {
            moduleCommand = new StringBuffer("channel.open(\"#\")");
        }
        // Insert the address in place of #
        int start = moduleCommand.indexOf("#");
        // The template holds a single #, so an address of 1001 yields channel.close("1001").
        moduleCommand.replace(start,
                start + 1,
                address);
        // Any exception from the Unit marks failure. It is logged only when
        // INST.GlobalLoggingEnable is set.
        try {
            box.sendCommand(moduleCommand.toString());
        } catch (Exception e) {
            if (INST.GlobalLoggingEnable) {
                logger.log(Level.SEVERE, "Problem publishing command!", e);
            }
            setSuccess = false;
        }
        return setSuccess;
    }

    /**
     * Builds the container tree: the column grid in CENTER, and a south panel holding the DMM HI
     * strip above a row made of the amps channels (WEST) and the amps wires (CENTER). Only empty
     * containers are made here; the constructors add the channels.
     */
    private void initComponents() {

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(displayW, displayH));

        JPanel southPanel = new JPanel();
        dmmHiPanel = new JPanel();
        JPanel centerPanel = new JPanel();
        ampsOnlyPanel = new JPanel();
        ampsWirePanel = new JPanel();

        JPanel colsPanel = new JPanel();
        colsPanel.setBackground(new Color(255, 255, 255));
        // bp rows of col+1 cells, one cell per column panel.
        colsPanel.setLayout(new GridLayout(bp, col + 1));

        for (int i = 0; i < cols.length; i++) {
            cols[i] = new JPanel();
            cols[i].setBackground(new Color(255, 255, 255));
            // Each column stacks its header wire above its channels, top to bottom in add order.
            cols[i].setLayout(new BoxLayout(cols[i], BoxLayout.Y_AXIS));
            colsPanel.add(cols[i]);
        }
        add(colsPanel, BorderLayout.CENTER);

        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(new Color(255, 255, 255));

        dmmHiPanel.setLayout(new BoxLayout(dmmHiPanel, BoxLayout.Y_AXIS));
        dmmHiPanel.setBackground(new Color(255, 255, 255));
        southPanel.add(dmmHiPanel, BorderLayout.CENTER);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBackground(new Color(255, 255, 255));

        ampsOnlyPanel.setLayout(new BoxLayout(ampsOnlyPanel, BoxLayout.Y_AXIS));
        ampsOnlyPanel.setBackground(new Color(255, 255, 255));
        centerPanel.add(ampsOnlyPanel, BorderLayout.WEST);

        ampsWirePanel.setLayout(new BoxLayout(ampsWirePanel, BoxLayout.Y_AXIS));
        ampsWirePanel.setBackground(new Color(255, 255, 255));
        centerPanel.add(ampsWirePanel, BorderLayout.CENTER);

        southPanel.add(centerPanel, BorderLayout.SOUTH);
        add(southPanel, BorderLayout.SOUTH);
    }

    /**
     * Does nothing for this card.
     */
    @Override
    public void changePoleMode(int newPoleMode) {
    }
    
    /**
     * Does nothing for this card.
     */
    @Override
    public void set_wire_label(int wire,String wire_label) {
    }
    

    /**
     * Threshold 2 affects only the second bank's backplane channels, and any other threshold value
     * is ignored. Before markDoneState(true), state is pushed even when unchanged and no dialog
     * appears. Afterwards, only changes are applied and announced.
     */
    @Override
    public void setInterlock(int threshold, boolean state) { // interlock 1 also gates the DMM HI and amps channels

        switch (threshold) {
            case 1:
                if (interlock[threshold - 1] != state || !doneInit) {
                    interlock[threshold - 1] = state;
                    dmmHiChan.setInterlock_on(interlock[threshold - 1]);
                    for (int a = 0; a < amps; a++) {
                        ampChans[a].setInterlock_on(interlock[threshold - 1]);
                    }
                    if (doneInit) {
                        // The dialog is modal, so the backplane channels below are updated only
                        // after it is dismissed.
                        JOptionPane.showMessageDialog(this, "Slot " + (curSlot + 1) + " interlock " + threshold + (state ? " ON" : " OFF"), "Interlock state message", JOptionPane.DEFAULT_OPTION);
                    }
                    // The backplane range for threshold t is (t-1)*bpRow to t*bpRow-1, which is
                    // entries 0 to 6 for interlock 1 when bpRow=7.
                    for (int i = (threshold - 1) * bpRow; i < threshold * bpRow; i++) {
                        bpChans[i].setInterlock_on(state);
                    }
                }
                break;
            case 2:
                if (interlock[threshold - 1] != state || !doneInit) {
                    interlock[threshold - 1] = state;
                    if (doneInit) {
                        JOptionPane.showMessageDialog(this, "Slot " + (curSlot + 1) + " interlock " + threshold + (state ? " ON" : " OFF"), "Interlock state message", JOptionPane.DEFAULT_OPTION);
                    }
                    for (int i = (threshold - 1) * bpRow; i < threshold * bpRow; i++) {
                        bpChans[i].setInterlock_on(state);
                    }
                }
                break;
        }

    }

    /**
     * One override flag covers the DMM HI, amps and all backplane channels; row channels are not
     * touched. Like setInterlock, it pushes unconditionally before init and only on change
     * afterwards, but it never shows a dialog.
     */
    @Override
    public void setInterlockOverride(boolean state) {
        if (override != state || !doneInit) {
            override = state;
            dmmHiChan.setOverride(override);
            for (int a = 0; a < amps; a++) {
                ampChans[a].setOverride(state);
            }
            for (int i = 0; i < bpChans.length; i++) {
                bpChans[i].setOverride(state);
            }
        }
    }

    @Override
    public void setThermalState(boolean state) {
        thermal = state;
    }

    /**
     * Reports interlock 1 only.
     */
    @Override
    public boolean getInterlock() {
        return interlock[0];
    }

    @Override
    public boolean getInterlockOverride() {
        return override;
    }

    @Override
    public boolean getThermalState() {
        return thermal;
    }

    /**
     * Passing true ends the init phase for the setters above; passing false reopens it.
     */
    @Override
    public void markDoneState(boolean marker) {
        doneInit = marker;
    }

    @Override
    public Unit getUnit() {
        return box;
    }

    @Override
    public void setUnit(Unit change) {
        box = change;
    }

    /**
     * Does nothing for this card.
     */
    @Override
    public void toggleControl(boolean on) {}
    
    /**
     * Not a matrix card; the row and column getters below return -1 to match.
     */
    public boolean isMatrixType() {
        return false;
    }

    public int getMatrixColumns() {
        return -1;
    }

    public int getMatrixRows() {
        return -1;
    }
}
