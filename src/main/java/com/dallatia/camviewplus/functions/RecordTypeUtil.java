package com.dallatia.camviewplus.functions;

/** Record types of the menu (0 all, 1 normal, 2 motion, 3 alarm, 4 smart) as the SDK's bit mask. */
final class RecordTypeUtil {
    private RecordTypeUtil() {
    }

    /** Smart recordings come from cameras only, so "all" includes them only for an IPC. */
    static int getRecordType(int recordType, boolean isIpc) {
        // Types 1 to 4 map to the bits 1, 2, 4 and 8; for example, alarm (3) gives 1 << 2 = 4.
        if (recordType >= 1 && recordType <= 4) {
            return 1 << (recordType - 1);
        }
        // Any other value means all types: 15 is 1|2|4|8, and 7 leaves out the smart bit 8.
        return isIpc ? 15 : 7;
    }
}
