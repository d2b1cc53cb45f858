/*
 * Builds a Swing panel that draws one switching-matrix card as a grid of cells: column and row
 * wires, one crosspoint relay per row/column pair in each bank, backplane relay pairs at the right
 * edge, and an interlock/override status block. The constructor creates all wires and relays, and
 * looks up each relay in the unit's channel table to copy its forbidden state and register it
 * there. It then adds cells in row-major order to match the GridLayout, so the order of add calls
 * decides where each piece appears. Cards with more than 28 columns are split into 28-column
 * sections stacked vertically, and each section gets its own linked copy of every row wire. Once
 * built, the panel applies interlock and override state to the backplane relays and sends
 * open/close commands for relays through the unit.
 */
package Series3700;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Component order in the panel is fixed by the constructor. Later calls only change the state of
 * components that already exist.
 */
public final class matrixPanel_banks extends JPanel implements SwitchCard {

    /**
     * Supplies the slot's interlock state, the channel table used to match relays by numeric id,
     * and the command channel used by sendLUACommand.
     */
    private Unit      box;
    private final Logger logger = Logger.getLogger(matrixPanel.class.getName());
    /**
     * Only stored and returned; no drawing code in this class reads it.
     */
    private boolean    thermal         = false;
    /**
     * While false, setInterlock and setInterlockOverride always apply their value and show no
     * dialog. Once true, a call with an unchanged value returns early.
     */
    private boolean    doneInit        = false;
    private boolean    override        = true;       // default is override on
    /**
     * Only the first entry is ever written, because setInterlock handles interlock 1 alone.
     */
    private final boolean[]  interlock = new boolean[] { false, false };

    /**
     * These defaults are replaced by the builder that the constructor calls, before any component
     * is made.
     */
    private int row  = 8;
    private int num_banks = 4;
    private int col  = 12;
    private int total = row * col;   // total matrix channels.
    private int gridRow = row + 2;
    private int gridCol = col + 2;

    // channel matrix points (usage: 1dim)
    private matrixCross[]  chans   = new matrixCross[total];
    /**
     * Only the first entry is assigned by either builder. The second stays null, which is why
     * setInterlockOverride checks both for null.
     */
    private final OutWire[]         intBlock = new OutWire[2];

    // wire defs     (usage: 1dim)
    private matrixWire[]  wires = null;        // (row + col) * 4 banks
    /**
     * Sixteen backplane relays in eight master/slave pairs. Indices 0 to 15 are handed out to rows
     * in order as the grid is filled, so row × banks (× sections when chopped) must not exceed 16.
     */
    private matrixBP1PolePair[] bpChans  = null;

    /**
     * Zero-based slot index. Displayed names and numeric ids use curSlot+1.
     */
    private final int curSlot;

    /**
     * Builds a single-bank card and always uses the unsplit layout, whatever col is.
     */
    public matrixPanel_banks(final int curSlot, final int row, final int col, final int xPos, final int yPos, final Unit box) {
        this.curSlot = curSlot;
        this.num_banks = 1;
        create_matrixPanel_banks(curSlot, row, col, xPos, yPos, box, 1);

    }

    public matrixPanel_banks(final int curSlot, final int row, final int col, final int xPos, final int yPos, final Unit box, final int num_banks) {
        this.curSlot = curSlot;
        this.num_banks = num_banks;

        // A card wider than 28 columns is laid out in 28-column sections of 31 cells each, instead
        // of one row per matrix row.
        if( col > 28 ) {
            chop_matrixPanel_banks(curSlot, row, col, xPos, yPos, box, num_banks);
        } else {
            create_matrixPanel_banks(curSlot, row, col, xPos, yPos, box, num_banks);
        }

    }

