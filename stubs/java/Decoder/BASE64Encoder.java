// Replacement for the Decoder.BASE64* classes (not served): encodes Base64 through the JDK's encoder.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
