package Series3700;

/**
 * Encodes the login password for the "MN:V_" command in standard Base64 without line breaks.
 */
public class Base64 {

    public String encode(byte[] data) {
        // Standard Base64 alphabet with padding and no line breaks, unlike the MIME encoder.
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