    private void chop_matrixPanel_banks(final int curSlot, final int row, final int col, final int xPos, final int yPos, final Unit box, final int num_banks){
        this.box  = box;
        this.row  = row;
        this.col  = col;
        total = this.row*this.col*num_banks;  // total matrix channels.
        this.gridRow = this.row + 2;
        this.gridCol = this.col + 2;
        int x = xPos ;

        // preferred panel width
        final int width = (x * 30);

        chans    = new matrixCross[total];
        wires    = new matrixWire[(this.col+this.row)*4];        // 1d matrix
        boolean showIL = true;
        int b = 0;
        bpChans     =  new matrixBP1PolePair[16];

        // The layout must be set and all wires and relays built before the grid loop below adds
        // them.
        initComponents(num_banks);
        create_bp_relays(xPos, yPos);
        create_relays(xPos, yPos);
        create_wires(xPos, yPos);

        // check to see if interlock is active, etc.
        String il_str1 = "???";
        String il_str2 = "???";
        // If the slot has no state yet, both texts stay "???".
        if( this.box.appletInfo.SlotState[curSlot]  != null ){
            il_str1 = (this.box.appletInfo.SlotState[curSlot].interlock1 > 0)           ? ":ON" : ":OFF";
            il_str2 = (this.box.appletInfo.SlotState[curSlot].interlock_override > 0)   ? "ON" : "OFF";
        }
        intBlock[0] = new OutWire(false, xPos, yPos, "Interlock"+il_str1, "Override:"+il_str2);


        int x_offset = 0;
        int iLeft;

        int lastBank = -1;
        // Bank k runs through col/28 sections. For example, col 112 gives four sections with
        // x_offset 0, 28, 56 and 84. Each section spans x_offset to x_offset+30, and gridCol is
        // set to that right edge.
        for (int k = 1; k <= num_banks; k++) {

            // the columns are split into sections of 28
            for(iLeft = 0; iLeft < (this.col/28) ; iLeft++) {
                switch(iLeft) {
                case 0:
                    this.gridCol = 30;
                    x_offset = 0;
                    break;
                case 1:
                    // With exactly two sections, col+2 (58 for col 56) is also the right edge of
                    // the second section.
                    if( (this.col/28) == 2 ) this.gridCol=this.col+2;
                    else this.gridCol = 58;
                    x_offset = 28;
                    break;
                case 2:
                    this.gridCol = 86;
                    x_offset = 56;
                    break;
                case 3:
                    this.gridCol   = this.col+2;
                    x_offset = 84;
                    break;
                default:
                    break;
                }

                // Top line of a section, 31 cells: a blank, a join piece, 28 column wires, and at
                // the far right the interlock block (only for the first section of the first bank)
                // or a blank.
                for (int j = x_offset; j <= this.gridCol; j++) {
                    int i = 0;

                    String str = "b" + k + " (" + i + "," + j + ")";

                    final int rightMost_matrix = this.gridCol;
                    if (j == x_offset || j == rightMost_matrix) {
                        if ( j == x_offset ) {
                            add(new Blank(xPos, yPos, ""));
                        } else if (showIL) {
                            showIL = false;
                            add(intBlock[0]);
                        } else {
                            add(new Blank(xPos, yPos, ""));
                        }
                    } else if ( j == x_offset+1 ) { // rhs horiz wire
                        // lastBank equals k for every section of a bank after its first, so a join
                        // piece links this section to the one above. The first section of each
                        // bank gets a blank instead.
                        if( (k == lastBank) )
                            add( new matrixColumnExpansion(xPos, yPos, 0));
                        else
                            add( new Blank(xPos, yPos, "") );
                    } else {
                        // At i = 0, (i+1)/gridRow is 0, so after the decrement the index is j-2
                        // plus the bank offset. For x_offset 28, j runs 30 to 57, which gives
                        // column wires 28 to 55.
                        int index1 = ((i+1)/gridRow)*(this.col+this.row) + j - 1 + (k-1)*(this.col+this.row);
                        index1 -= 1;

                        add(wires[index1]);
                    }
                }

                // Each matrix row of a section has 31 cells: a row-wire segment, a join piece, 28
                // crosspoints, and the next backplane relay.
                for (int i = 1; i < gridRow - 1; i++) {
                    for (int j = x_offset; j < gridCol; j++) {
                        final int rightMost_matrix = gridCol - 1;
                        if (j == x_offset || j == x_offset+1){
                            if (j == x_offset) {
                                // j is never above x_offset, which is below col, so (j+1)/(col+2)
                                // is 0. The index is the bank's row wire for row i.
                                final int index = ((j+1)/(col+2))*(this.col+this.row) + this.col + i - 1 + (k-1)*(this.col+this.row);
                                final String str = "R" + k + i + "";
                                // Each section gets its own segment with the same R label. The
                                // segments are chained with prev/next, and the array slot moves to
                                // the newest one, so after building it holds the last section's
                                // segment. The wire made by create_wires stays as the head of the
                                // chain but is never added to the panel.
                                final matrixWire s = new matrixWire(true, false, xPos, yPos, str, true, true, curSlot+1);
                                s.setParent(this);
                                wires[index].setNext(s);
                                s.setPrev(wires[index]);
                                wires[index] = s;
                                add(wires[index]);

                            } else {
                                boolean topEnd = false;
                                boolean bottomEnd = false;
                                // topEnd marks row 1 of the first section and bottomEnd the last
                                // row of the last section, so the column join runs only between
                                // those ends.
                                if( i == 1 && iLeft == 0 ) {
                                    topEnd = true;
                                }
                                if( i == gridRow - 2 && iLeft == (this.col/28)-1 ) {
                                    bottomEnd = true;
                                }

                                add( new matrixColumnExpansion(xPos, yPos, i, topEnd, bottomEnd, (iLeft == 0), (iLeft == (this.col/28)-1) ) );
                            }
                        } else {
                            // ver_index-1 works out to (i-1)*col + (j-2) plus the bank offset. For
                            // example, row 2, x_offset 28, j 30 and col 56 gives crosspoint 84,
                            // which is column 28 of row 2.
                            final int ver_index = (i - 1) * this.col + j - 1 + (k - 1) * this.row * this.col;
                            add(chans[ver_index - 1]);
                            if (j == rightMost_matrix) {
                                add(bpChans[b++]);
                            }
                        }
                    }
                }

                // Bottom line of a section, 31 cells. Every section but the last gets a join piece
                // that connects down to the next section's top join.
                for (int j = x_offset; j < this.gridCol; j++) {   // for the horizontal wires
                    if (j == x_offset + 1) {
                        if (iLeft != (this.col/28)-1) add( new matrixColumnExpansion(xPos, yPos, 0) );
                        else                          add( new Blank(xPos, yPos, "") );
                    }
                    add( new Blank(xPos, yPos, "") );
                }

                lastBank = k;
            }
        }
        // Heights are set only for these five row/column shapes. Any other shape keeps the default
        // preferred size.
        if (row == 4 && col == 28) {
            setPreferredSize(new Dimension(width, 240*num_banks));
        } else if (row == 4 && col == 56) {
            setPreferredSize(new Dimension(width, 900));
        } else if (row == 4 && col == 112) {
            setPreferredSize(new Dimension(width, 900));
        } else if (row == 8 && col == 28) {
            setPreferredSize(new Dimension(width, 725));
        } else if (row == 16 && col == 28) {
            setPreferredSize(new Dimension(width, 650));
        }



        // Called last because pairing needs every entry of bpChans to exist.
        link_master_and_slaves();



    }

