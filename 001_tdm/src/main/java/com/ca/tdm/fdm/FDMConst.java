/*
 * File names and paths used inside engine zip archives; INFO_PATH lies under the ZIP_PARENT_DIR
 * folder.
 */
package com.ca.tdm.fdm;

public class FDMConst {

    /**
     * Paths within engine zips.
     */
    public static final String INFO_PATH = "FDM_Config/info.txt";
    public static final String OPTIONS_FILENAME = "options.txt";
    public static final String OPTIONS_EXTRA = "options_extra.txt";
    public static final String SEEDLIST_CP = "connection_seedlist.txt";
    public static final String ZIP_PARENT_DIR = "FDM_Config";

    private FDMConst() {
    }
}
