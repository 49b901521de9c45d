/*
 * Standalone main that has ORMLite write its table configuration file, ormlite_config.txt, for the
 * app's database classes.
 */
package me.seldanix.src.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    public static void main(String[] args) throws IOException, SQLException {

        writeConfigFile("ormlite_config.txt");

    }
}