    private void create_matrixPanel_banks(final int curSlot, final int row, final int col, final int xPos, final int yPos, final Unit box, final int num_banks){
        this.box  = box;
        this.row  = row;
        this.col  = col;
        total = this.row*this.col*num_banks;  // total matrix channels.
        this.gridRow = this.row + 2;
        this.gridCol = this.col + 2;
        int x = xPos ;
        final int y = yPos;

        // preferred panel width
        final int width = (x * gridCol);

        chans    = new matrixCross[total];
        wires    = new matrixWire[(this.col+this.row)*4];        // 1d matrix
        boolean showIL = true;
        int bp = 0;
        bpChans     =  new matrixBP1PolePair[16];

        initComponents(num_banks);
        create_bp_relays(xPos, yPos);
        create_relays(xPos, yPos);
        create_wires(xPos, yPos);
        for (int k = 1; k <= num_banks; k++) {
            // Each bank adds gridRow lines: a column-wire line, row matrix rows, and a blank
            // bottom line.
            for (int i = 0; i < gridRow; i++) {
                final int rightMost = gridRow - 1;

                for (int j = 0; j < gridCol; j++) {
                    final String str = i + "," + j + "";
                    final int rightMost_matrix = gridCol - 1;

                    // rhs horizontal wire
                    if (j == 1) {
                        if (i == 0 || i == rightMost) add(new Blank(x, y ,""));
                        else {
                            if( col <= 28 )
                                add(new matrixWire(x, y, false, true, true));
                            else
                                add( new matrixColumnExpansion(x, y, 1) );
                        }
                    }

                    // vertical wires for each bank
                    if (j == 0 || j == rightMost_matrix){
                        if (i == 0 || i == rightMost) {
                            // Only the top-right cell of the first bank gets the interlock block.
                            // Later banks get a blank there.
                            if ( j == rightMost_matrix && i == 0 ) {
                                if (showIL) {
                                    showIL = false;
                                    // j equals rightMost_matrix here, so this is always 1 - 1 = 0.
                                    int intNum = j/rightMost_matrix - 1;
                                    // check to see if interlock is active, etc.
                                    String il_str1 = "???";
                                    String il_str2 = "???";
                                    if( this.box.appletInfo.SlotState[curSlot]  != null ){
                                        il_str1 = (this.box.appletInfo.SlotState[curSlot].interlock1 > 0)           ? ":ON" : ":OFF";
                                        il_str2 = (this.box.appletInfo.SlotState[curSlot].interlock_override > 0)   ? "ON" : "OFF";
                                    }
                                    intBlock[intNum] = new OutWire(false, x, y, "Interlock"+il_str1, "Override:"+il_str2);
                                    add(intBlock[intNum]);
                                } else {
                                    add(new Blank(x, y,""));
                                }
                            } else {
                                add(new Blank(x, y,""));
                            }
                        } else if (((j+1)/gridCol) == 0) {
                            final int index = ((j+1)/gridCol)*(this.col+this.row) + this.col + i - 1 + (k-1)*(this.col+this.row);
                            add(wires[index]);
                        } else {
                            // The rightmost cell of each matrix row takes the next backplane relay
                            // in array order.
                            add(bpChans[bp++]);     // backplane relays on the right side
                        }

                    } else if( i == rightMost) add(new Blank(x, y, "")); // null wires
                    else if( i == 0 ) {
                        // (i+1)/gridRow is 0 at the top line, so the index is column wire j-1 of
                        // bank k.
                        final int index = ((i+1)/gridRow)*(this.col+this.row) + j - 1 + (k-1)*(this.col+this.row);
                        add(wires[index]);
                    }
                    else {
                        // Row-major within the bank. For example, row 8, col 12, bank 2, i 3, j 5
                        // gives 2*12 + 4 + 96 = 124.
                        final int index = (i-1)*col + j - 1 + (k-1)*row*col;
                        add(chans[index]);
                    }
                }
            }
        }

        if (row == 4 && col == 28) {
            setPreferredSize(new Dimension(width, 240*num_banks));
        } else if (row == 4 && col == 56) {
            setPreferredSize(new Dimension(width, 900));
        } else if (row == 4 && col == 112) {
            setPreferredSize(new Dimension(width, 900));
        } else if (row == 8 && col == 28) {
            setPreferredSize(new Dimension(width, 725));
        } else if (row == 16 && col == 28) {
            setPreferredSize(new Dimension(width, 650));
        }


        link_master_and_slaves();
    }

