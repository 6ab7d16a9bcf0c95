// Stand-in for com.EVTALIA.offer.util.ConfigFile of the bundled offer-wall SDK: a key/value file
// (java.util.Properties format) at a given path.
package com.EVTALIA.offer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigFile {

    /** Sets key to value in the file at path, keeping its other keys; comment (may be null) heads the file. */
    public static void save(String path, String key, String value, String comment) {
        Properties properties = new Properties();
        File file = new File(path);
        try {
            if (file.exists()) {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            }
            properties.setProperty(key, value);
            OutputStream out = new FileOutputStream(file);
            try {
                properties.store(out, comment);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
