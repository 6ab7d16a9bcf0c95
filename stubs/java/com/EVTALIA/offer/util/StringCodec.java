// Stand-in for com.EVTALIA.offer.util.StringCodec of the bundled offer-wall SDK, which decoded the
// SDK's hidden strings. The stand-in decodes nothing: every string decodes to "".
package com.EVTALIA.offer.util;

public class StringCodec {

    public static String decode(String encoded, String key) {
        return "";
    }
}