    private void link_master_and_slaves(){

        // Each even index is master of the next odd index. Relays fill successive rows in array
        // order, so each master sits just above its slave: the master's connection points down and
        // the slave's points up.
        bpChans[0].set_slave_relay( bpChans[1] );
        bpChans[1].set_master_relay(( bpChans[0] ));
        //Connection needed and direction
        bpChans[0].set_need_connection( true );
        bpChans[0].set_connection_direction_to_up( false );
        bpChans[1].set_need_connection( true );
        bpChans[1].set_connection_direction_to_up( true );
        bpChans[8].set_slave_relay(bpChans[9]);
        bpChans[9].set_master_relay(bpChans[8]);
        bpChans[8].set_need_connection( true );
        bpChans[8].set_connection_direction_to_up( false );
        bpChans[9].set_need_connection( true );
        bpChans[9].set_connection_direction_to_up( true );

        bpChans[2].set_slave_relay( bpChans[3] );
        bpChans[3].set_master_relay( bpChans[2] );
        bpChans[2].set_need_connection( true );
        bpChans[2].set_connection_direction_to_up( false );
        bpChans[3].set_need_connection( true );
        bpChans[3].set_connection_direction_to_up( true );
        bpChans[10].set_slave_relay(bpChans[11]);
        bpChans[11].set_master_relay(bpChans[10]);
        bpChans[10].set_need_connection( true );
        bpChans[10].set_connection_direction_to_up( false );
        bpChans[11].set_need_connection( true );
        bpChans[11].set_connection_direction_to_up( true );

        bpChans[4].set_slave_relay( bpChans[5] );
        bpChans[5].set_master_relay( bpChans[4] );
        bpChans[4].set_need_connection( true );
        bpChans[4].set_connection_direction_to_up( false );
        bpChans[5].set_need_connection( true );
        bpChans[5].set_connection_direction_to_up( true );

        bpChans[6].set_slave_relay( bpChans[7] );
        bpChans[7].set_master_relay( bpChans[6] );
        bpChans[6].set_need_connection( true );
        bpChans[6].set_connection_direction_to_up( false );
        bpChans[7].set_need_connection( true );
        bpChans[7].set_connection_direction_to_up( true );
        bpChans[12].set_slave_relay(bpChans[13]);
        bpChans[13].set_master_relay(bpChans[12]);
        bpChans[12].set_need_connection( true );
        bpChans[12].set_connection_direction_to_up( false );
        bpChans[13].set_need_connection( true );
        bpChans[13].set_connection_direction_to_up( true );
        bpChans[14].set_slave_relay(bpChans[15]);
        bpChans[15].set_master_relay(bpChans[14]);
        bpChans[14].set_need_connection( true );
        bpChans[14].set_connection_direction_to_up( false );
        bpChans[15].set_need_connection( true );
        bpChans[15].set_connection_direction_to_up( true );
    }

