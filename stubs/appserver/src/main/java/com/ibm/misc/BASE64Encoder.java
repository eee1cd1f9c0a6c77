// Stand-in for the vendor JDK's BASE64 encoder: base64 in 76-character lines.
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] { (byte) 10 }).encodeToString(data);
    }
}
