package me.seldanix.src;

import android.app.Activity;

/** MainMenu's "Download SRC" row names this class; MainMenu opens the download page itself. */
public class SRCDownload extends Activity {
}