    private void create_bp_relays(final int xPos, final int yPos){
        // instantiate backplane relays
        int id = (curSlot+1)*10000;
        bpChans[0]  = new matrixBP1PolePair(id+911, xPos, yPos, (curSlot+1)+"0911", "DMM_H" );
        bpChans[1]  = new matrixBP1PolePair(id+911, xPos, yPos, ""               ,  "DMM_L");
        bpChans[8]  = new matrixBP1PolePair(id+917, xPos, yPos, (curSlot+1)+"0917", "DMM_H" );
        bpChans[9]  = new matrixBP1PolePair(id+917, xPos, yPos, ""               ,  "DMM_L");
        bpChans[2]  = new matrixBP1PolePair(id+912, xPos, yPos, (curSlot+1)+"0912", "SEN_H" );
        bpChans[3]  = new matrixBP1PolePair(id+912, xPos, yPos, ""               ,  "SEN_L");
        bpChans[10] = new matrixBP1PolePair(id+918, xPos, yPos, (curSlot+1)+"0918", "SEN_H" );
        bpChans[11] = new matrixBP1PolePair(id+918, xPos, yPos, ""               ,  "SEN_L");
        bpChans[4]  = new matrixBP1PolePair(id+913, xPos, yPos, (curSlot+1)+"0913", "AB3_H" );
        bpChans[5]  = new matrixBP1PolePair(id+913, xPos, yPos, ""               ,  "AB3_L");
        bpChans[6]  = new matrixBP1PolePair(id+914, xPos, yPos, (curSlot+1)+"0914", "AB4_H" );
        bpChans[7]  = new matrixBP1PolePair(id+914, xPos, yPos, ""               ,  "AB4_L");
        bpChans[12] = new matrixBP1PolePair(id+915, xPos, yPos, (curSlot+1)+"0915", "AB5_H" );
        bpChans[13] = new matrixBP1PolePair(id+915, xPos, yPos, ""               ,  "AB5_L");
        bpChans[14] = new matrixBP1PolePair(id+916, xPos, yPos, (curSlot+1)+"0916", "AB6_H" );
        bpChans[15] = new matrixBP1PolePair(id+916, xPos, yPos, ""               ,  "AB6_L");

        // handle forbidden function
        int channel_num;

        for( int i = 0; i < 16; i++ ){
            // map relays into correct spot on forbidden list
            channel_num = 0;
            int B_num = (curSlot+1);    // slot number.
            // True for odd indices, the second relay of each pair.
            boolean bankFlag = (i % 2 > 0);

            bpChans[i].setParent(this);

            // The pair at 8/9 reuses bus 1 and the pair at 10/11 reuses bus 2, while channel_num
            // keeps counting to 7 and 8.
            if( i == 0 || i == 1 ){
                channel_num     = 1;
                bpChans[i].setABus( B_num, 1 );
            } else if( i == 2 || i == 3 ) {
                channel_num     = 2;
                bpChans[i].setABus( B_num, 2 );
            } else if( i == 4 || i == 5 ) {
                channel_num     = 3;
                bpChans[i].setABus( B_num, 3 );
            } else if( i == 6 || i == 7 ) {
                channel_num     = 4;
                bpChans[i].setABus( B_num, 4 );
            } else if( i == 12 || i == 13 ) {
                channel_num     = 5;
                bpChans[i].setABus( B_num, 5 );
            } else if( i == 14 || i == 15 ) {
                channel_num     = 6;
                bpChans[i].setABus( B_num, 6 );
            } else if( i == 8 || i == 9 ) {
                channel_num     = 7;
                bpChans[i].setABus( B_num, 1 );
            } else if( i == 10 || i == 11) {
                channel_num     = 8;
                bpChans[i].setABus( B_num, 2);

            }

            // only the first relay of each pair is looked up
            if( !bankFlag ) {
                // 910 plus channel_num gives the same value as the pair's id. For example, i 12
                // gives channel_num 5 and key 10915 for slot 1, which matches id+915.
                Integer key1 = new Integer(B_num*10000+910+channel_num);
                final Object obj = box.chanObjGroup.get( key1 );
                if( obj != null ) {
                    final ChanObjMember temp = (ChanObjMember) obj;
                    bpChans[i].setForbidden(temp.forbidden);
                    temp.addSWGraph(bpChans[i]);
                }
            }

        }
    }

