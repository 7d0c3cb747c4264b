package com.ca.tdm.fdm;

import java.util.List;

/**
 * Class of commons utilities in dealing with the engine.
 */
public class FDMCommon {
    /**
     * @param target   A list of java commandline options.
     * @param heapSize Max heap size (in Megabytes).
     * @return The same target with the options setting the max heap size for the java engine.
     */
    public static List<String> addJavaOptions(List<String> target, long heapSize) {
        final long initialHeapSize = 100;

        if (heapSize < initialHeapSize) {
            heapSize = initialHeapSize;
        }

        target.add(String.format("-Xms%dM", initialHeapSize));
        target.add(String.format("-Xmx%dM", heapSize));

        return target;
    }
}
