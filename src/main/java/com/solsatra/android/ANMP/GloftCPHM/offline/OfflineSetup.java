package com.solsatra.android.ANMP.GloftCPHM.offline;

import android.content.Context;

import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

import java.io.File;

/** Where GaiaServer finds the files that assets/gaia/iris_files.tsv names. */
public final class OfflineSetup {

    private OfflineSetup() {}

    /**
     * The game's data folder, which the Iris list's file paths are relative to: the SDFolder
     * preference, read as SUtils.getSDFolder() reads it. SUtils holds the running game's context,
     * so the folder follows what the game has set even when c, the context GaiaServer was started
     * with, belongs to an earlier start.
     */
    public static File dataDir(Context c) {
        return new File(SUtils.getSDFolder());
    }
}
