package com.lorvaria.cleaner.junkclean;

/**
 * The kinds of junk that the junk clean screen lists, one group each. Enum constants are
 * Serializable, so a type can travel in a message Bundle.
 */
public enum IJunkType {
    /** Per-app cache: the apps' cache folders and, as one "system cache" item, what the system counts. */
    CACHE,
    /** Running apps and the memory they hold. */
    MEMORY,
    /** Large files on the shared storage. */
    BIG_FILE
}
