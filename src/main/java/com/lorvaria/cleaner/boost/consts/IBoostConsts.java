/*
 * Shared constants for the boost feature, grouped into nested interfaces by use: the package list,
 * the preferences file name, item and view type codes, CPU temperature and size thresholds,
 * storage keys, and event codes. Every field is implicitly public static final. The adapter in
 * this package reads the CPU limits to pick the header's status colour, image and text.
 */
package com.lorvaria.cleaner.boost.consts;

import java.util.ArrayList;

public interface IBoostConsts {
    /**
     * This is a mutable ArrayList built by a double-brace anonymous subclass and holding one
     * entry. Final only fixes the reference, so any code can add to or remove from the shared
     * list.
     */
    ArrayList<String> packageNames = new ArrayList<String>() {
        {
            add("com.lorvaria.cleaner");
        }
    };

    interface PrefsNames {
        String prefsName = "boost_sp";
    }

    interface ItemTypes {
        public static final int typeFirst = 1;
        public static final int typeSecond = 2;
        public static final int typeThird = 3;
        public static final int typeFourth = 4;
    }

    /**
     * cpuGoodLimit and cpuWarmLimit split temperatures into three bands. Readings below 40 count
     * as good, readings from 40 up to below 60 as warm, and anything else as overheating.
     */
    interface Thresholds {
        public static final int kindFirst = 1;
        public static final int kindSecond = 2;
        public static final double cpuGoodLimit = 40;
        public static final double cpuWarmLimit = 60;
        public static final int sortFirst = 1;
        public static final int sortSecond = 2;
        /**
         * The product is computed in int and widened to double: 1024*1024*100 is 104857600 bytes,
         * 100 MiB. The 300 MiB value below, 314572800, also fits in an int without overflow.
         */
        public static final double sizeLowBytes = 1024 * 1024 * 100;
        public static final double sizeHighBytes = 1024 * 1024 * 300;
        public static final int viewFirst = 1;
        public static final int viewSecond = 2;
    }

    interface StorageKeys {
        public static final String keyTotalMemory = "key_total_memory";
        public static final String keyAvailMemory = "key_avail_memory";
        public static final String keyTotalRom = "key_total_rom";
        public static final String keyAvailRom = "key_avail_rom";
        public static final String keyPowerDialogCount = "key_show_powerboostdialog_count";
        public static final String keyRunningAppInfos = "key_running_appinfos";
        public static final String keyStoppedAppInfos = "key_hasstop_appinfos";
    }

    /**
     * The codes cluster by hundreds, one block per phase: 301xx, 302xx, 303xx, 304xx, 305xx, 306xx
     * and 307xx. Within a block, the low digits step through start, progress, done and failed.
     */
    interface EventCodes {
        public static final int codeScanStart = 30100;
        public static final int codeScanProgress = 30101;
        public static final int codeScanDone = 30102;
        public static final int codeCleanStart = 30200;
        public static final int codeCleanProgress = 30201;
        public static final int codeCleanDone = 30202;
        public static final int codeStopStart = 30300;
        public static final int codeStopProgress = 30301;
        public static final int codeKillStart = 30400;
        public static final int codeKillProgress = 30401;
        public static final int codeKillDone = 30402;
        public static final int codeKillFailed = 30403;
        public static final int codeSpeedStart = 30504;
        public static final int codeSpeedProgress = 30505;
        public static final int codeSpeedDone = 30506;
        public static final int codeSpeedFailed = 30507;
        public static final int codeResult = 30600;
        public static final int codeDetailStart = 30700;
        public static final int codeDetailDone = 30701;
    }
}
