package instrument;

/**
 * The card models the stand-in knows, with the geometry the applet's panel for each model draws
 * (cards.java appletInitSlot, the INST tables and the panel classes).
 */
class Cards {

    static void build(Slot s) {
        switch (s.model) {
            case "3724":
            case "3720": // dual 1x30 multiplexer (muxHPanel): 1-60, backplane 911-916, 921-926
                mux(s, "Dual 1x30 Multiplexer", 60, 0, 0);
                backplane(s, 2, 6);
                break;
            case "3722": // dual 1x48 multiplexer (muxHPanel 6x8 twice): 1-96
                mux(s, "Dual 1x48 Multiplexer", 96, 0, 0);
                backplane(s, 2, 6);
                break;
            case "3723": // dual 1x30 multiplexer, 1-pole channels 1-120 (muxHPanel one-pole)
                mux(s, "Dual 1x30 Reed Multiplexer", 120, 0, 0);
                backplane(s, 2, 6);
                break;
            case "3721": // dual 1x20 multiplexer (muxDmmAmpsPanel): 1-40, amps 41-42, backplane 911-917, 921-927, DMM HI 928
                mux(s, "Dual 1x20 Multiplexer", 40, 2, 0);
                backplane(s, 2, 7);
                s.add(928, 0);
                s.bpChannels++;
                break;
            case "3740": // independent switches (muxIndPanel): Form C 1-28, Form A 29-32, backplane 911-916
                mux(s, "32 Channel Isolated Switch", 0, 4, 28);
                backplane(s, 1, 6);
                break;
            case "3731":
            case "3730": // 6x16 matrix (matrixPanel): crosspoints 1-96, backplane 911-916
                matrix(s, "6x16 High Density Matrix", 6, 16, 0);
                backplane(s, 1, 6);
                break;
            case "3732": // quad 4x28 matrix (matrixPanel_banks): 4 banks of 112, backplane 911-918
                matrix(s, "Quad 4x28 Ultra-High Density Matrix", 4, 28, 4);
                backplane(s, 1, 8);
                break;
            case "7072":
            case "7072HV":
            case "7073":
            case "7174":
            case "7174A":
            case "9174": // 8x12 matrix (matrixPanel_707), rows A-H
                s.letterRows = true;
                matrix(s, "8x12 Matrix", 8, 12, 0);
                break;
            case "7173": // 4x12 matrix (matrixPanel_707)
                s.letterRows = true;
                matrix(s, "4x12 Matrix", 4, 12, 0);
                break;
            case "3750": // digital I/O, totalizers and DACs
                s.description = "Multifunction I/O Card";
                s.digio = 1;
                s.totalizer = 1;
                s.dac = 1;
                s.digioStart = 1;
                s.digioEnd = 5;
                s.totalizerStart = 6;
                s.totalizerEnd = 9;
                s.dacStart = 10;
                s.dacEnd = 11;
                for (int n = 1; n <= 11; n++) {
                    s.add(n, n <= 5 ? Channel.DIGITAL : n <= 9 ? Channel.TOTALIZER : Channel.DAC);
                }
                break;
            default: // empty slot or a model without channels
                break;
        }
    }

    private static void mux(Slot s, String description, int volt, int amp, int ind) {
        s.description = description;
        s.multiplexer = 1;
        s.poles1 = s.poles2 = s.poles4 = 1;
        if (volt > 0) {
            s.voltStart = 1;
            s.voltEnd = volt;
        }
        if (amp > 0) {
            s.ampStart = volt + 1;
            s.ampEnd = volt + amp;
        }
        if (ind > 0) {
            s.indStart = 1;
            s.indEnd = ind;
            s.ampStart = ind + 1;
            s.ampEnd = ind + amp;
        }
        for (int n = 1; n <= volt + amp + ind; n++) {
            s.add(n, 0);
        }
        s.maxCurrent = 1;
        s.maxVoltage = 300;
    }

    private static void matrix(Slot s, String description, int rows, int cols, int banks) {
        s.description = description;
        s.matrix = 1;
        s.poles2 = 1;
        s.rows = rows;
        s.columns = cols;
        if (banks > 0) {
            s.fiveDigit = 1;
            s.matrixBanks = banks;
        }
        for (int n = 1; n <= rows * cols * Math.max(1, banks); n++) {
            s.add(n, 0);
        }
        s.maxCurrent = 1;
        s.maxVoltage = 300;
    }

    /** Analog backplane relays 911-91k, 921-92k, ... */
    private static void backplane(Slot s, int banks, int perBank) {
        s.bpBanks = banks;
        s.bpChannels = banks * perBank;
        for (int b = 1; b <= banks; b++) {
            for (int k = 1; k <= perBank; k++) {
                s.add(900 + b * 10 + k, 0);
            }
        }
    }
}