    private void create_relays(final int xPos, final int yPos){

        for (int k = 1; k <= num_banks; k++) {

            // x restarts at 1 for every bank, so channel numbers run 1 to row*col within each
            // bank.
            int x = 1;
            StringBuffer buffer;
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    buffer = new StringBuffer();
                    final int B_num = curSlot+1;
                    int g_num = j+1;
                    char c1;
                    String c0 = "";
                    // Columns 1 to 99 are two digits. For example, column 112 gives g_num 12,
                    // which becomes "B2" after one step of ten.
                    if ( j+1 < 100 ) {
                        c0 = String.format( "%02d", j+1 );
                    } else {
                        // columns from 100 on are written as letter + digit
                        g_num -= 100;
                        int b=0;
                        while ( g_num >= 10 ) {
                            b++;
                            g_num = g_num-10;
                        }
                        c1 = (char) (65+b);

                        final StringBuffer Rbuffer = new StringBuffer();
                        Rbuffer.append(c1);
                        Rbuffer.append(g_num);

                        c0 = Rbuffer.toString();
                    }

                    // id=10000(slot)+1000(bank)+channel##
                    int index = B_num*10000 + k*1000 +  x++;
                    char c;
                    // Rows are shown as 'A', 'B', … when there are more than 8 rows, and as '1' to
                    // '8' otherwise.
                    if ( row > 8 ) c = (char) (65+i); // uppercase letters
                    else c = (char) (49+i);         // numbers instead of letters

                    buffer.append(B_num);
                    buffer.append(k);
                    buffer.append(c);
                    buffer.append(c0);

                    // Row-major position inside the bank's block of row*col crosspoints. This is
                    // the same numbering the grid builders read back.
                    final int index1 = i*col + j + (k-1)*row*col;
                    chans[index1] = new matrixCross(xPos, yPos, buffer.toString(), index, true);
                    chans[index1].setParent(this);

                    final Integer key = new Integer(index);
                    final Object obj = box.chanObjGroup.get( key );
                    if(obj != null)    {
                        final ChanObjMember temp = (ChanObjMember) obj;
                        chans[index1].setForbidden(temp.forbidden);
                        temp.addSWGraph(chans[index1]);
                        // A non-empty label from the channel table replaces the generated name.
                        if( temp.label.length() > 0 ) {
                            if( !chans[index1].name.equals(temp.label) ) chans[index1].updateLabel(temp.label);
                        }
                    }
                }
            }
        }
    }

    // Define the wires for the matrix
    private void create_wires(final int xPos, final int yPos){
        // Always builds four banks of wires, even when fewer banks are shown.
        for (int k = 1; k <= 4; k++) {
            for (int i = 0; i < col+row; i++) {
                int index = i + (k-1)*(col+row);
                String str;

                if (i < col) {
                    // Column numbers 100 and up become a letter and a digit. For example, column
                    // 115 in bank 1 becomes "C1B5", and column 7 becomes "C107".
                    if ( ((i+1) >= 100) ) {
                        int g_num = i+1;
                        char c1;
                        String c0 = "";
                        g_num -= 100;
                        int b=0;
                        while ( g_num >= 10 ) {
                            b++;
                            g_num = g_num-10;
                        }
                        c1 = (char) (65+b);

                        final StringBuffer Rbuffer = new StringBuffer();
                        Rbuffer.append(c1);
                        Rbuffer.append(g_num);

                        c0 = Rbuffer.toString();

                        str = "C" + k + c0;

                    } else {
                        if( i+1 < 10 ) str = "C" + k + "0" + (i+1);
                        else          str = "C" + k + (i+1);
                    }
                    wires[index] = new matrixWire(true, true, xPos, yPos, str, true, true, curSlot+1);
                } else {
                    // Row wires are numbered from 1. For example, the first row wire of bank 3 is
                    // "R31".
                    str = "R" + k + (i-col+1) + "";
                    wires[index] = new matrixWire(true, false, xPos, yPos, str, true, true,  curSlot+1);
                }

                wires[index].setParent(this);
            }
        }
    }

    @Override
    public void set_wire_label(final int index, final String wire_name) {
        wires[index].setWireName(wire_name);
    }

    public String get_wire_label(final int index) {
        return wires[index].getWireName();
    }

    @Override
    public void openAll()
    {
        // open up the matrix channels
        for( int i = 0; i < chans.length; i++) {
            chans[i].openChannel();
        } // open up the bpChannels
        for( int i = 0; i < bpChans.length; i++) {
            bpChans[i].openChannel();
        }


    }

    // sendLUACommand(String, String)   command(open/close), relay name
    @Override
    public boolean sendLUACommand(final String command, final String user_relay_name)     {
        // Returns false only when sendCommand throws. The command must be non-null, because
        // equalsIgnoreCase is called on it.
        boolean ret_value = true;

        final StringBuffer channel = new StringBuffer();

        // set up the command.
        if( command.equalsIgnoreCase("close")){
            channel.append("channel.close(\"" + "" + "#" + "\")");             // close
        } else {
            channel.append("channel.open(\"" +  "" + "#" + "\")");                // open
        }

        // now stuff in the relay name in place of the "#" symbol
        final int index = channel.indexOf("#");
        // For example, "close" with relay "11105" sends channel.close("11105").
        channel.replace(index, index+1, user_relay_name);

        try {
            box.sendCommand(channel.toString());
        }
        catch (final Exception ex) {
            // The failure is logged only when global logging is on, but false is returned either
            // way.
            if( INST.GlobalLoggingEnable ) logger.log(Level.SEVERE, "Problem publishing command!", ex);
            ret_value = false;
        }

        return ret_value;
    }

    private void initComponents(final int num_banks)
    {
        // more than 28 cols are laid out in sections of a fixed width

        if( col <= 28 ) {
            // gridCol+1 columns, because the unsplit builder adds an extra cell at j == 1 in every
            // line.
            this.setLayout( new GridLayout(num_banks*(gridRow), gridCol+1) );
        } else {
            // 31 columns matches the 31 cells the chopped builder adds per line: edge, join, 28
            // columns, and the right cell.
            this.setLayout( new GridLayout(0,31) );
        }

        setBackground(new Color(255, 255, 255));
        setFont(new Font("Dialog", 0, 11));

    }



    @Override
    public void changePoleMode(final int x) {}



    @Override
    public void setInterlock(final int x, final boolean val) {
        // Only interlock 1 is handled. Any other number is ignored.
        switch (x) {
        case 1:
            if( interlock[x-1] == val && doneInit == true ) break;    // break if state matches and init is done.
            interlock[x-1] = val;
            if( doneInit ) {
                // Type -1 is JOptionPane.PLAIN_MESSAGE, a message with no icon. During
                // initialization no dialog is shown.
                JOptionPane.showMessageDialog(this, "Slot " + (curSlot+1) + " interlock " + x + (val ? " ON" : " OFF"), "Interlock state message", -1);
            }
            // Covers backplane relays 0 to row-1. For example, with row 8 that is the first four
            // pairs, and with row 16 it is all 16.
            for( int i = ((x-1)*row); i < (x*row); i++) {
                bpChans[i].setInterlock_on( val );
            }
            intBlock[x-1].setInterlockText(x,val);

            break;
        default:
            break;
        }
        return;
    }



    @Override
    public void setInterlockOverride(final boolean val) {
        if( override == val &&  doneInit == true ) return;  // if it is the first time, will have to initialize
        override = val;
        // The null checks let this run before the relays and status blocks are built.
        for( int i = 0; i < bpChans.length; i++) {
            if( bpChans[i] != null)
                bpChans[i].setOverride( val );
        }
        if( intBlock[0] != null) intBlock[0].setOverrideText( val );
        if( intBlock[1] != null) intBlock[1].setOverrideText( val );

    }



    @Override
    public void setThermalState(final boolean val) {
        thermal = val;
    }


    @Override
    public boolean getInterlock() {
        // Reports interlock 1 only.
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


    @Override
    public void markDoneState(boolean val) {
        // Set true once initial state has been pushed, so later identical updates are skipped and
        // changes raise a dialog.
        doneInit = val;
    }


    @Override
    public Unit getUnit() {
        return box;
    }


    @Override
    public void setUnit(final Unit b) {
        box = b;
    }

    public int getSlot(){
        return curSlot;
    }

    @Override
    public void toggleControl (boolean val) {}
}
